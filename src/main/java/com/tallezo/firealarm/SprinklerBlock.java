/*
 * Sprinkler that must be supported by the block at pos.m_7494_() and becomes Blocks.f_50016_'s
 * default state when that support fails. Any use on the server opens a naming menu, with no sneak
 * check. While ACTIVATED is true it spawns four particles per m_214162_ call. A server-only ticker
 * hands work to SprinklerBlockEntity.serverTick, and the block state holds the group in
 * FireAlarmGroups.GROUP.
 */
package com.tallezo.firealarm;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.network.NetworkHooks;

import org.jetbrains.annotations.Nullable;

public class SprinklerBlock extends Block implements EntityBlock {
    public static final BooleanProperty ACTIVATED = BooleanProperty.m_61465_("activated");
    /**
     * Spans 6..12 in x and z and 10..16 in y on the 16-unit grid, so it reaches the top face where
     * the support is.
     */
    private static final VoxelShape SHAPE = Block.m_49796_(6.0D, 10.0D, 6.0D, 12.0D, 16.0D, 12.0D);

    public SprinklerBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // Starts with ACTIVATED false and group 0; both properties must be registered in m_7926_.
        this.m_49959_(this.f_49792_.m_61090_()
                .m_61124_(ACTIVATED, false)
                .m_61124_(FireAlarmGroups.GROUP, 0));
    }

    @SuppressWarnings("deprecation")
    public BlockState m_5573_(BlockPlaceContext context) {
        BlockState state = this.m_49966_();
        // Returning null refuses the placement when m_7898_ finds no support.
        return this.m_7898_(state, context.m_43725_(), context.m_8083_()) ? state : null;
    }

    @SuppressWarnings("deprecation")
    public boolean m_7898_(BlockState state, LevelReader level, BlockPos pos) {
        // The support counts only if its face on the Direction.DOWN side passes the m_60783_ test.
        BlockPos support = pos.m_7494_();
        return level.m_8055_(support).m_60783_(level, support, Direction.DOWN);
    }

    @SuppressWarnings("deprecation")
    public BlockState m_7417_(BlockState state, Direction direction, BlockState neighborState, LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
        // Runs on each neighbour update, so losing support replaces the sprinkler instead of
        // leaving it unsupported.
        return this.m_7898_(state, level, pos) ? super.m_7417_(state, direction, neighborState, level, pos, neighborPos) : Blocks.f_50016_.m_49966_();
    }

    @SuppressWarnings("deprecation")
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // One fixed shape for every state, activated or not.
        return SHAPE;
    }

    @SuppressWarnings("deprecation")
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        if (!level.f_46443_ && player instanceof ServerPlayer serverPlayer && level.m_7702_(pos) instanceof SprinklerBlockEntity sprinkler) {
            // The literal "Sprinkler" goes both into the server menu and into the buffer, so both
            // copies carry the same label. The buffer order is pos, name, label, group.
            NetworkHooks.openScreen(serverPlayer, new SimpleMenuProvider((containerId, inventory, menuPlayer) -> new SprinklerNameMenu(containerId, inventory, pos, sprinkler.getSprinklerName(), "Sprinkler", FireAlarmGroups.groupOf(state)), Component.m_237113_("Sprinkler")), buffer -> {
                buffer.m_130064_(pos);
                buffer.m_130070_(sprinkler.getSprinklerName());
                buffer.m_130070_("Sprinkler");
                buffer.m_130130_(FireAlarmGroups.groupOf(state));
            });
        }

        return InteractionResult.m_19078_(level.f_46443_);
    }

    public void m_214162_(BlockState state, Level level, BlockPos pos, RandomSource random) {
        // An idle sprinkler shows nothing.
        if (!state.m_61143_(ACTIVATED)) {
            return;
        }

        for (int i = 0; i < 4; i++) {
            // For a random value r the offset is (r - 0.5) * 0.7, so r = 0.9 gives 0.28 and x =
            // pos.x + 0.78.
            double x = pos.m_123341_() + 0.5D + (random.m_188500_() - 0.5D) * 0.7D;
            // 0.62 lies just below the shape's bottom at 10/16 = 0.625, and the particles move
            // down at 0.05.
            double y = pos.m_123342_() + 0.62D;
            double z = pos.m_123343_() + 0.5D + (random.m_188500_() - 0.5D) * 0.7D;
            level.m_7106_(ParticleTypes.f_123804_, x, y, z, 0.0D, -0.05D, 0.0D);
        }
    }

    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(ACTIVATED);
        builder.m_61104_(FireAlarmGroups.GROUP);
    }

    @Nullable
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new SprinklerBlockEntity(pos, state);
    }

    @Nullable
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // No ticker on the client or for another type, so the cast below only runs on this
        // sprinkler's own entity.
        if (level.f_46443_ || type != FireAlarmMod.SPRINKLER_BLOCK_ENTITY.get()) {
            return null;
        }

        return (blockLevel, pos, blockState, blockEntity) -> SprinklerBlockEntity.serverTick(blockLevel, pos, blockState, (SprinklerBlockEntity) blockEntity);
    }
}

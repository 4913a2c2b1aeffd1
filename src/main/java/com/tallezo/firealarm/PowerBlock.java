/*
 * Defines a directional block with ACTIVE and group properties whose PowerBlockEntity decides its
 * output. It remains only while the neighbour chosen from its facing passes m_60783_; otherwise it
 * is replaced, and rotation and mirroring change only the facing. Both output methods call output,
 * which returns 15 when the block entity reports outputsPower and 0 otherwise, whatever the
 * direction asked about. Using the block opens a PowerBlockMenu filled from the block entity's
 * settings, or from fixed defaults if there is none. Ticking is handed to
 * PowerBlockEntity.serverTick when f_46443_ is false.
 */
package com.tallezo.firealarm;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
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
import net.minecraft.world.level.block.DirectionalBlock;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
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

public class PowerBlock extends DirectionalBlock implements EntityBlock {
    public static final BooleanProperty ACTIVE = BooleanProperty.m_61465_("active");

    /**
     * Each shape is 2 units thick along its facing axis and sits at the end away from the facing:
     * UP uses 0 to 2 on y and DOWN uses 14 to 16.
     */
    private static final VoxelShape DOWN_SHAPE = Block.m_49796_(4.0, 14.0, 5.0, 12.0, 16.0, 11.0);
    private static final VoxelShape UP_SHAPE = Block.m_49796_(4.0, 0.0, 5.0, 12.0, 2.0, 11.0);
    private static final VoxelShape NORTH_SHAPE = Block.m_49796_(4.0, 5.0, 14.0, 12.0, 11.0, 16.0);
    private static final VoxelShape SOUTH_SHAPE = Block.m_49796_(4.0, 5.0, 0.0, 12.0, 11.0, 2.0);
    private static final VoxelShape WEST_SHAPE = Block.m_49796_(14.0, 5.0, 4.0, 16.0, 11.0, 12.0);
    private static final VoxelShape EAST_SHAPE = Block.m_49796_(0.0, 5.0, 4.0, 2.0, 11.0, 12.0);

    public PowerBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // The default state faces UP, is inactive and is in group 0; m_5573_ changes only the
        // facing.
        this.m_49959_(this.f_49792_.m_61090_()
                .m_61124_(f_52588_, Direction.UP)
                .m_61124_(ACTIVE, false)
                .m_61124_(FireAlarmGroups.GROUP, 0));
    }

    @Nullable
    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        // The facing is taken straight from context.m_43719_ with no support check here; support
        // is tested only through m_7898_.
        return this.m_49966_().m_61124_(f_52588_, context.m_43719_());
    }

    @Override
    public boolean m_7898_(BlockState state, LevelReader level, BlockPos pos) {
        Direction supportDirection = state.m_61143_(f_52588_).m_122424_();
        BlockPos supportPos = pos.m_121945_(supportDirection);
        // The support position is the neighbour in the direction m_122424_ returns for the facing,
        // and its face named by the facing itself must pass m_60783_.
        return level.m_8055_(supportPos).m_60783_(level, supportPos, state.m_61143_(f_52588_));
    }

    @Override
    public BlockState m_7417_(BlockState state, Direction direction, BlockState neighborState, LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
        // Any neighbour change reruns the support check, and a failure returns the default state
        // of Blocks.f_50016_.
        return m_7898_(state, level, pos) ? super.m_7417_(state, direction, neighborState, level, pos, neighborPos) : Blocks.f_50016_.m_49966_();
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return switch (state.m_61143_(f_52588_)) {
            case DOWN -> DOWN_SHAPE;
            case NORTH -> NORTH_SHAPE;
            case SOUTH -> SOUTH_SHAPE;
            case WEST -> WEST_SHAPE;
            case EAST -> EAST_SHAPE;
            // UP falls under default, together with any value not listed above.
            default -> UP_SHAPE;
        };
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hitResult) {
        if (!level.f_46443_ && player instanceof ServerPlayer serverPlayer) {
            // If the block entity is missing or of another type, this is null and every menu field
            // falls back to TRIGGER_SYSTEM, false, false, 20 and 20.
            PowerBlockEntity powerBlock = level.m_7702_(pos) instanceof PowerBlockEntity existing ? existing : null;
            NetworkHooks.openScreen(serverPlayer, new SimpleMenuProvider(
                    (containerId, inventory, menuPlayer) -> new PowerBlockMenu(
                            containerId,
                            inventory,
                            pos,
                            FireAlarmGroups.groupOf(state),
                            powerBlock != null ? powerBlock.getTriggerMode() : PowerBlockEntity.TRIGGER_SYSTEM,
                            powerBlock != null && powerBlock.isRemovePowerMode(),
                            powerBlock != null && powerBlock.isIntervalEnabled(),
                            powerBlock != null ? powerBlock.getTicksOn() : 20,
                            powerBlock != null ? powerBlock.getTicksOff() : 20),
                    Component.m_237113_("Power Block")),
                    buffer -> {
                        // Fields are written in the same order as the PowerBlockMenu constructor
                        // arguments after the inventory, and the two lists must stay in step.
                        buffer.m_130064_(pos);
                        buffer.m_130130_(FireAlarmGroups.groupOf(state));
                        buffer.m_130130_(powerBlock != null ? powerBlock.getTriggerMode() : PowerBlockEntity.TRIGGER_SYSTEM);
                        buffer.writeBoolean(powerBlock != null && powerBlock.isRemovePowerMode());
                        buffer.writeBoolean(powerBlock != null && powerBlock.isIntervalEnabled());
                        buffer.m_130130_(powerBlock != null ? powerBlock.getTicksOn() : 20);
                        buffer.m_130130_(powerBlock != null ? powerBlock.getTicksOff() : 20);
                    });
        }
        // The result depends only on f_46443_, whether or not a screen was opened.
        return InteractionResult.m_19078_(level.f_46443_);
    }

    @Override
    public boolean m_7899_(BlockState state) {
        return true;
    }

    @Override
    public int m_6378_(BlockState state, BlockGetter level, BlockPos pos, Direction direction) {
        // Both output overrides ignore state and direction, so every side reports the same value
        // for both queries.
        return output(level, pos);
    }

    @Override
    public int m_6376_(BlockState state, BlockGetter level, BlockPos pos, Direction direction) {
        return output(level, pos);
    }

    private int output(BlockGetter level, BlockPos pos) {
        // Returns 15 only when a PowerBlockEntity is present and outputsPower is true, and 0 in
        // every other case.
        return level.m_7702_(pos) instanceof PowerBlockEntity powerBlock && powerBlock.outputsPower() ? 15 : 0;
    }

    @Override
    public BlockState m_6843_(BlockState state, Rotation rotation) {
        // Only the facing is remapped; ACTIVE and the group keep their values.
        return state.m_61124_(f_52588_, rotation.m_55954_(state.m_61143_(f_52588_)));
    }

    @Override
    public BlockState m_6943_(BlockState state, Mirror mirror) {
        return state.m_60717_(mirror.m_54846_(state.m_61143_(f_52588_)));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        // f_52588_ comes from DirectionalBlock and is registered alongside the block's own two
        // properties, which the constructor sets with m_61124_.
        builder.m_61104_(f_52588_);
        builder.m_61104_(ACTIVE);
        builder.m_61104_(FireAlarmGroups.GROUP);
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new PowerBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // The ticker is returned only when f_46443_ is false and the type matches
        // POWER_BLOCK_BLOCK_ENTITY, which is the type the lambda casts to.
        if (!level.f_46443_ && type == FireAlarmMod.POWER_BLOCK_BLOCK_ENTITY.get()) {
            return (tickerLevel, blockPos, blockState, blockEntity) -> PowerBlockEntity.serverTick(tickerLevel, blockPos, blockState, (PowerBlockEntity) blockEntity);
        }
        return null;
    }
}

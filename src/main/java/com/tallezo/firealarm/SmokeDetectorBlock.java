/*
 * Defines the smoke detector block, a small shape hanging from a ceiling. It can only be placed,
 * or stay, below a block whose downward face is sturdy. Using it on the server opens a naming menu
 * filled from the detector's block entity. A server-only ticker drives the detector's checks. The
 * block state carries only a group number, which starts at 0 and is passed to the menu.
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
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.network.NetworkHooks;

import org.jetbrains.annotations.Nullable;

public class SmokeDetectorBlock extends Block implements EntityBlock {
    /**
     * In sixteenths of a block: an 8 by 8 plate from height 13 to 16, so it sits against the
     * ceiling.
     */
    private static final VoxelShape SHAPE = m_49796_(4.0, 13.0, 4.0, 12.0, 16.0, 12.0);

    public SmokeDetectorBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // The block constructor builds the state definition first, so GROUP already exists when
        // the default state sets it to 0.
        m_49959_(f_49792_.m_61090_().m_61124_(FireAlarmGroups.GROUP, 0));
    }

    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        BlockState state = m_49966_();
        // Returning null refuses the placement when there is no supporting ceiling.
        return m_7898_(state, context.m_43725_(), context.m_8083_()) ? state : null;
    }

    // Needs a sturdy ceiling face directly above
    @Override
    public boolean m_7898_(BlockState state, LevelReader level, BlockPos pos) {
        BlockPos supportPos = pos.m_7494_();
        return level.m_8055_(supportPos).m_60783_(level, supportPos, Direction.DOWN);
    }

    @Override
    public BlockState m_7417_(BlockState state, Direction direction, BlockState neighborState,
                              LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
        // Whenever any neighbor changes, support is rechecked, and the block turns into air if the
        // ceiling face is no longer sturdy.
        return m_7898_(state, level, pos)
                ? super.m_7417_(state, direction, neighborState, level, pos, neighborPos)
                : Blocks.f_50016_.m_49966_();
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos,
                              CollisionContext context) {
        return SHAPE;
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos,
                                     Player player, InteractionHand hand,
                                     BlockHitResult hitResult) {
        // The client reports success at once. Only a server-side ServerPlayer goes on to open the
        // menu.
        if (level.f_46443_ || !(player instanceof ServerPlayer serverPlayer)) {
            return InteractionResult.m_19078_(level.f_46443_);
        }

        if (level.m_7702_(pos) instanceof SmokeDetectorBlockEntity detector) {
            // The menu is opened only when the block entity is present. Otherwise the use still
            // returns the same result but nothing opens.
            NetworkHooks.openScreen(serverPlayer, new SimpleMenuProvider(
                            (containerId, inventory, menuPlayer) -> new SprinklerNameMenu(
                                    containerId,
                                    inventory,
                                    pos,
                                    detector.getDeviceName(),
                                    "Smoke detector",
                                    FireAlarmGroups.groupOf(state)
                            ),
                            Component.m_237113_("Smoke Detector")),
                    buffer -> {
                        // The client reads these four values in this order: position, current
                        // name, device label, then group. Changing the order or types here breaks
                        // the client side of the menu.
                        buffer.m_130064_(pos);
                        buffer.m_130070_(detector.getDeviceName());
                        buffer.m_130070_("Smoke detector");
                        buffer.m_130130_(FireAlarmGroups.groupOf(state));
                    }
            );
        }
        return InteractionResult.m_19078_(level.f_46443_);
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        // Adding GROUP here is what lets the constructor and groupOf read and set it.
        builder.m_61104_(FireAlarmGroups.GROUP);
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new SmokeDetectorBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state,
                                                                  BlockEntityType<T> type) {
        // Clients get no ticker, and neither does a mismatched block entity type, so the cast in
        // the lambda only sees SmokeDetectorBlockEntity instances.
        if (level.f_46443_ || type != FireAlarmMod.SMOKE_DETECTOR_BLOCK_ENTITY.get()) {
            return null;
        }
        return (tickerLevel, pos, tickerState, entity) ->
                SmokeDetectorBlockEntity.serverTick(tickerLevel, pos, tickerState, (SmokeDetectorBlockEntity) entity);
    }
}

/*
 * Ceiling-mounted heat detector block whose placement and survival need a sturdy face on the block
 * above; losing that support turns it into air. Each state carries a group that starts at 0. Using
 * the block on the server opens a SprinklerNameMenu with the block entity's name, a fixed type
 * label and the group, and writes the same values to the buffer for the client. A server-only
 * ticker drives HeatDetectorBlockEntity.serverTick.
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

public class HeatDetectorBlock extends Block implements EntityBlock {
    /**
     * Shape coordinates are in sixteenths of a block: an 8 by 8 plate, 3 high, fixed to the top
     * face.
     */
    private static final VoxelShape SHAPE = m_49796_(4.0, 13.0, 4.0, 12.0, 16.0, 12.0);

    public HeatDetectorBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // New blocks start in group 0.
        this.m_49959_(this.f_49792_.m_61090_()
                .m_61124_(FireAlarmGroups.GROUP, 0));
    }

    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        BlockState state = this.m_49966_();
        // Returning null cancels placement when there is no support above.
        return m_7898_(state, context.m_43725_(), context.m_8083_()) ? state : null;
    }

    @Override
    public boolean m_7898_(BlockState state, LevelReader level, BlockPos pos) {
        BlockPos supportPos = pos.m_7494_();
        // The block above must present a sturdy underside, which is its DOWN face.
        return level.m_8055_(supportPos).m_60783_(level, supportPos, Direction.DOWN);
    }

    @Override
    public BlockState m_7417_(BlockState state, Direction direction, BlockState neighborState, LevelAccessor level,
            BlockPos pos, BlockPos neighborPos) {
        // Support is checked again on every neighbour update, and returning air removes the
        // detector.
        return m_7898_(state, level, pos)
                ? super.m_7417_(state, direction, neighborState, level, pos, neighborPos)
                : Blocks.f_50016_.m_49966_();
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player,
            InteractionHand hand, BlockHitResult hit) {
        // The menu opens only on the server, for a server player, when the block entity is a heat
        // detector.
        if (!level.f_46443_ && player instanceof ServerPlayer serverPlayer
                && level.m_7702_(pos) instanceof HeatDetectorBlockEntity detector) {
            NetworkHooks.openScreen(serverPlayer,
                    new SimpleMenuProvider((containerId, inventory, menuPlayer) -> new SprinklerNameMenu(
                            containerId, inventory, pos, detector.getDeviceName(), "Heat detector",
                            FireAlarmGroups.groupOf(state)),
                            Component.m_237113_("Heat Detector")),
                    buffer -> {
                        // Written in the same order as the menu constructor arguments: position,
                        // name, type label, group.
                        buffer.m_130064_(pos);
                        buffer.m_130070_(detector.getDeviceName());
                        buffer.m_130070_("Heat detector");
                        buffer.m_130130_(FireAlarmGroups.groupOf(state));
                    });
        }
        // The outcome depends only on the side, so the use counts as handled even when no screen
        // opens.
        return InteractionResult.m_19078_(level.f_46443_);
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        // Registering the group property here is what lets the constructor set it on the default
        // state.
        builder.m_61104_(FireAlarmGroups.GROUP);
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new HeatDetectorBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // No ticker on the client or for other block entity types, and the cast below relies on
        // this type check.
        if (level.f_46443_ || type != FireAlarmMod.HEAT_DETECTOR_BLOCK_ENTITY.get()) {
            return null;
        }
        return (tickerLevel, pos, tickerState, blockEntity) -> HeatDetectorBlockEntity.serverTick(
                tickerLevel, pos, tickerState, (HeatDetectorBlockEntity) blockEntity);
    }
}

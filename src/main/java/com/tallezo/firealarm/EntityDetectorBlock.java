/*
 * Defines the placed entity detector block: a thin pad that needs a supporting face beneath it,
 * carries a group number in its block state and owns an EntityDetectorBlockEntity. Placement and
 * neighbour updates both go through m_7898_, so losing the supporting face removes the block. On
 * the server, using the block opens the detector's menu with writeMenuData as the extra data the
 * client menu reads. The server-side ticker hands each tick to
 * EntityDetectorBlockEntity.serverTick.
 */
package com.tallezo.firealarm;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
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

public class EntityDetectorBlock extends Block implements EntityBlock {
    /**
     * A 6 by 6 pad, 2 units tall, centred in the 16-unit block grid.
     */
    private static final VoxelShape SHAPE = Block.m_49796_(5.0D, 0.0D, 5.0D, 11.0D, 2.0D, 11.0D);

    public EntityDetectorBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // New detectors start in group 0, which works only because m_7926_ adds
        // FireAlarmGroups.GROUP to the state definition.
        this.m_49959_(this.f_49792_.m_61090_().m_61124_(FireAlarmGroups.GROUP, 0));
    }

    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        BlockState state = this.m_49966_();
        // Returning null here refuses the placement when there is no support below.
        return m_7898_(state, context.m_43725_(), context.m_8083_()) ? state : null;
    }

    @Override
    public boolean m_7898_(BlockState state, LevelReader level, BlockPos pos) {
        BlockPos below = pos.m_7495_();
        // Support means the block below passes m_60783_ for its UP face.
        return level.m_8055_(below).m_60783_(level, below, Direction.UP);
    }

    @Override
    public BlockState m_7417_(BlockState state, Direction direction, BlockState neighborState, LevelAccessor level,
            BlockPos pos, BlockPos neighborPos) {
        // Runs on every neighbour change; when support fails, the detector's state is replaced by
        // the f_50016_ default state.
        return m_7898_(state, level, pos)
                ? super.m_7417_(state, direction, neighborState, level, pos, neighborPos)
                : Blocks.f_50016_.m_49966_();
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // The client answers SUCCESS without opening anything; the screen opens when the server's
        // openScreen call reaches it.
        if (level.f_46443_) {
            return InteractionResult.SUCCESS;
        }
        if (player instanceof ServerPlayer serverPlayer && level.m_7702_(pos) instanceof EntityDetectorBlockEntity detector) {
            // writeMenuData supplies the bytes that EntityDetectorMenu.fromNetwork decodes on the
            // client.
            NetworkHooks.openScreen(serverPlayer, detector, detector::writeMenuData);
        }
        // The server returns CONSUME even when no detector block entity was found at the position.
        return InteractionResult.CONSUME;
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(FireAlarmGroups.GROUP);
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new EntityDetectorBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // No ticker is given on the client or for any other block entity type, which is what the
        // cast below relies on.
        if (level.f_46443_ || type != FireAlarmMod.ENTITY_DETECTOR_BLOCK_ENTITY.get()) {
            return null;
        }
        return (tickerLevel, pos, tickerState, blockEntity) -> EntityDetectorBlockEntity.serverTick(
            tickerLevel,
            pos,
            tickerState,
            (EntityDetectorBlockEntity)blockEntity
        );
    }
}

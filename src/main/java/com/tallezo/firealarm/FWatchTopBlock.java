/*
 * Defines the upper block of the F-Watch, which can stand only on an FWatchBlock. On placement it
 * copies the group of the block below, and it turns to air once that block is gone. Using it opens
 * the group screen for the block below it rather than for itself, and the interaction passes when
 * no FWatchBlock is underneath. Its group property is what FWatchBlockEntity compares when
 * deciding whether the watch is complete.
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
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public class FWatchTopBlock extends Block {
    /**
     * The column spans 5 to 11 on x and z, narrower than the lower block's 3 to 13.
     */
    private static final VoxelShape SHAPE = m_49796_(5.0D, 0.0D, 5.0D, 11.0D, 16.0D, 11.0D);

    public FWatchTopBlock(BlockBehaviour.Properties properties) {
        super(properties);
        this.m_49959_(this.f_49792_.m_61090_().m_61124_(FireAlarmGroups.GROUP, 0));
    }

    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        BlockState state = this.m_49966_();
        BlockState below = context.m_43725_().m_8055_(context.m_8083_().m_7495_());
        if (below.m_60734_() instanceof FWatchBlock) {
            // Copying the group here lets the lower entity's same-group check pass straight after
            // placement. Later changes to the group reach this block only through
            // FWatchBlock.syncTopGroup.
            state = state.m_61124_(FireAlarmGroups.GROUP, FireAlarmGroups.groupOf(below));
        }
        return this.m_7898_(state, context.m_43725_(), context.m_8083_()) ? state : null;
    }

    @Override
    public boolean m_7898_(BlockState state, LevelReader level, BlockPos pos) {
        // The test looks only at the block type below; any state of an FWatchBlock counts as
        // support.
        return level.m_8055_(pos.m_7495_()).m_60734_() instanceof FWatchBlock;
    }

    @Override
    public BlockState m_7417_(
            BlockState state,
            Direction direction,
            BlockState neighborState,
            LevelAccessor level,
            BlockPos pos,
            BlockPos neighborPos) {
        return this.m_7898_(state, level, pos)
                ? super.m_7417_(state, direction, neighborState, level, pos, neighborPos)
                : Blocks.f_50016_.m_49966_();
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }

    @Override
    public InteractionResult m_6227_(
            BlockState state,
            Level level,
            BlockPos pos,
            Player player,
            InteractionHand hand,
            BlockHitResult hit) {
        BlockPos bottomPos = pos.m_7495_();
        BlockState bottomState = level.m_8055_(bottomPos);
        if (!level.f_46443_
                && bottomState.m_60734_() instanceof FWatchBlock
                && player instanceof ServerPlayer serverPlayer) {
            // The screen targets the lower position, so group edits apply to the lower block.
            FireAlarmGroups.openGroupScreen(serverPlayer, level, bottomPos, "F-Watch");
        }
        // The consume-or-pass choice depends on the block below, and the interaction passes when
        // it is not an FWatchBlock.
        return bottomState.m_60734_() instanceof FWatchBlock
                ? InteractionResult.m_19078_(level.f_46443_)
                : InteractionResult.PASS;
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(FireAlarmGroups.GROUP);
    }
}

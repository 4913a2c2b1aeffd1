/*
 * Defines a low, flat block with one horizontal facing that points itself toward nearby
 * pipe-family blocks. Both m_5573_ and m_7417_ pass a fallback facing to findBestFacing, which
 * scores the four sides using isPipeLike. So the facing is chosen on placement and checked again
 * each time m_7417_ runs. The collision box, rotation and mirroring all follow the stored f_54117_
 * value.
 */
package com.tallezo.firealarm;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public class PipeAdapterBlock extends HorizontalDirectionalBlock {

    /**
     * Each box is 11 long along its facing's axis, 5 across and 4 tall from the floor. For
     * example, EAST_SHAPE spans x 2 to 13 and z 5 to 10, while NORTH_SHAPE puts the 11 on z (3 to
     * 14) and the 5 on x (5 to 10).
     */
    private static final VoxelShape EAST_SHAPE = m_49796_(2.0, 0.0, 5.0, 13.0, 4.0, 10.0);
    private static final VoxelShape SOUTH_SHAPE = m_49796_(6.0, 0.0, 2.0, 11.0, 4.0, 13.0);
    private static final VoxelShape WEST_SHAPE = m_49796_(3.0, 0.0, 6.0, 14.0, 4.0, 11.0);
    private static final VoxelShape NORTH_SHAPE = m_49796_(5.0, 0.0, 3.0, 10.0, 4.0, 14.0);

    public PipeAdapterBlock(BlockBehaviour.Properties properties) {
        super(properties);
        this.m_49959_(this.f_49792_.m_61090_().m_61124_(f_54117_, Direction.EAST));
    }

    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        Direction clickedFace = context.m_43719_();
        // A clickedFace whose axis passes m_122479_ becomes the fallback itself; otherwise the
        // fallback is the context's m_8125_ direction.
        Direction fallback = clickedFace.m_122434_().m_122479_() ? clickedFace : context.m_8125_();
        return this.m_49966_().m_61124_(f_54117_, findBestFacing(context.m_43725_(), context.m_8083_(), fallback));
    }

    @Override
    public VoxelShape m_5940_(BlockState blockState, BlockGetter level, BlockPos pos, CollisionContext context) {
        // Any value other than the four named sides gets the east box.
        return switch (blockState.m_61143_(f_54117_)) {
            case NORTH -> NORTH_SHAPE;
            case SOUTH -> SOUTH_SHAPE;
            case WEST -> WEST_SHAPE;
            case EAST -> EAST_SHAPE;
            default -> EAST_SHAPE;
        };
    }

    @Override
    public BlockState m_7417_(BlockState blockState, Direction direction, BlockState neighborState, LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
        // The current facing is the fallback, so an adapter only turns when another side scores
        // higher than its current one.
        Direction bestFacing = findBestFacing(level, pos, blockState.m_61143_(f_54117_));
        // The same state object comes back when the facing is unchanged; the direction and
        // neighbour arguments are never read.
        return bestFacing == blockState.m_61143_(f_54117_) ? blockState : blockState.m_61124_(f_54117_, bestFacing);
    }

    @Override
    public BlockState m_6843_(BlockState blockState, Rotation rotation) {
        return blockState.m_61124_(f_54117_, rotation.m_55954_(blockState.m_61143_(f_54117_)));
    }

    @Override
    public BlockState m_6943_(BlockState blockState, Mirror mirror) {
        // The mirror is turned into the Rotation that mirror.m_54846_ gives for the current
        // facing, then applied through m_6843_.
        return this.m_6843_(blockState, mirror.m_54846_(blockState.m_61143_(f_54117_)));
    }

    // Scores each horizontal side by pipes beside it (4) and diagonally above/below (2 each);
    // ties keep the fallback, and no pipes at all yields the fallback.
    private Direction findBestFacing(BlockGetter level, BlockPos pos, Direction fallback) {
        Direction bestDirection = fallback;
        // Starting at -1 makes the first side in Direction.Plane.HORIZONTAL's order the leader,
        // even when it scores 0.
        int bestScore = -1;
        for (Direction direction : Direction.Plane.HORIZONTAL) {
            int score = 0;
            if (isPipeLike(level.m_8055_(pos.m_121945_(direction)))) {
                score += 4;
            }
            if (isPipeLike(level.m_8055_(pos.m_121945_(direction).m_7495_()))) {
                score += 2;
            }
            if (isPipeLike(level.m_8055_(pos.m_121945_(direction).m_7494_()))) {
                score += 2;
            }
            // A later side takes over only by scoring higher, or by tying when it is the fallback.
            // So among tied sides that exclude the fallback, the earliest in iteration order wins.
            // Example: a pipe beside the west side (4) ties with pipes diagonally above and below
            // the north side (2 + 2), and with an EAST fallback the one iterated first is kept.
            if (score > bestScore || (score == bestScore && direction == fallback)) {
                bestScore = score;
                bestDirection = direction;
            }
        }
        // A best score of 0 means no side found a pipe, so the fallback replaces the loop's
        // leader.
        return bestScore > 0 ? bestDirection : fallback;
    }

    private boolean isPipeLike(BlockState state) {
        // Accepts eleven block classes, including PipeAdapterBlock itself, so adapters placed side
        // by side score each other. The set is the same as PipeNetwork.isNetworkBlock, so both
        // need the same edit when a pipe type is added.
        return state.m_60734_() instanceof PipeBlock
                || state.m_60734_() instanceof VerticalPipeBlock
                || state.m_60734_() instanceof VerticalShiftPipeBlock
                || state.m_60734_() instanceof PipeTurnBlock
                || state.m_60734_() instanceof PipeElbowBlock
                || state.m_60734_() instanceof IndustrialPipeBlock
                || state.m_60734_() instanceof IndustrialPipeTurnBlock
                || state.m_60734_() instanceof IndustrialPipeElbowBlock
                || state.m_60734_() instanceof PipeAdapterBlock
                || state.m_60734_() instanceof PipedSprinklerBlock
                || state.m_60734_() instanceof WaterTankBlock;
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(f_54117_);
    }
}

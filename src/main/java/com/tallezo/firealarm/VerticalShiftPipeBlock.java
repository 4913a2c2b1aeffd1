/*
 * A pipe piece whose lower half sits at one block edge and whose upper half steps two pixels
 * further out, facing one horizontal direction. The facing is scored from nearby pipe-like blocks
 * at placement and again on every neighbor change; rotating and mirroring only turn the stored
 * facing.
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
import net.minecraft.world.phys.shapes.BooleanOp;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class VerticalShiftPipeBlock extends HorizontalDirectionalBlock
{
    /**
     * In pixels, east puts the lower run at x 14..16, y 0..8, the upper run at x 16..18, y 8..16,
     * and a joint at x 16..18, y 6..8, so the shape reaches 2 pixels into the next block. The
     * other three are the same figure turned.
     */
    private static final VoxelShape EAST_SHAPE = Shapes.m_83113_(
            Shapes.m_83113_(
                    m_49796_(14, 0, 7, 16, 8, 9),
                    m_49796_(16, 8, 7, 18, 16, 9),
                    BooleanOp.f_82695_),
            m_49796_(16, 6, 7, 18, 8, 9),
            BooleanOp.f_82695_
    );

    private static final VoxelShape SOUTH_SHAPE = Shapes.m_83113_(
            Shapes.m_83113_(
                    m_49796_(7, 0, 14, 9, 8, 16),
                    m_49796_(7, 8, 16, 9, 16, 18),
                    BooleanOp.f_82695_),
            m_49796_(7, 6, 16, 9, 8, 18),
            BooleanOp.f_82695_
    );

    private static final VoxelShape WEST_SHAPE = Shapes.m_83113_(
            Shapes.m_83113_(
                    m_49796_(0, 0, 7, 2, 8, 9),
                    m_49796_(-2, 8, 7, 0, 16, 9),
                    BooleanOp.f_82695_),
            m_49796_(-2, 6, 7, 0, 8, 9),
            BooleanOp.f_82695_
    );

    private static final VoxelShape NORTH_SHAPE = Shapes.m_83113_(
            Shapes.m_83113_(
                    m_49796_(7, 0, 0, 9, 8, 2),
                    m_49796_(7, 8, -2, 9, 16, 0),
                    BooleanOp.f_82695_),
            m_49796_(7, 6, -2, 9, 8, 0),
            BooleanOp.f_82695_
    );

    public VerticalShiftPipeBlock(BlockBehaviour.Properties properties)
    {
        super(properties);
        m_49959_(this.f_49792_.m_61090_().m_61124_(f_54117_, Direction.EAST));
    }

    public BlockState m_5573_(BlockPlaceContext context)
    {
        Direction clickedFace = context.m_43719_();
        // A click on a side face keeps that face as the fallback; a click on top or bottom uses
        // the player's horizontal direction.
        Direction fallback = clickedFace.m_122434_().m_122479_() ? clickedFace : context.m_8125_();
        Direction facing = findBestFacing(context.m_43725_(), context.m_8083_(), fallback);
        return m_49966_().m_61124_(f_54117_, facing);
    }

    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context)
    {
        return switch (state.m_61143_(f_54117_))
        {
            case NORTH -> NORTH_SHAPE;
            case SOUTH -> SOUTH_SHAPE;
            case WEST -> WEST_SHAPE;
            // The facing property only holds horizontal values, so the default branch stands for
            // east.
            default -> EAST_SHAPE;
        };
    }

    public BlockState m_6843_(BlockState state, Rotation rotation)
    {
        return state.m_61124_(f_54117_, rotation.m_55954_(state.m_61143_(f_54117_)));
    }

    public BlockState m_6943_(BlockState state, Mirror mirror)
    {
        return m_6843_(state, mirror.m_54846_(state.m_61143_(f_54117_)));
    }

    public BlockState m_7417_(BlockState state, Direction direction, BlockState neighborState, LevelAccessor level, BlockPos pos, BlockPos neighborPos)
    {
        // The current facing is the fallback, so the block stays put when nothing scores, and an
        // unchanged facing returns the same state.
        Direction bestFacing = findBestFacing(level, pos, state.m_61143_(f_54117_));
        return state.m_61143_(f_54117_) == bestFacing ? state : state.m_61124_(f_54117_, bestFacing);
    }

    /**
     * Takes the highest score; on a tie the fallback wins, otherwise the first tied direction in
     * iteration order. Example: a pipe level to the north scores 4 and one a block lower to the
     * west scores 3, so north wins. A best score of zero returns the fallback.
     */
    private Direction findBestFacing(BlockGetter level, BlockPos pos, Direction fallback)
    {
        Direction bestDirection = fallback;
        int bestScore = -1;

        for (Direction direction : Direction.Plane.HORIZONTAL)
        {
            int score = scoreDirection(level, pos, direction);
            if (score > bestScore || score == bestScore && direction == fallback)
            {
                bestScore = score;
                bestDirection = direction;
            }
        }

        return bestScore <= 0 ? fallback : bestDirection;
    }

    /**
     * Scores 4 for a pipe level in this direction, 3 each for one a block up or down in it, and 1
     * each for pipes directly above and below. Those last two add equally to every direction, so
     * alone they only cause a tie, which the fallback wins.
     */
    private int scoreDirection(BlockGetter level, BlockPos pos, Direction direction)
    {
        int score = 0;
        if (isPipeLike(level.m_8055_(pos.m_121945_(direction))))
        {
            score += 4;
        }

        if (isPipeLike(level.m_8055_(pos.m_7494_().m_121945_(direction))))
        {
            score += 3;
        }

        if (isPipeLike(level.m_8055_(pos.m_7495_().m_121945_(direction))))
        {
            score += 3;
        }

        if (isPipeLike(level.m_8055_(pos.m_7494_())))
        {
            score += 1;
        }

        if (isPipeLike(level.m_8055_(pos.m_7495_())))
        {
            score += 1;
        }

        return score;
    }

    /**
     * Matching by instanceof also accepts subclasses of the eleven listed classes, this class
     * among them.
     */
    private boolean isPipeLike(BlockState state)
    {
        return state.m_60734_() instanceof PipeBlock
                || state.m_60734_() instanceof IndustrialPipeBlock
                || state.m_60734_() instanceof VerticalPipeBlock
                || state.m_60734_() instanceof VerticalShiftPipeBlock
                || state.m_60734_() instanceof PipeTurnBlock
                || state.m_60734_() instanceof IndustrialPipeTurnBlock
                || state.m_60734_() instanceof PipeElbowBlock
                || state.m_60734_() instanceof IndustrialPipeElbowBlock
                || state.m_60734_() instanceof PipeAdapterBlock
                || state.m_60734_() instanceof PipedSprinklerBlock
                || state.m_60734_() instanceof WaterTankBlock;
    }

    /**
     * Registers the facing property that the constructor's default state sets.
     */
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder)
    {
        builder.m_61104_(f_54117_);
    }
}

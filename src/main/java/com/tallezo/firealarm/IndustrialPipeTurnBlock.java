/*
 * Defines a flat pipe turn that takes its facing from the placement context and uses a single
 * 6-high box for each facing as its shape. Rotation and mirroring move only that facing; mirroring
 * works by turning the mirror into a rotation.
 */
package com.tallezo.firealarm;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public class IndustrialPipeTurnBlock extends HorizontalDirectionalBlock {
    /**
     * Each box reaches the edge on one side and leaves a 2-pixel gap on the other, and covers
     * about 11 of 16 across. For example, EAST spans x 2 to 16 and z 0 to 11, so one rectangle
     * covers both legs of the turn.
     */
    private static final VoxelShape EAST_SHAPE = m_49796_(2.0, 0.0, 0.0, 16.0, 6.0, 11.0);
    private static final VoxelShape SOUTH_SHAPE = m_49796_(5.0, 0.0, 2.0, 16.0, 6.0, 16.0);
    private static final VoxelShape WEST_SHAPE = m_49796_(0.0, 0.0, 5.0, 14.0, 6.0, 16.0);
    private static final VoxelShape NORTH_SHAPE = m_49796_(0.0, 0.0, 0.0, 11.0, 6.0, 14.0);

    public IndustrialPipeTurnBlock(BlockBehaviour.Properties properties) {
        super(properties);
        this.m_49959_(this.f_49792_.m_61090_().m_61124_(f_54117_, Direction.EAST));
    }

    public BlockState m_5573_(BlockPlaceContext context) {
        return this.m_49966_().m_61124_(f_54117_, context.m_8125_());
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // EAST and any unlisted value use EAST_SHAPE.
        return switch (state.m_61143_(f_54117_)) {
            case NORTH -> NORTH_SHAPE;
            case SOUTH -> SOUTH_SHAPE;
            case WEST -> WEST_SHAPE;
            default -> EAST_SHAPE;
        };
    }

    @Override
    public BlockState m_6843_(BlockState state, Rotation rotation) {
        return state.m_61124_(f_54117_, rotation.m_55954_(state.m_61143_(f_54117_)));
    }

    @Override
    public BlockState m_6943_(BlockState state, Mirror mirror) {
        // Mirroring reuses the rotate method through the rotation that m_54846_ gives for the
        // current facing.
        return this.m_6843_(state, mirror.m_54846_(state.m_61143_(f_54117_)));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(f_54117_);
    }
}

/*
 * A full-height pipe, 2 by 2 across, that runs against the side of its block given by FACING.
 * Placement takes FACING from the context's m_8125_, and the shape is chosen from FACING. Rotation
 * and mirroring both end by rewriting FACING, so the pipe moves to the matching side.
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
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public class VerticalPipeBlock extends Block {

    public static final DirectionProperty FACING = HorizontalDirectionalBlock.f_54117_;

    /**
     * Each shape is 16 high and 2 by 2 across; EAST spans x 14..16 and z 7..9, so it hugs the east
     * edge centred along z, and the other three shapes mirror it on their sides.
     */
    private static final VoxelShape EAST_SHAPE = m_49796_(14.0, 0.0, 7.0, 16.0, 16.0, 9.0);
    private static final VoxelShape SOUTH_SHAPE = m_49796_(7.0, 0.0, 14.0, 9.0, 16.0, 16.0);
    private static final VoxelShape WEST_SHAPE = m_49796_(0.0, 0.0, 7.0, 2.0, 16.0, 9.0);
    private static final VoxelShape NORTH_SHAPE = m_49796_(7.0, 0.0, 0.0, 9.0, 16.0, 2.0);

    public VerticalPipeBlock(BlockBehaviour.Properties properties) {
        super(properties);
        this.m_49959_(this.f_49792_.m_61090_().m_61124_(FACING, Direction.EAST));
    }

    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        return this.m_49966_().m_61124_(FACING, context.m_8125_());
    }

    @Override
    public VoxelShape m_5940_(BlockState blockState, BlockGetter level, BlockPos pos, CollisionContext context) {
        // Any value other than SOUTH, WEST or NORTH, EAST included, gets EAST_SHAPE.
        return switch (blockState.m_61143_(FACING)) {
            case SOUTH -> SOUTH_SHAPE;
            case WEST -> WEST_SHAPE;
            case NORTH -> NORTH_SHAPE;
            default -> EAST_SHAPE;
        };
    }

    @Override
    public BlockState m_6843_(BlockState blockState, Rotation rotation) {
        return blockState.m_61124_(FACING, rotation.m_55954_(blockState.m_61143_(FACING)));
    }

    @Override
    public BlockState m_6943_(BlockState blockState, Mirror mirror) {
        // The mirror gives a Rotation for the current FACING and the rotation path does the rest,
        // so mirroring and rotation stay in step.
        return this.m_6843_(blockState, mirror.m_54846_(blockState.m_61143_(FACING)));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        // There is no super call, so FACING is the block's only property.
        builder.m_61104_(FACING);
    }
}

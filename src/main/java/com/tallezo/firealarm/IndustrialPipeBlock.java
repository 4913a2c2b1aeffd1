/*
 * Defines a straight pipe block that lies along one axis, chooses that axis from the placement
 * click and gets a matching low, 6-pixel-high shape. The axis is the only state property, so
 * rotation and mirroring only have to keep it consistent.
 */
package com.tallezo.firealarm;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public class IndustrialPipeBlock extends Block {
    public static final EnumProperty<Direction.Axis> AXIS = BlockStateProperties.f_61364_;

    /**
     * Shapes are in 1/16 block units: a run 6 wide and 6 high, centred across the block from 5 to
     * 11, spanning the full length of its axis.
     */
    private static final VoxelShape X_SHAPE = m_49796_(0.0, 0.0, 5.0, 16.0, 6.0, 11.0);
    private static final VoxelShape Z_SHAPE = m_49796_(5.0, 0.0, 0.0, 11.0, 6.0, 16.0);

    public IndustrialPipeBlock(BlockBehaviour.Properties properties) {
        super(properties);
        this.m_49959_(this.f_49792_.m_61090_().m_61124_(AXIS, Direction.Axis.X));
    }

    public BlockState m_5573_(BlockPlaceContext context) {
        Direction clickedFace = context.m_43719_();
        // The clicked face's axis is used when it passes m_122479_. Otherwise the axis comes from
        // context.m_8125_().
        Direction.Axis axis = clickedFace.m_122434_().m_122479_() ? clickedFace.m_122434_() : context.m_8125_().m_122434_();
        return this.m_49966_().m_61124_(AXIS, axis);
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // Any axis other than Z, including the default X, gets X_SHAPE.
        return state.m_61143_(AXIS) == Direction.Axis.Z ? Z_SHAPE : X_SHAPE;
    }

    @Override
    public BlockState m_6843_(BlockState state, Rotation rotation) {
        return switch (rotation) {
            // A quarter turn changes the run's axis through m_61122_. Half turns and no rotation
            // leave a straight line on the same axis.
            case CLOCKWISE_90, COUNTERCLOCKWISE_90 -> state.m_61122_(AXIS);
            default -> state;
        };
    }

    @Override
    public BlockState m_6943_(BlockState state, Mirror mirror) {
        // Mirroring a straight run leaves its axis unchanged.
        return state;
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(AXIS);
    }
}

/*
 * Defines a pipe elbow that bends from a vertical riser into a horizontal run. It is stored as a
 * horizontal FACING plus a FACE of floor or ceiling. Placement sets both from the context, the
 * collision shape is looked up from the pair, and rotation or mirroring changes only FACING.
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
import net.minecraft.world.level.block.state.properties.AttachFace;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.shapes.BooleanOp;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class PipeElbowBlock extends Block {

    public static final DirectionProperty FACING = HorizontalDirectionalBlock.f_54117_;
    public static final EnumProperty<AttachFace> FACE = BlockStateProperties.f_61376_;

    /**
     * Each shape joins a full-height 2 by 2 riser on the facing edge with a 2-high run across the
     * other 14 units. For example, FLOOR_EAST_SHAPE has its riser at x 14 to 16 and its run along
     * x 0 to 14 at y 0 to 2.
     */
    private static final VoxelShape FLOOR_EAST_SHAPE = Shapes.m_83113_(
            m_49796_(14.0, 0.0, 7.0, 16.0, 16.0, 9.0),
            m_49796_(0.0, 0.0, 7.0, 14.0, 2.0, 9.0),
            BooleanOp.f_82695_);
    private static final VoxelShape FLOOR_SOUTH_SHAPE = Shapes.m_83113_(
            m_49796_(7.0, 0.0, 14.0, 9.0, 16.0, 16.0),
            m_49796_(7.0, 0.0, 0.0, 9.0, 2.0, 14.0),
            BooleanOp.f_82695_);
    private static final VoxelShape FLOOR_WEST_SHAPE = Shapes.m_83113_(
            m_49796_(0.0, 0.0, 7.0, 2.0, 16.0, 9.0),
            m_49796_(2.0, 0.0, 7.0, 16.0, 2.0, 9.0),
            BooleanOp.f_82695_);
    private static final VoxelShape FLOOR_NORTH_SHAPE = Shapes.m_83113_(
            m_49796_(7.0, 0.0, 0.0, 9.0, 16.0, 2.0),
            m_49796_(7.0, 0.0, 2.0, 9.0, 2.0, 16.0),
            BooleanOp.f_82695_);
    /**
     * The ceiling variants keep the same risers but raise the run to y 14 to 16.
     */
    private static final VoxelShape CEILING_EAST_SHAPE = Shapes.m_83113_(
            m_49796_(14.0, 0.0, 7.0, 16.0, 16.0, 9.0),
            m_49796_(0.0, 14.0, 7.0, 14.0, 16.0, 9.0),
            BooleanOp.f_82695_);
    private static final VoxelShape CEILING_SOUTH_SHAPE = Shapes.m_83113_(
            m_49796_(7.0, 0.0, 14.0, 9.0, 16.0, 16.0),
            m_49796_(7.0, 14.0, 0.0, 9.0, 16.0, 14.0),
            BooleanOp.f_82695_);
    private static final VoxelShape CEILING_WEST_SHAPE = Shapes.m_83113_(
            m_49796_(0.0, 0.0, 7.0, 2.0, 16.0, 9.0),
            m_49796_(2.0, 14.0, 7.0, 16.0, 16.0, 9.0),
            BooleanOp.f_82695_);
    private static final VoxelShape CEILING_NORTH_SHAPE = Shapes.m_83113_(
            m_49796_(7.0, 0.0, 0.0, 9.0, 16.0, 2.0),
            m_49796_(7.0, 14.0, 2.0, 9.0, 16.0, 16.0),
            BooleanOp.f_82695_);

    public PipeElbowBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // The default is an east-facing floor elbow.
        this.m_49959_(this.f_49792_.m_61090_().m_61124_(FACING, Direction.EAST).m_61124_(FACE, AttachFace.FLOOR));
    }

    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        // Placing against the underside of a block hangs the elbow from the ceiling.
        AttachFace face = context.m_43719_() == Direction.DOWN ? AttachFace.CEILING : AttachFace.FLOOR;
        // FACING takes the context's m_8125_ direction unchanged, and any clicked face other than
        // DOWN gives FLOOR.
        return this.m_49966_().m_61124_(FACING, context.m_8125_()).m_61124_(FACE, face);
    }

    @Override
    public VoxelShape m_5940_(BlockState blockState, BlockGetter level, BlockPos pos, CollisionContext context) {
        // Only CEILING counts as ceiling; any other FACE value uses the floor shapes.
        boolean ceiling = blockState.m_61143_(FACE) == AttachFace.CEILING;
        return switch (blockState.m_61143_(FACING)) {
            case SOUTH -> ceiling ? CEILING_SOUTH_SHAPE : FLOOR_SOUTH_SHAPE;
            case WEST -> ceiling ? CEILING_WEST_SHAPE : FLOOR_WEST_SHAPE;
            case NORTH -> ceiling ? CEILING_NORTH_SHAPE : FLOOR_NORTH_SHAPE;
            case EAST -> ceiling ? CEILING_EAST_SHAPE : FLOOR_EAST_SHAPE;
            // A FACING outside the four sides falls back to the east shapes.
            default -> ceiling ? CEILING_EAST_SHAPE : FLOOR_EAST_SHAPE;
        };
    }

    @Override
    public BlockState m_6843_(BlockState blockState, Rotation rotation) {
        // FACE is kept, since turning about the vertical axis does not swap floor and ceiling.
        return blockState.m_61124_(FACING, rotation.m_55954_(blockState.m_61143_(FACING)));
    }

    @Override
    public BlockState m_6943_(BlockState blockState, Mirror mirror) {
        // mirror.m_54846_ turns the mirror into a Rotation for this facing, which m_6843_ then
        // applies.
        return this.m_6843_(blockState, mirror.m_54846_(blockState.m_61143_(FACING)));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        // Registers FACING and FACE, the two properties the constructor and every method here read
        // or set.
        builder.m_61104_(FACING, FACE);
    }
}

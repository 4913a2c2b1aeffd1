/*
 * Defines a block that hangs on the side of a sturdy neighbour. It picks a horizontal FACING when
 * placed and refuses placement when nothing holds it. It turns into air once the block behind
 * stops holding it, and it gives each facing a thin plate shape. Its state also carries the
 * FireAlarmGroups.GROUP property, which rotation and mirroring leave untouched while they turn
 * only the facing.
 */
package com.tallezo.firealarm;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

public class WallSafetyDeviceBlock extends Block {
    public static final DirectionProperty FACING = HorizontalDirectionalBlock.f_54117_;

    /**
     * Shapes use the block's 0 to 16 grid: each is a 10 wide, 12 tall, 3 deep plate against the
     * side opposite its facing, e.g. a NORTH-facing device fills z 13 to 16, next to the south
     * neighbour that holds it.
     */
    private static final VoxelShape NORTH_SHAPE = m_49796_(3.0, 2.0, 13.0, 13.0, 14.0, 16.0);
    private static final VoxelShape SOUTH_SHAPE = m_49796_(3.0, 2.0, 0.0, 13.0, 14.0, 3.0);
    private static final VoxelShape WEST_SHAPE = m_49796_(13.0, 2.0, 3.0, 16.0, 14.0, 13.0);
    private static final VoxelShape EAST_SHAPE = m_49796_(0.0, 2.0, 3.0, 3.0, 14.0, 13.0);

    public WallSafetyDeviceBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // New blocks start facing NORTH in group 0; both properties are declared in the state
        // definition at the end of the class.
        m_49959_(f_49792_.m_61090_()
                .m_61124_(FACING, Direction.NORTH)
                .m_61124_(FireAlarmGroups.GROUP, 0));
    }

    @Nullable
    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        Direction clickedFace = context.m_43719_();
        // A click on a horizontal face gives that face as the facing, so the device points away
        // from the block clicked; a click on a top or bottom face falls back to the opposite of
        // the context's horizontal direction.
        Direction facing = clickedFace.m_122434_().m_122479_()
                ? clickedFace
                : context.m_8125_().m_122424_();
        BlockState state = m_49966_().m_61124_(FACING, facing);
        // Null cancels the placement when the chosen facing has no support behind it.
        return m_7898_(state, context.m_43725_(), context.m_8083_()) ? state : null;
    }

    // The device hangs on a wall: it needs a sturdy face on the block behind it.
    @Override
    public boolean m_7898_(BlockState state, LevelReader level, BlockPos pos) {
        Direction facing = state.m_61143_(FACING);
        // The support is the neighbour opposite the facing, and the face tested is its side turned
        // toward the device, e.g. facing EAST tests the west neighbour's east face.
        BlockPos supportPos = pos.m_121945_(facing.m_122424_());
        return level.m_8055_(supportPos).m_60783_(level, supportPos, facing);
    }

    @Override
    public BlockState m_7417_(BlockState state, Direction direction, BlockState neighborState, LevelAccessor level,
            BlockPos pos, BlockPos neighborPos) {
        // Checked again on each neighbour update: once the support fails, the air state returned
        // replaces the device.
        return m_7898_(state, level, pos)
                ? super.m_7417_(state, direction, neighborState, level, pos, neighborPos)
                : Blocks.f_50016_.m_49966_();
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return switch (state.m_61143_(FACING)) {
            case SOUTH -> SOUTH_SHAPE;
            case WEST -> WEST_SHAPE;
            case EAST -> EAST_SHAPE;
            // FACING holds only horizontal values, so the default arm serves NORTH.
            default -> NORTH_SHAPE;
        };
    }

    @Override
    public BlockState m_6843_(BlockState state, Rotation rotation) {
        return state.m_61124_(FACING, rotation.m_55954_(state.m_61143_(FACING)));
    }

    @Override
    public BlockState m_6943_(BlockState state, Mirror mirror) {
        return state.m_60717_(mirror.m_54846_(state.m_61143_(FACING)));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(FACING, FireAlarmGroups.GROUP);
    }
}

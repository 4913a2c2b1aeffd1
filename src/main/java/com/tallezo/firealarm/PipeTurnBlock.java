/*
 * Defines an overhead pipe turn whose L-shaped bar links two adjacent sides of the block, chosen
 * by a horizontal FACING. It also holds a DEBUG flag that a sneaking player can flip. FACING
 * drives placement, the collision shape, rotation and mirroring. DEBUG changes only through
 * m_6227_, and no method here reads it.
 */
package com.tallezo.firealarm;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.BooleanOp;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class PipeTurnBlock extends HorizontalDirectionalBlock {

    public static final DirectionProperty FACING = HorizontalDirectionalBlock.f_54117_;
    /**
     * Set to false in the constructor, and placement leaves it at that default.
     */
    public static final BooleanProperty DEBUG = BooleanProperty.m_61465_("debug");

    /**
     * Each shape is two 2-wide bars in the top two units meeting near the centre. NORTH_SHAPE
     * reaches the west edge (x 0) and the north edge (z 0); EAST_SHAPE joins east and north,
     * SOUTH_SHAPE east and south, and WEST_SHAPE south and west.
     */
    private static final VoxelShape NORTH_SHAPE = Shapes.m_83113_(
            m_49796_(0.0, 14.0, 7.0, 9.0, 16.0, 9.0),
            m_49796_(7.0, 14.0, 0.0, 9.0, 16.0, 8.0),
            BooleanOp.f_82695_);
    private static final VoxelShape EAST_SHAPE = Shapes.m_83113_(
            m_49796_(8.0, 14.0, 7.0, 16.0, 16.0, 9.0),
            m_49796_(8.0, 14.0, 0.0, 10.0, 16.0, 7.0),
            BooleanOp.f_82695_);
    private static final VoxelShape SOUTH_SHAPE = Shapes.m_83113_(
            m_49796_(7.0, 14.0, 7.0, 16.0, 16.0, 9.0),
            m_49796_(7.0, 14.0, 8.0, 9.0, 16.0, 16.0),
            BooleanOp.f_82695_);
    private static final VoxelShape WEST_SHAPE = Shapes.m_83113_(
            m_49796_(7.0, 14.0, 7.0, 9.0, 16.0, 16.0),
            m_49796_(0.0, 14.0, 7.0, 8.0, 16.0, 9.0),
            BooleanOp.f_82695_);

    public PipeTurnBlock(BlockBehaviour.Properties properties) {
        super(properties);
        this.m_49959_(this.f_49792_.m_61090_().m_61124_(FACING, Direction.EAST).m_61124_(DEBUG, false));
    }

    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        // FACING is the context's m_8125_ direction after m_122427_, not the direction itself.
        return this.m_49966_().m_61124_(FACING, context.m_8125_().m_122427_());
    }

    @Override
    public VoxelShape m_5940_(BlockState blockState, BlockGetter level, BlockPos pos, CollisionContext context) {
        return switch (blockState.m_61143_(FACING)) {
            case NORTH -> NORTH_SHAPE;
            case SOUTH -> SOUTH_SHAPE;
            case WEST -> WEST_SHAPE;
            case EAST -> EAST_SHAPE;
            // Values beyond the four sides use the east shape.
            default -> EAST_SHAPE;
        };
    }

    // Sneak-use toggles the debug state.
    @Override
    public InteractionResult m_6227_(
            BlockState state,
            Level level,
            BlockPos pos,
            Player player,
            InteractionHand hand,
            BlockHitResult hit) {
        // The state is written only when level.f_46443_ is false and the player sneaks; m_61122_
        // flips DEBUG and leaves FACING unchanged.
        if (!level.f_46443_ && player.m_6144_()) {
            level.m_7731_(pos, state.m_61122_(DEBUG), 3);
        }
        // A sneaking use reports m_19078_ for either value of f_46443_, while any other use
        // returns PASS so this block does not take it.
        return player.m_6144_() ? InteractionResult.m_19078_(level.f_46443_) : InteractionResult.PASS;
    }

    @Override
    public BlockState m_6843_(BlockState blockState, Rotation rotation) {
        // DEBUG carries over unchanged; only FACING turns.
        return blockState.m_61124_(FACING, rotation.m_55954_(blockState.m_61143_(FACING)));
    }

    @Override
    public BlockState m_6943_(BlockState blockState, Mirror mirror) {
        return this.m_6843_(blockState, mirror.m_54846_(blockState.m_61143_(FACING)));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(FACING);
        // DEBUG is registered next to FACING so that the constructor default and the sneak toggle
        // can set it.
        builder.m_61104_(DEBUG);
    }
}

/*
 * Defines a sprinkler that mounts against a support block: placement and survival both require the
 * block at pos.m_7494_() to be sturdy on its DOWN face. It adds a two-value FLOW_FRAME property on
 * top of what SprinklerBlock defines, starting at 0. While the inherited ACTIVATED property is
 * true, m_214162_ spawns four spray particles near the top of the block space on each call.
 */
package com.tallezo.firealarm;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public class CeilingFacingSprinklerBlock extends SprinklerBlock {
    public static final IntegerProperty FLOW_FRAME = IntegerProperty.m_61631_("flow_frame", 0, 1);
    /**
     * The box covers 1.5 to 14.5 on x, 5 to 11 on z, and 7 to 16 on y, so it sits against the top
     * face.
     */
    private static final VoxelShape SHAPE = Block.m_49796_(1.5D, 7.0D, 5.0D, 14.5D, 16.0D, 11.0D);

    public CeilingFacingSprinklerBlock(BlockBehaviour.Properties properties) {
        super(properties);
        m_49959_(m_49966_().m_61124_(FLOW_FRAME, 0));
    }

    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        BlockState state = m_49966_();
        // Returning null when the support fails refuses the placement, instead of placing a block
        // that could not stay.
        return m_7898_(state, context.m_43725_(), context.m_8083_()) ? state : null;
    }

    @Override
    public boolean m_7898_(BlockState state, LevelReader level, BlockPos pos) {
        BlockPos supportPos = pos.m_7494_();
        // The test is on the support block's own DOWN face, the face that touches this block.
        return level.m_8055_(supportPos).m_60783_(level, supportPos, Direction.DOWN);
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }

    @Override
    public void m_214162_(BlockState state, Level level, BlockPos pos, RandomSource random) {
        if (!state.m_61143_(ACTIVATED)) {
            return;
        }
        for (int index = 0; index < 4; index++) {
            // Taking the random value, subtracting 0.5 and multiplying by 0.7 scatters x and z
            // within 0.35 of the centre; y is fixed at 0.95.
            double x = pos.m_123341_() + 0.5D + (random.m_188500_() - 0.5D) * 0.7D;
            double y = pos.m_123342_() + 0.95D;
            double z = pos.m_123343_() + 0.5D + (random.m_188500_() - 0.5D) * 0.7D;
            // Each particle gets only an upward speed of 0.08, with no sideways drift.
            level.m_7106_(ParticleTypes.f_123769_, x, y, z, 0.0D, 0.08D, 0.0D);
        }
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        // super runs first so the inherited properties, ACTIVATED among them, are still registered
        // alongside FLOW_FRAME.
        super.m_7926_(builder);
        builder.m_61104_(FLOW_FRAME);
    }
}

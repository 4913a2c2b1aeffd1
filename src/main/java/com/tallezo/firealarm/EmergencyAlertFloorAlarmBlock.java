/*
 * A floor-standing variant of EmergencyAlertAlarmBlock: it takes FACING from the m_122424_ of the
 * placement context's m_8125_, its m_7898_ checks the block below against that block's UP face,
 * and it has a small fixed shape.
 */
package com.tallezo.firealarm;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public class EmergencyAlertFloorAlarmBlock extends EmergencyAlertAlarmBlock {
    /**
     * Spans 4..12 on x and z and 0..4 on y, which makes an 8 by 8 base, 4 high, centred on the
     * block's floor.
     */
    private static final VoxelShape SHAPE = m_49796_(4.0, 0.0, 4.0, 12.0, 4.0, 12.0);

    public EmergencyAlertFloorAlarmBlock(BlockBehaviour.Properties properties, boolean flashesWhenActive) {
        super(properties, flashesWhenActive);
    }

    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        return m_49966_().m_61124_(FACING, context.m_8125_().m_122424_());
    }

    @Override
    public boolean m_7898_(BlockState state, LevelReader level, BlockPos pos) {
        return level.m_8055_(pos.m_7495_()).m_60783_(level, pos.m_7495_(), Direction.UP);
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }
}

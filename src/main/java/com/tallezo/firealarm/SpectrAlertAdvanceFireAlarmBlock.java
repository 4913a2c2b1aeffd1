/*
 * A fire alarm device block that runs no random display tick effects and reports the flare effect
 * as present.
 */
package com.tallezo.firealarm;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class SpectrAlertAdvanceFireAlarmBlock extends FireAlarmDeviceBlock {
    public SpectrAlertAdvanceFireAlarmBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    /**
     * The empty body means no random client-side display effects run for this block.
     */
    @Override
    public void m_214162_(BlockState state, Level level, BlockPos pos, RandomSource random) {
    }

    @Override
    public boolean hasFlareEffect() {
        return true;
    }
}

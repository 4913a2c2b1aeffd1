/*
 * A FireAlarmDeviceBlock that reports through playsAlarmSound that it plays no alarm sound.
 */
package com.tallezo.firealarm;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class StrobeOnlyFireAlarmBlock extends FireAlarmDeviceBlock
{
    public StrobeOnlyFireAlarmBlock(BlockBehaviour.Properties properties)
    {
        super(properties);
    }

    @Override
    public boolean playsAlarmSound()
    {
        return false;
    }
}

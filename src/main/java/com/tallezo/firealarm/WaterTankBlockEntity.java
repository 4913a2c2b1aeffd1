/*
 * Keeps the water amount in the block entity's persistent data, clamped to 0..CAPACITY and read as
 * full while unset, and updates the block's LEVEL state when consumeWater or refill changes it.
 */
package com.tallezo.firealarm;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class WaterTankBlockEntity extends BlockEntity
{
    public static final int CAPACITY = 600;

    private static final String WATER_TAG = "WaterAmount";

    public WaterTankBlockEntity(BlockPos pos, BlockState state)
    {
        super(FireAlarmMod.WATER_TANK_BLOCK_ENTITY.get(), pos, state);
    }

    public int getWaterAmount()
    {
        if (!getPersistentData().m_128441_(WATER_TAG))
        {
            return CAPACITY;
        }

        return Math.max(0, Math.min(CAPACITY, getPersistentData().m_128451_(WATER_TAG)));
    }

    /**
     * Returns false only when already empty; otherwise it removes at least 1, stops at 0 and
     * returns true, so 5 left with a request of 10 leaves 0.
     */
    public boolean consumeWater(int amount)
    {
        int current = getWaterAmount();
        if (current <= 0)
        {
            return false;
        }

        getPersistentData().m_128405_(WATER_TAG, Math.max(0, current - Math.max(1, amount)));
        m_6596_();
        updateVisualLevel();
        return true;
    }

    public void refill()
    {
        getPersistentData().m_128405_(WATER_TAG, CAPACITY);
        m_6596_();
        updateVisualLevel();
    }

    private void updateVisualLevel()
    {
        // Skipped while no level is attached, as the block state cannot be written yet.
        if (f_58857_ == null)
        {
            return;
        }

        BlockState state = m_58900_();
        int visualLevel = visualLevelFor(getWaterAmount());
        if (state.m_61143_(WaterTankBlock.LEVEL) != visualLevel)
        {
            f_58857_.m_7731_(f_58858_, state.m_61124_(WaterTankBlock.LEVEL, visualLevel), 3);
        }
    }

    /**
     * With CAPACITY 600: 0 gives 0, 1..150 gives 1, 151..300 gives 2, above 300 gives 3.
     */
    private static int visualLevelFor(int amount)
    {
        if (amount <= 0)
        {
            return 0;
        }
        if (amount <= CAPACITY / 4)
        {
            return 1;
        }
        if (amount <= CAPACITY / 2)
        {
            return 2;
        }

        return 3;
    }

    @Override
    protected void m_183515_(CompoundTag tag)
    {
        super.m_183515_(tag);
        // Saves the clamped reading, so an unset amount is written as a full tank.
        tag.m_128405_(WATER_TAG, getWaterAmount());
    }

    @Override
    public void m_142466_(CompoundTag tag)
    {
        super.m_142466_(tag);
        // A missing key leaves the persistent data as it was; a present value is clamped before
        // being stored.
        if (tag.m_128441_(WATER_TAG))
        {
            getPersistentData().m_128405_(WATER_TAG, Math.max(0, Math.min(CAPACITY, tag.m_128451_(WATER_TAG))));
        }
    }
}

/*
 * Stores a fire starter's settings and periodically places fire near it. Range, interval, fire
 * size and enabled live in persistent data, are clamped on every read and write, and are also
 * mirrored into and out of the saved tag. serverTick counts cooldownTicks down; at zero it reloads
 * the cooldown and calls startRandomFire. That method samples random points within range, searches
 * near each one for a spot that can hold fire, and ignites a cluster of up to the configured size
 * around the first spot found.
 */
package com.tallezo.firealarm;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseFireBlock;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class RandomFireStarterBlockEntity extends BlockEntity {
    private static final String RANGE_TAG = "RangeBlocks";
    private static final String INTERVAL_TAG = "IntervalSeconds";
    private static final String SIZE_TAG = "FireSize";
    private static final String ENABLED_TAG = "Enabled";
    /**
     * Ticks left before the next attempt, kept only in memory; setSettings sets it to 20 so a
     * change is not followed by an immediate fire.
     */
    private int cooldownTicks;

    public RandomFireStarterBlockEntity(BlockPos pos, BlockState state) {
        super(FireAlarmMod.RANDOM_FIRE_STARTER_BLOCK_ENTITY.get(), pos, state);
    }

    /**
     * A disabled starter pins cooldownTicks at 0. After a firing the wait is intervalSeconds*20
     * decrements, so 60 seconds gives 1200 and the next attempt comes 1201 ticks later. The
     * cooldown restarts even when startRandomFire finds no spot.
     */
    public static void serverTick(Level level, BlockPos pos, BlockState state, RandomFireStarterBlockEntity starter) {
        if (!starter.isEnabled()) {
            starter.cooldownTicks = 0;
            return;
        }
        if (starter.cooldownTicks > 0) {
            starter.cooldownTicks--;
            return;
        }
        starter.cooldownTicks = starter.getIntervalSeconds() * 20;
        starter.startRandomFire(level, pos);
    }

    /**
     * A missing key falls back to 16, then clamps to 2..150; the next two getters do the same with
     * 60 (10..1800) and 2 (1..10).
     */
    public int getRangeBlocks() {
        int stored = getPersistentData().m_128441_(RANGE_TAG) ? getPersistentData().m_128451_(RANGE_TAG) : 16;
        return clampRange(stored);
    }

    public int getIntervalSeconds() {
        int stored = getPersistentData().m_128441_(INTERVAL_TAG) ? getPersistentData().m_128451_(INTERVAL_TAG) : 60;
        return clampIntervalSeconds(stored);
    }

    public int getFireSize() {
        int stored = getPersistentData().m_128441_(SIZE_TAG) ? getPersistentData().m_128451_(SIZE_TAG) : 2;
        return clampFireSize(stored);
    }

    /**
     * A missing key counts as enabled; only a stored false disables.
     */
    public boolean isEnabled() {
        return !getPersistentData().m_128441_(ENABLED_TAG) || getPersistentData().m_128471_(ENABLED_TAG);
    }

    /**
     * Each number is clamped before storing, e.g. range 500 stores 150 and interval 0 stores 10.
     */
    public void setSettings(int rangeBlocks, int intervalSeconds, int fireSize, boolean enabled) {
        getPersistentData().m_128405_(RANGE_TAG, clampRange(rangeBlocks));
        getPersistentData().m_128405_(INTERVAL_TAG, clampIntervalSeconds(intervalSeconds));
        getPersistentData().m_128405_(SIZE_TAG, clampFireSize(fireSize));
        getPersistentData().m_128379_(ENABLED_TAG, enabled);
        cooldownTicks = 20;
        m_6596_();
    }

    /**
     * Writes the effective values, defaults included, so a saved tag carries all four keys even
     * when persistent data lacked some.
     */
    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        tag.m_128405_(RANGE_TAG, getRangeBlocks());
        tag.m_128405_(INTERVAL_TAG, getIntervalSeconds());
        tag.m_128405_(SIZE_TAG, getFireSize());
        tag.m_128379_(ENABLED_TAG, isEnabled());
    }

    /**
     * Copies only keys present in the tag, clamping numbers on the way in; absent keys keep
     * whatever persistent data already holds, and cooldownTicks is not restored.
     */
    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        if (tag.m_128441_(RANGE_TAG)) {
            getPersistentData().m_128405_(RANGE_TAG, clampRange(tag.m_128451_(RANGE_TAG)));
        }
        if (tag.m_128441_(INTERVAL_TAG)) {
            getPersistentData().m_128405_(INTERVAL_TAG, clampIntervalSeconds(tag.m_128451_(INTERVAL_TAG)));
        }
        if (tag.m_128441_(SIZE_TAG)) {
            getPersistentData().m_128405_(SIZE_TAG, clampFireSize(tag.m_128451_(SIZE_TAG)));
        }
        if (tag.m_128441_(ENABLED_TAG)) {
            getPersistentData().m_128379_(ENABLED_TAG, tag.m_128471_(ENABLED_TAG));
        }
    }

    /**
     * Tries up to size*18 centres (size 2 gives 36); each axis offset is m_188503_(range*2+1)
     * minus range, e.g. bound 33 for range 16. It stops at the first centre where findIgnitionSpot
     * succeeds; if none do, no fire is placed.
     */
    private void startRandomFire(Level level, BlockPos origin) {
        RandomSource random = level.f_46441_;
        int range = getRangeBlocks();
        int size = getFireSize();
        for (int attempt = 0; attempt < size * 18; attempt++) {
            BlockPos center = origin.m_7918_(
                    random.m_188503_(range * 2 + 1) - range,
                    random.m_188503_(range * 2 + 1) - range,
                    random.m_188503_(range * 2 + 1) - range);
            BlockPos base = findIgnitionSpot(level, center);
            if (base != null) {
                igniteCluster(level, base, size, random);
                return;
            }
        }
    }

    /**
     * Checks the nine positions m_6630_ gives for yOffset 4 down to -4 and returns the first that
     * canPlaceFire accepts, so higher offsets win; null when none qualify.
     */
    private BlockPos findIgnitionSpot(Level level, BlockPos center) {
        for (int yOffset = 4; yOffset >= -4; yOffset--) {
            BlockPos candidate = center.m_6630_(yOffset);
            if (canPlaceFire(level, candidate)) {
                return candidate;
            }
        }
        return null;
    }

    /**
     * The origin placement needs no check, since findIgnitionSpot already accepted it. Each
     * remaining fire gets up to 10 random spots offset around origin, not around the previous
     * fire, so a cluster may end with fewer than size fires.
     */
    private void igniteCluster(Level level, BlockPos origin, int size, RandomSource random) {
        placeFire(level, origin);
        for (int count = 1; count < size; count++) {
            for (int attempt = 0; attempt < 10; attempt++) {
                BlockPos spread = origin.m_7918_(random.m_188503_(5) - 2, random.m_188503_(3) - 1, random.m_188503_(5) - 2);
                if (placeFire(level, spread)) {
                    break;
                }
            }
        }
    }

    /**
     * Returns whether a fire was placed so igniteCluster can stop retrying for that fire.
     */
    private boolean placeFire(Level level, BlockPos pos) {
        if (!canPlaceFire(level, pos)) {
            return false;
        }
        level.m_7731_(pos, BaseFireBlock.m_49245_(level, pos), 3);
        return true;
    }

    private boolean canPlaceFire(Level level, BlockPos pos) {
        BlockState state = level.m_8055_(pos);
        if (!state.m_60795_()) {
            return false;
        }
        BlockPos below = pos.m_7495_();
        if (level.m_46859_(below)) {
            return false;
        }
        if (!level.m_8055_(below).m_60783_(level, below, Direction.UP)) {
            return false;
        }
        return Blocks.f_50083_.m_49966_().m_60710_(level, pos);
    }

    /**
     * Shared by the getters, setSettings and load so every path uses the same bounds;
     * clampRange(1) gives 2 and clampRange(200) gives 150.
     */
    private static int clampRange(int value) {
        return Math.max(2, Math.min(150, value));
    }

    private static int clampIntervalSeconds(int value) {
        return Math.max(10, Math.min(1800, value));
    }

    private static int clampFireSize(int value) {
        return Math.max(1, Math.min(10, value));
    }
}

/*
 * Measures heat near a sprinkler by counting heat-source blocks in a box around it and weighting
 * each count by a per-source heat setting. It reports that reading to nearby players when
 * debugging is on, and popSprinkler sets a sprinkler off. Every tuning value is read from
 * FireAlarmSettings when needed, so neither this class nor HeatSourceTotals keeps a setting
 * between calls. Each heat query runs through the three-argument heatSourceTotals.
 */
package com.tallezo.firealarm;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CampfireBlock;
import net.minecraft.world.level.block.state.BlockState;

public final class SprinklerRealism
{
    /**
     * Possible values of mode(), which returns the raw setting as an int without checking it
     * against these two.
     */
    public static final int MODE_TIME_BASED = 1;
    public static final int MODE_HEAT_BASED = 2;

    private SprinklerRealism()
    {
    }

    /**
     * This and the accessors below read their setting by key on every call, passing the matching
     * FireAlarmConfig constant alongside, so a changed setting applies on the next call.
     */
    public static boolean isEnabled()
    {
        return FireAlarmSettings.boolValue("realisticSprinklers", FireAlarmConfig.REALISTIC_SPRINKLERS);
    }

    public static boolean debugEnabled()
    {
        return FireAlarmSettings.boolValue("sprinklerHeatDebug", FireAlarmConfig.SPRINKLER_HEAT_DEBUG);
    }

    public static int mode()
    {
        return FireAlarmSettings.intValue("realisticSprinklerMode", FireAlarmConfig.REALISTIC_SPRINKLER_MODE);
    }

    public static int exposureLimitTicks()
    {
        return FireAlarmSettings.intValue("realisticSprinklerTimeLimitTicks", FireAlarmConfig.REALISTIC_SPRINKLER_TIME_LIMIT_TICKS);
    }

    public static int heatToActivate()
    {
        return FireAlarmSettings.intValue("realisticSprinklerActivationHeat", FireAlarmConfig.REALISTIC_SPRINKLER_ACTIVATION_HEAT);
    }

    public static int fireHeat()
    {
        return FireAlarmSettings.intValue("realisticSprinklerFireHeat", FireAlarmConfig.REALISTIC_SPRINKLER_FIRE_HEAT);
    }

    public static int lavaHeat()
    {
        return FireAlarmSettings.intValue("realisticSprinklerLavaHeat", FireAlarmConfig.REALISTIC_SPRINKLER_LAVA_HEAT);
    }

    public static int otherHeat()
    {
        return FireAlarmSettings.intValue("realisticSprinklerOtherHeat", FireAlarmConfig.REALISTIC_SPRINKLER_OTHER_HEAT);
    }

    public static int fireHeatIntervalTicks()
    {
        return FireAlarmSettings.intValue("realisticSprinklerFireHeatIntervalTicks", FireAlarmConfig.REALISTIC_SPRINKLER_FIRE_HEAT_INTERVAL_TICKS);
    }

    public static int lavaHeatIntervalTicks()
    {
        return FireAlarmSettings.intValue("realisticSprinklerLavaHeatIntervalTicks", FireAlarmConfig.REALISTIC_SPRINKLER_LAVA_HEAT_INTERVAL_TICKS);
    }

    public static int otherHeatIntervalTicks()
    {
        return FireAlarmSettings.intValue("realisticSprinklerOtherHeatIntervalTicks", FireAlarmConfig.REALISTIC_SPRINKLER_OTHER_HEAT_INTERVAL_TICKS);
    }

    /**
     * True only when the weighted total is positive, so sources whose configured heat is zero do
     * not count; this form scans downward only.
     */
    public static boolean hasHeatSource(Level level, BlockPos sprinklerPos)
    {
        return totalHeat(level, sprinklerPos) > 0;
    }

    public static boolean hasHeatSource(Level level, BlockPos sprinklerPos, boolean includeAbove)
    {
        return totalHeat(level, sprinklerPos, includeAbove) > 0;
    }

    public static int totalHeat(Level level, BlockPos sprinklerPos)
    {
        HeatSourceTotals totals = heatSourceTotals(level, sprinklerPos);
        return totals.fireHeat() + totals.lavaHeat() + totals.otherHeat();
    }

    public static int totalHeat(Level level, BlockPos sprinklerPos, boolean includeAbove)
    {
        HeatSourceTotals totals = heatSourceTotals(level, sprinklerPos, includeAbove);
        return totals.fireHeat() + totals.lavaHeat() + totals.otherHeat();
    }

    public static HeatSourceTotals heatSourceTotals(Level level, BlockPos sprinklerPos)
    {
        return heatSourceTotals(level, sprinklerPos, false);
    }

    /**
     * Reads every block in the inclusive box from min to max. With horizontal range 3 and down
     * range 4, x and z span -3..3 and y spans -4..0, giving 7*7*5 = 245 blocks; includeAbove
     * raises the top to +4 for 7*7*9 = 441. Each call rescans the whole box.
     */
    public static HeatSourceTotals heatSourceTotals(Level level, BlockPos sprinklerPos, boolean includeAbove)
    {
        int horizontalRange = FireAlarmSettings.intValue("sprinklerHorizontalRange", FireAlarmConfig.SPRINKLER_HORIZONTAL_RANGE);
        int downRange = FireAlarmSettings.intValue("sprinklerDownRange", FireAlarmConfig.SPRINKLER_DOWN_RANGE);
        BlockPos min = sprinklerPos.m_7918_(-horizontalRange, -downRange, -horizontalRange);
        BlockPos max = sprinklerPos.m_7918_(horizontalRange, includeAbove ? downRange : 0, horizontalRange);
        // Counts of fire, lava and lit campfire blocks in the area
        int[] counts = {0, 0, 0};

        // An array is used because the lambda cannot reassign a captured local; indexes 0, 1 and 2
        // follow the order in countHeatSource and the record constructor.
        BlockPos.m_121990_(min, max).forEach(pos ->
            countHeatSource(level.m_8055_(pos), counts)
        );

        return new HeatSourceTotals(counts[0], counts[1], counts[2]);
    }

    public static void showDebug(Level level, BlockPos sprinklerPos, boolean piped, int storedHeat)
    {
        showDebug(level, sprinklerPos, piped, storedHeat, false);
    }

    /**
     * Returns before any scan unless the debug setting is on. The message compares the stored heat
     * passed in with the activation threshold, then adds the weighted heat found now and the block
     * coordinates.
     */
    public static void showDebug(Level level, BlockPos sprinklerPos, boolean piped, int storedHeat, boolean includeAbove)
    {
        if (!debugEnabled())
        {
            return;
        }

        HeatSourceTotals totals = heatSourceTotals(level, sprinklerPos, includeAbove);
        String type = piped ? "Piped sprinkler" : "Sprinkler";
        Component message = Component.m_237113_(type
            + " heat " + storedHeat + " / " + heatToActivate()
            + " nearby " + totals.totalHeat()
            + " at " + sprinklerPos.m_123341_() + " " + sprinklerPos.m_123342_() + " " + sprinklerPos.m_123343_());

        level.m_6907_().forEach(player ->
        {
            // Squared distance from the block center is compared with 100, so only players within
            // 10 blocks get the message.
            if (player.m_20275_(sprinklerPos.m_123341_() + 0.5, sprinklerPos.m_123342_() + 0.5, sprinklerPos.m_123343_() + 0.5) <= 100.0D)
            {
                player.m_5661_(message, true);
            }
        });
    }

    /**
     * Puts a state into at most one bucket because each match returns: either of the first two
     * blocks counts as fire, the next as lava, and the last bucket takes either of two blocks only
     * while the campfire boolean property is true. Any other state is ignored.
     */
    private static void countHeatSource(BlockState state, int[] counts)
    {
        if (state.m_60713_(Blocks.f_50083_) || state.m_60713_(Blocks.f_50084_))
        {
            counts[0]++;
            return;
        }

        if (state.m_60713_(Blocks.f_49991_))
        {
            counts[1]++;
            return;
        }

        if ((state.m_60713_(Blocks.f_50683_) || state.m_60713_(Blocks.f_50684_)) && state.m_61143_(CampfireBlock.f_51227_))
        {
            counts[2]++;
        }
    }

    /**
     * Sets ACTIVATED (and for the piped kind turns FLOWING off) with update flag 3, which notifies
     * neighbors and sends the change to clients. The block entity is then fetched at the same
     * position and marked self-triggered; if it is missing or of another type, that step is
     * skipped. Devices in the original state's group are then activated.
     */
    public static void popSprinkler(Level level, BlockPos pos, BlockState state, boolean piped)
    {
        if (piped)
        {
            level.m_7731_(pos, state.m_61124_(PipedSprinklerBlock.ACTIVATED, true).m_61124_(PipedSprinklerBlock.FLOWING, false), 3);
            if (level.m_7702_(pos) instanceof PipedSprinklerBlockEntity sprinkler)
            {
                sprinkler.setSelfTriggered(true);
            }
        }
        else
        {
            level.m_7731_(pos, state.m_61124_(SprinklerBlock.ACTIVATED, true), 3);
            if (level.m_7702_(pos) instanceof SprinklerBlockEntity sprinkler)
            {
                sprinkler.setSelfTriggered(true);
            }
        }
        AlarmSystem.activateNearbyDevices(level, pos, false, FireAlarmGroups.groupOf(state));
    }

    /**
     * Keeps raw counts and multiplies by the heat settings on each call, so the settings at read
     * time apply. Example: 2 fire at 5 heat and 1 lava at 10 gives totalHeat 20.
     */
    public record HeatSourceTotals(int fireSources, int lavaSources, int otherSources)
    {
        public int fireHeat()
        {
            return fireSources * SprinklerRealism.fireHeat();
        }

        public int lavaHeat()
        {
            return lavaSources * SprinklerRealism.lavaHeat();
        }

        public int otherHeat()
        {
            return otherSources * SprinklerRealism.otherHeat();
        }

        public int totalHeat()
        {
            return fireHeat() + lavaHeat() + otherHeat();
        }
    }
}

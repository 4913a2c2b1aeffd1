/*
 * Server-side state and tick logic for a sprinkler block. On every tick it refreshes a cache of
 * same-group system devices and, for an activated ceiling-facing sprinkler, flips a two-frame flow
 * animation. Every 20 ticks it either clears fire in a box around an activated sprinkler or, with
 * realism enabled, gathers heat and pops the sprinkler once a threshold is reached. The display
 * name and the self-triggered flag live in the persistent data tag, while all counters are plain
 * fields shared between serverTick and its helpers.
 */
package com.tallezo.firealarm;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CampfireBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class SprinklerBlockEntity extends BlockEntity {
    private static final int CHECK_INTERVAL_TICKS = 20;
    private static final int FLOW_FRAME_INTERVAL_TICKS = 8;
    private static final String NAME_TAG = "SprinklerName";
    private static final String TRIGGERED_SELF_TAG = "TriggeredSelf";
    /**
     * Keyed by the sprinkler's group; serverTick advances it every tick so that
     * cachedSystemDevices can answer from it.
     */
    private final FireSystemDeviceCache systemCache = new FireSystemDeviceCache(
            "Sprinkler",
            AlarmSystem.activationDevicePredicate()
    );

    /**
     * Counts down one per tick. Because it starts at 0, the first tick already runs a check, and
     * after that one runs every 20 ticks.
     */
    private int checkCooldown;
    private int flowFrameCooldown;
    /**
     * Used only in time-based mode: consecutive exposure, raised by 20 for each check that finds
     * heat and set to 0 by any check that does not.
     */
    private int heatExposureTicks;
    /**
     * Running total for heat-accumulation mode; nothing here lowers it except the reset to 0 when
     * the sprinkler pops.
     */
    private int storedHeat;
    /**
     * Per-kind cooldowns in ticks, each lowered by 20 per check and never below 0.
     */
    private int fireHeatCooldown;
    private int lavaHeatCooldown;
    private int otherHeatCooldown;

    public SprinklerBlockEntity(BlockPos pos, BlockState state) {
        super(FireAlarmMod.SPRINKLER_BLOCK_ENTITY.get(), pos, state);
    }

    public String getSprinklerName() {
        String customName = getPersistentData().m_128461_(NAME_TAG);
        // A blank stored name falls back to "Sprinkler x y z", built from the block position.
        return customName.isBlank() ? defaultSprinklerName() : customName;
    }

    public void setSprinklerName(String name) {
        // Text that is blank after trimming deletes the tag so the default name returns; otherwise
        // at most the first 64 characters are stored, the same limit as the name field on the
        // screen.
        String trimmed = name.trim();
        if (trimmed.isBlank()) {
            getPersistentData().m_128473_(NAME_TAG);
        } else {
            getPersistentData().m_128359_(NAME_TAG, trimmed.substring(0, Math.min(trimmed.length(), 64)));
        }
        m_6596_();
    }

    public List<BlockPos> cachedSystemDevices(Level level, BlockPos pos, int group) {
        return systemCache.positions(level, pos, group);
    }

    public boolean wasSelfTriggered() {
        return getPersistentData().m_128471_(TRIGGERED_SELF_TAG);
    }

    public void setSelfTriggered(boolean selfTriggered) {
        getPersistentData().m_128379_(TRIGGERED_SELF_TAG, selfTriggered);
        m_6596_();
    }

    private String defaultSprinklerName() {
        return "Sprinkler " + f_58858_.m_123341_() + " " + f_58858_.m_123342_() + " " + f_58858_.m_123343_();
    }

    /**
     * Cache and animation run every tick; the costlier fire and heat checks run only when
     * checkCooldown has run out.
     */
    public static void serverTick(Level level, BlockPos pos, BlockState state, SprinklerBlockEntity sprinkler) {
        sprinkler.systemCache.tick(level, pos, FireAlarmGroups.groupOf(state));

        if (state.m_61143_(SprinklerBlock.ACTIVATED)) {
            sprinkler.tickActiveState(level, pos, state);
        }

        sprinkler.checkCooldown--;

        if (sprinkler.checkCooldown > 0) {
            return;
        }

        sprinkler.checkCooldown = CHECK_INTERVAL_TICKS;
        // Ceiling-facing sprinklers also sense heat above them, so this flag goes to both the
        // debug display and the heat lookup.
        boolean ceilingFacing = state.m_60734_() instanceof CeilingFacingSprinklerBlock;
        SprinklerRealism.showDebug(level, pos, false, sprinkler.storedHeat, ceilingFacing);

        // Once activated, a sprinkler only keeps clearing fire; it no longer gathers heat.
        if (state.m_61143_(SprinklerBlock.ACTIVATED)) {
            sprinkler.extinguishNearbyFire(level, pos);
        } else if (SprinklerRealism.isEnabled()) {
            sprinkler.checkRealisticActivation(level, pos, state);
        }
    }

    private void tickActiveState(Level level, BlockPos pos, BlockState state) {
        // Only the ceiling-facing model has the FLOW_FRAME property, so other sprinklers skip the
        // animation.
        if (!(state.m_60734_() instanceof CeilingFacingSprinklerBlock)) {
            return;
        }

        flowFrameCooldown--;

        if (flowFrameCooldown > 0) {
            return;
        }

        flowFrameCooldown = FLOW_FRAME_INTERVAL_TICKS;
        // Alternates between 0 and 1; a swap every 8 ticks gives a full two-frame cycle of 16
        // ticks.
        int nextFrame = state.m_61143_(CeilingFacingSprinklerBlock.FLOW_FRAME) == 0 ? 1 : 0;

        level.m_7731_(pos, state.m_61124_(CeilingFacingSprinklerBlock.FLOW_FRAME, nextFrame), 3);
    }

    private void checkRealisticActivation(Level level, BlockPos pos, BlockState state) {
        boolean ceilingFacing = state.m_60734_() instanceof CeilingFacingSprinklerBlock;

        // Mode 1 pops after continuous exposure; other modes accumulate heat from sources.
        if (SprinklerRealism.mode() == SprinklerRealism.MODE_TIME_BASED) {
            if (SprinklerRealism.hasHeatSource(level, pos, ceilingFacing)) {
                // Each check stands for 20 ticks of exposure. With a 100-tick limit, five checks
                // in a row that find heat pop the sprinkler, while a single check without heat
                // starts the count over.
                heatExposureTicks += CHECK_INTERVAL_TICKS;
            } else {
                heatExposureTicks = 0;
            }

            if (heatExposureTicks >= SprinklerRealism.exposureLimitTicks()) {
                heatExposureTicks = 0;
                SprinklerRealism.popSprinkler(level, pos, state, false);
            }
            return;
        }

        // Cleared so that switching back to time-based mode starts from zero exposure.
        heatExposureTicks = 0;
        addHeatFromSources(level, pos, ceilingFacing);

        if (storedHeat >= SprinklerRealism.heatToActivate()) {
            storedHeat = 0;
            SprinklerRealism.popSprinkler(level, pos, state, false);
        }
    }

    private void addHeatFromSources(Level level, BlockPos pos, boolean includeAbove) {
        // Fire, lava and other sources each add their heat at most once per their own interval.
        // For example, with a 50-tick interval the first check with fire adds heat and sets 50;
        // the next checks lower it to 30, 10 and then 0, so heat is added again on the fourth
        // check, 60 ticks later.
        SprinklerRealism.HeatSourceTotals totals = SprinklerRealism.heatSourceTotals(level, pos, includeAbove);

        fireHeatCooldown = tickCooldown(fireHeatCooldown);
        lavaHeatCooldown = tickCooldown(lavaHeatCooldown);
        otherHeatCooldown = tickCooldown(otherHeatCooldown);

        if (totals.fireSources() > 0 && fireHeatCooldown == 0) {
            storedHeat += totals.fireHeat();
            fireHeatCooldown = SprinklerRealism.fireHeatIntervalTicks();
        } else if (totals.fireSources() == 0) {
            fireHeatCooldown = 0;
        }

        if (totals.lavaSources() > 0 && lavaHeatCooldown == 0) {
            storedHeat += totals.lavaHeat();
            lavaHeatCooldown = SprinklerRealism.lavaHeatIntervalTicks();
        } else if (totals.lavaSources() == 0) {
            lavaHeatCooldown = 0;
        }

        if (totals.otherSources() > 0 && otherHeatCooldown == 0) {
            storedHeat += totals.otherHeat();
            otherHeatCooldown = SprinklerRealism.otherHeatIntervalTicks();
        } else if (totals.otherSources() == 0) {
            otherHeatCooldown = 0;
        }
    }

    /**
     * Lowers by the 20 ticks between checks and stops at 0; for example, 10 becomes 0, not -10.
     */
    private static int tickCooldown(int cooldown) {
        return Math.max(0, cooldown - CHECK_INTERVAL_TICKS);
    }

    private void extinguishNearbyFire(Level level, BlockPos sprinklerPos) {
        // Reads the block entity's own current state to choose the shape of the wet area.
        if (m_58900_().m_60734_() instanceof CeilingFacingSprinklerBlock) {
            extinguishAboveAndBelowFire(level, sprinklerPos);
            return;
        }

        extinguishDownwardFire(level, sprinklerPos);
    }

    private void extinguishDownwardFire(Level level, BlockPos sprinklerPos) {
        int horizontalRange = FireAlarmSettings.intValue(
                "sprinklerHorizontalRange",
                FireAlarmConfig.SPRINKLER_HORIZONTAL_RANGE
        );
        int downRange = FireAlarmSettings.intValue(
                "sprinklerDownRange",
                FireAlarmConfig.SPRINKLER_DOWN_RANGE
        );

        // The box reaches horizontalRange out on each side and downRange below, but not above the
        // sprinkler; with ranges 3 and 5 that is 7 by 6 by 7 = 294 positions.
        BlockPos min = sprinklerPos.m_7918_(-horizontalRange, -downRange, -horizontalRange);
        BlockPos max = sprinklerPos.m_7918_(horizontalRange, 0, horizontalRange);

        BlockPos.m_121990_(min, max).forEach(pos -> extinguishFireAt(level, pos));
    }

    private void extinguishAboveAndBelowFire(Level level, BlockPos sprinklerPos) {
        int horizontalRange = FireAlarmSettings.intValue(
                "sprinklerHorizontalRange",
                FireAlarmConfig.SPRINKLER_HORIZONTAL_RANGE
        );
        int verticalRange = FireAlarmSettings.intValue(
                "sprinklerDownRange",
                FireAlarmConfig.SPRINKLER_DOWN_RANGE
        );

        // The down-range setting is used both above and below, so ranges 3 and 5 give a box of 7
        // by 11 by 7 positions.
        BlockPos min = sprinklerPos.m_7918_(-horizontalRange, -verticalRange, -horizontalRange);
        BlockPos max = sprinklerPos.m_7918_(horizontalRange, verticalRange, horizontalRange);

        BlockPos.m_121990_(min, max).forEach(pos -> extinguishFireAt(level, pos));
    }

    private void extinguishFireAt(Level level, BlockPos pos) {
        BlockState fireState = level.m_8055_(pos);

        // The first two block kinds are removed outright.
        if (fireState.m_60713_(Blocks.f_50083_) || fireState.m_60713_(Blocks.f_50084_)) {
            level.m_7471_(pos, false);
            return;
        }

        // The two campfire blocks are kept and are changed only when their CampfireBlock.f_51227_
        // flag is true, which is then set to false.
        if ((fireState.m_60713_(Blocks.f_50683_) || fireState.m_60713_(Blocks.f_50684_))
                && fireState.m_61143_(CampfireBlock.f_51227_)) {
            level.m_7731_(
                    pos,
                    fireState.m_61124_(CampfireBlock.f_51227_, false),
                    3
            );
        }
    }
}

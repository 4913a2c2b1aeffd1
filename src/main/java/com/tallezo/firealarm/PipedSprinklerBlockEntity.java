/*
 * Holds the per-sprinkler state behind PipedSprinklerBlock: a name and a self-triggered flag in
 * persistent data, a FireSystemDeviceCache, and in-memory heat counters. serverTick refreshes the
 * cache on every call but does the rest once per 20-call interval. In that interval it draws pipe
 * water while ACTIVATED, keeps FLOWING equal to whether water was drawn, and puts out blocks in
 * range while flowing. When SprinklerRealism is enabled, it also runs heat checks that can call
 * popSprinkler on a sprinkler that is not yet activated. The heat counters and cooldowns are plain
 * fields that are not written to persistent data here.
 */
package com.tallezo.firealarm;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CampfireBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class PipedSprinklerBlockEntity extends BlockEntity {
    /**
     * Exposure time and heat cooldowns both advance in steps of this value, because the heat code
     * runs once per interval.
     */
    private static final int CHECK_INTERVAL_TICKS = 20;
    private static final int WATER_USE_PER_CHECK = 1;
    private static final String NAME_TAG = "SprinklerName";
    private static final String TRIGGERED_SELF_TAG = "TriggeredSelf";

    /**
     * There is one cache per sprinkler; serverTick ticks it on every call, and cachedSystemDevices
     * reads positions from it for a given group.
     */
    private final FireSystemDeviceCache systemCache = new FireSystemDeviceCache(
            "Piped sprinkler",
            AlarmSystem.activationDevicePredicate());
    /**
     * Starts at 0, so the first serverTick decrements it to -1 and runs a full check at once.
     */
    private int checkCooldown;
    private int heatExposureTicks;
    /**
     * In heat mode, heat builds up across checks and drops to 0 only when it reaches
     * heatToActivate.
     */
    private int storedHeat;
    /**
     * These are the ticks left before each source kind may add heat again; tickCooldown lowers
     * each by 20 per check and never below 0.
     */
    private int fireHeatCooldown;
    private int lavaHeatCooldown;
    private int otherHeatCooldown;

    public PipedSprinklerBlockEntity(BlockPos pos, BlockState state) {
        super(FireAlarmMod.PIPED_SPRINKLER_BLOCK_ENTITY.get(), pos, state);
    }

    public String getSprinklerName() {
        String name = this.getPersistentData().m_128461_(NAME_TAG);
        // A blank stored name falls back to the coordinate-based default.
        return name.isBlank() ? defaultSprinklerName() : name;
    }

    public void setSprinklerName(String name) {
        // The input is trimmed first. A blank result removes the tag so the default name shows; a
        // longer name is cut to 64 characters, so 70 characters keep the first 64.
        String trimmed = name.trim();
        if (trimmed.isBlank()) {
            this.getPersistentData().m_128473_(NAME_TAG);
        } else {
            this.getPersistentData().m_128359_(NAME_TAG, trimmed.substring(0, Math.min(trimmed.length(), 64)));
        }
        this.m_6596_();
    }

    public List<BlockPos> cachedSystemDevices(Level level, BlockPos pos, int group) {
        return this.systemCache.positions(level, pos, group);
    }

    public boolean wasSelfTriggered() {
        return this.getPersistentData().m_128471_(TRIGGERED_SELF_TAG);
    }

    public void setSelfTriggered(boolean selfTriggered) {
        this.getPersistentData().m_128379_(TRIGGERED_SELF_TAG, selfTriggered);
        this.m_6596_();
    }

    private String defaultSprinklerName() {
        // A sprinkler at 10, 64, -3 gets "Piped Sprinkler 10 64 -3".
        return "Piped Sprinkler " + this.f_58858_.m_123341_() + " " + this.f_58858_.m_123342_() + " " + this.f_58858_.m_123343_();
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, PipedSprinklerBlockEntity sprinkler) {
        // The cache tick runs before the cooldown test, so it happens on every call and uses the
        // group from the current state.
        sprinkler.systemCache.tick(level, pos, FireAlarmGroups.groupOf(state));

        // The rest of the method runs once per 20 calls: a cooldown of 1 becomes 0, the check
        // proceeds, and the cooldown resets to 20.
        sprinkler.checkCooldown--;
        if (sprinkler.checkCooldown > 0) {
            return;
        }
        sprinkler.checkCooldown = CHECK_INTERVAL_TICKS;

        // storedHeat is passed on every check, including time-based mode, where nothing in this
        // class adds to it.
        SprinklerRealism.showDebug(level, pos, true, sprinkler.storedHeat);

        if (state.m_61143_(PipedSprinklerBlock.ACTIVATED)) {
            // One unit of water is drawn from PipeNetwork on each check while ACTIVATED, and the
            // boolean result decides FLOWING.
            boolean flowing = PipeNetwork.consumeWater(level, pos, WATER_USE_PER_CHECK);
            if (state.m_61143_(PipedSprinklerBlock.FLOWING) != flowing) {
                // The state is written only when FLOWING changes. It is then re-read so the
                // ACTIVATED test further down sees the stored block.
                level.m_7731_(pos, state.m_61124_(PipedSprinklerBlock.FLOWING, flowing), 3);
                state = level.m_8055_(pos);
            }
            if (flowing) {
                sprinkler.extinguishNearbyFire(level, pos);
            }
        } else if (state.m_61143_(PipedSprinklerBlock.FLOWING)) {
            // An inactive sprinkler still marked FLOWING is cleared here, so particles stop once
            // activation ends.
            level.m_7731_(pos, state.m_61124_(PipedSprinklerBlock.FLOWING, false), 3);
            state = level.m_8055_(pos);
        }

        // Heat checks run only when realism is enabled and only for sprinklers not yet ACTIVATED;
        // an activated sprinkler keeps its counters as they were.
        if (!state.m_61143_(PipedSprinklerBlock.ACTIVATED) && SprinklerRealism.isEnabled()) {
            sprinkler.checkRealisticActivation(level, pos, state);
        }
    }

    private void checkRealisticActivation(Level level, BlockPos pos, BlockState state) {
        // In time-based mode each check near a heat source adds 20 ticks of exposure, and any
        // check without one resets exposure to 0. With a limit of 100, five checks in a row pop
        // the sprinkler.
        if (SprinklerRealism.mode() == SprinklerRealism.MODE_TIME_BASED) {
            if (SprinklerRealism.hasHeatSource(level, pos)) {
                this.heatExposureTicks += CHECK_INTERVAL_TICKS;
            } else {
                this.heatExposureTicks = 0;
            }
            if (this.heatExposureTicks >= SprinklerRealism.exposureLimitTicks()) {
                this.heatExposureTicks = 0;
                SprinklerRealism.popSprinkler(level, pos, state, true);
            }
            return;
        }

        // Heat mode clears the exposure counter, so switching back to time-based mode starts from
        // zero.
        this.heatExposureTicks = 0;
        addHeatFromSources(level, pos);
        if (this.storedHeat >= SprinklerRealism.heatToActivate()) {
            // storedHeat is reset before popSprinkler, so any heat above the threshold is
            // discarded.
            this.storedHeat = 0;
            SprinklerRealism.popSprinkler(level, pos, state, true);
        }
    }

    private void addHeatFromSources(Level level, BlockPos pos) {
        SprinklerRealism.HeatSourceTotals totals = SprinklerRealism.heatSourceTotals(level, pos);

        // All three cooldowns count down first. A cooldown set to 40 drops to 20 on the next check
        // and to 0 on the one after, so that source adds heat again two checks later.
        this.fireHeatCooldown = tickCooldown(this.fireHeatCooldown);
        this.lavaHeatCooldown = tickCooldown(this.lavaHeatCooldown);
        this.otherHeatCooldown = tickCooldown(this.otherHeatCooldown);

        // Each source kind adds its heat at most once per its interval. A kind with no sources has
        // its cooldown zeroed, so it adds heat on the first check it reappears.
        if (totals.fireSources() > 0 && this.fireHeatCooldown == 0) {
            this.storedHeat += totals.fireHeat();
            this.fireHeatCooldown = SprinklerRealism.fireHeatIntervalTicks();
        } else if (totals.fireSources() == 0) {
            this.fireHeatCooldown = 0;
        }

        if (totals.lavaSources() > 0 && this.lavaHeatCooldown == 0) {
            this.storedHeat += totals.lavaHeat();
            this.lavaHeatCooldown = SprinklerRealism.lavaHeatIntervalTicks();
        } else if (totals.lavaSources() == 0) {
            this.lavaHeatCooldown = 0;
        }

        if (totals.otherSources() > 0 && this.otherHeatCooldown == 0) {
            this.storedHeat += totals.otherHeat();
            this.otherHeatCooldown = SprinklerRealism.otherHeatIntervalTicks();
        } else if (totals.otherSources() == 0) {
            this.otherHeatCooldown = 0;
        }
    }

    private static int tickCooldown(int cooldown) {
        // For example, 30 becomes 10, and 10 becomes 0 rather than -10.
        return Math.max(0, cooldown - CHECK_INTERVAL_TICKS);
    }

    private void extinguishNearbyFire(Level level, BlockPos sprinklerPos) {
        // Both ranges are read from FireAlarmSettings on every flowing check, with FireAlarmConfig
        // values as defaults.
        int horizontalRange = FireAlarmSettings.intValue("sprinklerHorizontalRange", FireAlarmConfig.SPRINKLER_HORIZONTAL_RANGE);
        int downRange = FireAlarmSettings.intValue("sprinklerDownRange", FireAlarmConfig.SPRINKLER_DOWN_RANGE);
        // The box spans horizontalRange each way horizontally and runs from downRange below up to
        // the sprinkler's own level. With 3 and 5 that is 7 × 6 × 7 = 294 positions.
        BlockPos min = sprinklerPos.m_7918_(-horizontalRange, -downRange, -horizontalRange);
        BlockPos max = sprinklerPos.m_7918_(horizontalRange, 0, horizontalRange);

        BlockPos.m_121990_(min, max).forEach(pos -> {
            BlockState fireState = level.m_8055_(pos);
            // Two block types are removed with m_7471_. Two others keep their block and only have
            // CampfireBlock.f_51227_ set to false, and only when it was true.
            if (fireState.m_60713_(Blocks.f_50083_) || fireState.m_60713_(Blocks.f_50084_)) {
                level.m_7471_(pos, false);
            } else if ((fireState.m_60713_(Blocks.f_50683_) || fireState.m_60713_(Blocks.f_50684_))
                    && fireState.m_61143_(CampfireBlock.f_51227_)) {
                level.m_7731_(pos, fireState.m_61124_(CampfireBlock.f_51227_, false), 3);
            }
        });
    }
}

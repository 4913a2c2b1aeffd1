/*
 * Watches a box of blocks around a detector on the server and, once per check interval, counts the
 * heat-source blocks in it. More sources than the configured allowance marks the detector
 * triggered and activates nearby alarm devices. serverTick drives everything: it refreshes the
 * device cache on every tick, then runs the count only when the cooldown runs out. The device name
 * is kept in the block entity's persistent data, with a name built from the position as the
 * fallback.
 */
package com.tallezo.firealarm;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CampfireBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class HeatDetectorBlockEntity extends BlockEntity {
    private static final int CHECK_INTERVAL_TICKS = 20;
    private static final String NAME_TAG = "DeviceName";

    /**
     * Refreshed on every server tick with the block's group, and read back through
     * cachedSystemDevices.
     */
    private final FireSystemDeviceCache systemCache =
            new FireSystemDeviceCache("Heat detector", AlarmSystem.activationDevicePredicate());

    /**
     * Starts at zero, so the first tick drops it to -1 and checks at once. After that it is reset
     * to 20 and counts down, giving one check every 20 ticks.
     */
    private int checkCooldown;
    private boolean triggered;

    public HeatDetectorBlockEntity(BlockPos pos, BlockState blockState) {
        super(FireAlarmMod.HEAT_DETECTOR_BLOCK_ENTITY.get(), pos, blockState);
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, HeatDetectorBlockEntity detector) {
        detector.systemCache.tick(level, pos, FireAlarmGroups.groupOf(state));
        detector.checkCooldown--;
        if (detector.checkCooldown > 0) {
            return;
        }

        detector.checkCooldown = CHECK_INTERVAL_TICKS;
        int heatSources = detector.countHeatSources(level, pos);
        // The allowance is exclusive: with an allowance of 2, two sources leave the detector idle
        // and three trigger it. Activation repeats on every check while the count stays over the
        // allowance.
        detector.triggered = heatSources > FireAlarmSettings.intValue("heatDetectorAllowedHeatSources", FireAlarmConfig.HEAT_DETECTOR_ALLOWED_HEAT_SOURCES);
        if (detector.triggered) {
            AlarmSystem.activateNearbyDevices(level, pos, FireAlarmSettings.boolValue("activateFromHeatDetector", FireAlarmConfig.SPRINKLERS_ACTIVATE_FROM_HEAT_DETECTOR));
        }
    }

    public boolean isTriggered() {
        return this.triggered;
    }

    public List<BlockPos> cachedSystemDevices(Level level, BlockPos pos, int group) {
        return this.systemCache.positions(level, pos, group);
    }

    public String getDeviceName() {
        String name = this.getPersistentData().m_128461_(NAME_TAG);
        // A blank stored value falls back to the generated default.
        return name.isBlank() ? this.defaultName() : name;
    }

    public void setDeviceName(String name) {
        String trimmed = name.trim();
        if (trimmed.isBlank()) {
            this.getPersistentData().m_128473_(NAME_TAG);
        } else {
            // Names are trimmed and capped at 64 characters. A blank name removes the key, so
            // getDeviceName returns the default.
            this.getPersistentData().m_128359_(NAME_TAG, trimmed.substring(0, Math.min(trimmed.length(), 64)));
        }
        this.m_6596_();
    }

    private String defaultName() {
        // The three components of f_58858_ are joined with spaces, so components 10, 64 and -3
        // give "Heat Detector 10 64 -3".
        return "Heat Detector " + this.f_58858_.m_123341_() + " " + this.f_58858_.m_123342_() + " " + this.f_58858_.m_123343_();
    }

    private int countHeatSources(Level level, BlockPos detectorPos) {
        int horizontalRange = FireAlarmSettings.intValue("heatDetectorHorizontalRange", FireAlarmConfig.HEAT_DETECTOR_HORIZONTAL_RANGE);
        int downRange = FireAlarmSettings.intValue("heatDetectorDownRange", FireAlarmConfig.HEAT_DETECTOR_DOWN_RANGE);
        // The box reaches downRange blocks below the detector but never above it.
        BlockPos min = detectorPos.m_7918_(-horizontalRange, -downRange, -horizontalRange);
        BlockPos max = detectorPos.m_7918_(horizontalRange, 0, horizontalRange);
        // Both corners are inclusive, so a horizontal range of 3 and a down range of 2 scan 7 by 3
        // by 7 = 147 positions, including the detector's own.
        return (int) BlockPos.m_121990_(min, max)
                .map(level::m_8055_)
                .filter(this::isHeatSource)
                .count();
    }

    private boolean isHeatSource(BlockState state) {
        if (state.m_60713_(Blocks.f_50083_) || state.m_60713_(Blocks.f_50084_) || state.m_60713_(Blocks.f_49991_)) {
            return true;
        }
        // These two block types count only while their CampfireBlock property f_51227_ is true.
        return (state.m_60713_(Blocks.f_50683_) || state.m_60713_(Blocks.f_50684_))
                && state.m_61143_(CampfireBlock.f_51227_);
    }
}

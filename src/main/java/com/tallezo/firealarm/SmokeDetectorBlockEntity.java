/*
 * Gives each smoke detector its server-side state: a device name, a triggered flag and a cache of
 * nearby system devices. serverTick updates the cache on every tick and rescans for smoke sources
 * on an interval. While smoke is found it asks AlarmSystem to activate nearby devices, and
 * isTriggered reports the last scan to panels.
 */
package com.tallezo.firealarm;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CampfireBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class SmokeDetectorBlockEntity extends BlockEntity {
    /**
     * checkCooldown starts at 0 and is decremented before the test, so the first tick scans. After
     * that a scan runs every 20 ticks.
     */
    private static final int CHECK_INTERVAL_TICKS = 20;
    private static final String NAME_TAG = "DeviceName";

    private final FireSystemDeviceCache systemCache = new FireSystemDeviceCache(
            "Smoke detector",
            AlarmSystem.activationDevicePredicate()
    );

    private int checkCooldown;
    private boolean triggered;

    public SmokeDetectorBlockEntity(BlockPos pos, BlockState blockState) {
        super(FireAlarmMod.SMOKE_DETECTOR_BLOCK_ENTITY.get(), pos, blockState);
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, SmokeDetectorBlockEntity detector) {
        detector.systemCache.tick(level, pos, FireAlarmGroups.groupOf(state));
        // The triggered flag keeps its last value between scans.
        detector.checkCooldown--;
        if (detector.checkCooldown > 0) {
            return;
        }

        detector.checkCooldown = CHECK_INTERVAL_TICKS;
        detector.triggered = detector.detectsSmoke(level, pos);
        if (detector.triggered) {
            // Activation is requested again on every scan that finds smoke, not only when smoke
            // first appears.
            AlarmSystem.activateNearbyDevices(level, pos,
                    FireAlarmSettings.boolValue("activateFromSmokeDetector",
                            FireAlarmConfig.SPRINKLERS_ACTIVATE_FROM_SMOKE_DETECTOR));
        }
    }

    public boolean isTriggered() {
        return triggered;
    }

    public List<BlockPos> cachedSystemDevices(Level level, BlockPos origin, int group) {
        return systemCache.positions(level, origin, group);
    }

    public String getDeviceName() {
        // A name that is missing or blank falls back to "Smoke Detector" followed by the
        // coordinates, for example "Smoke Detector 10 64 -3".
        String name = getPersistentData().m_128461_(NAME_TAG);
        return name.isBlank() ? defaultName() : name;
    }

    public void setDeviceName(String name) {
        String trimmed = name.trim();
        if (trimmed.isBlank()) {
            getPersistentData().m_128473_(NAME_TAG);
        } else {
            // Names are trimmed and cut to at most 64 characters, and a blank name removes the key
            // so the default returns. The name lives in persistent data, and setChanged marks it
            // for saving.
            getPersistentData().m_128359_(NAME_TAG, trimmed.substring(0, Math.min(trimmed.length(), 64)));
        }
        m_6596_();
    }

    private String defaultName() {
        return "Smoke Detector " + f_58858_.m_123341_() + " " + f_58858_.m_123342_() + " " + f_58858_.m_123343_();
    }

    // Scans a box reaching horizontally around and downward from the detector
    private boolean detectsSmoke(Level level, BlockPos detectorPos) {
        int horizontalRange = FireAlarmSettings.intValue("smokeDetectorHorizontalRange",
                FireAlarmConfig.SMOKE_DETECTOR_HORIZONTAL_RANGE);
        int downRange = FireAlarmSettings.intValue("smokeDetectorDownRange",
                FireAlarmConfig.SMOKE_DETECTOR_DOWN_RANGE);
        // With a horizontal range of 3 and a down range of 5, the box spans x and z from -3 to 3
        // and y from -5 to 0. That is 7 by 6 by 7, or 294 positions, including the detector's own
        // block. The scan stops at the first smoke source.
        BlockPos min = detectorPos.m_7918_(-horizontalRange, -downRange, -horizontalRange);
        BlockPos max = detectorPos.m_7918_(horizontalRange, 0, horizontalRange);
        return BlockPos.m_121990_(min, max)
                .map(level::m_8055_)
                .anyMatch(this::isSmokeSource);
    }

    private boolean isSmokeSource(BlockState state) {
        if (state.m_60713_(Blocks.f_50083_) || state.m_60713_(Blocks.f_50084_)) {
            return true;
        }
        // Campfires only count while lit
        if (state.m_60713_(Blocks.f_50683_) || state.m_60713_(Blocks.f_50684_)) {
            return state.m_61143_(CampfireBlock.f_51227_);
        }
        return false;
    }

}

/*
 * Switches on alarm and link devices inside a configured cube around a source block. Both public
 * entry points first scan for devices in the source block's group. The fallback variant scans once
 * more, ignoring groups, when that first pass found no device at all. Activation is only a
 * block-state write, so each device's own logic reacts from there.
 */
package com.tallezo.firealarm;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public final class EStopSystem {
    private EStopSystem() {}

    public static void activateNearbyDevices(Level level, BlockPos source) {
        activateNearbyDevices(level, source, false);
    }

    public static void activateNearbyDevicesWithFallback(Level level, BlockPos source) {
        activateNearbyDevices(level, source, true);
    }

    private static void activateNearbyDevices(Level level, BlockPos source, boolean fallbackToAnyGroupDevices) {
        int range = FireAlarmSettings.intValue("systemRange", FireAlarmConfig.SYSTEM_RANGE);
        int group = FireAlarmGroups.groupOf(level.m_8055_(source));
        boolean matchingGroupFound = activateInRange(level, source, range, group, true);
        if (fallbackToAnyGroupDevices && !matchingGroupFound) {
            activateInRange(level, source, range, group, false);
        }
    }

    /**
     * Scans every position from source minus range to source plus range on each axis, so range 16
     * covers 33³ = 35,937 blocks. It returns whether any alarm or link block passed the filter,
     * and devices that were already active count too.
     */
    private static boolean activateInRange(Level level, BlockPos source, int range, int group, boolean matchGroupOnly) {
        // A one-element array is used because the lambda cannot assign to a local variable.
        boolean[] deviceFound = new boolean[] {false};
        BlockPos min = source.m_7918_(-range, -range, -range);
        BlockPos max = source.m_7918_(range, range, range);
        BlockPos.m_121990_(min, max).forEach(pos -> {
            BlockState state = level.m_8055_(pos);
            if (matchGroupOnly && !FireAlarmGroups.sameGroup(state, group)) {
                return;
            }
            if (state.m_60734_() instanceof EStopAlarmBlock) {
                deviceFound[0] = true;
                BlockState next = state;
                if (!state.m_61143_(EStopAlarmBlock.ACTIVE)) {
                    next = next.m_61124_(EStopAlarmBlock.ACTIVE, true).m_61124_(EStopAlarmBlock.LIT, true);
                }
                if (state.m_61143_(EStopAlarmBlock.SILENCED)) {
                    next = next.m_61124_(EStopAlarmBlock.SILENCED, false);
                }
                if (next != state) {
                    // Block states are shared instances, so an unchanged reference means there is
                    // nothing to write.
                    level.m_7731_(pos, next, 3);
                }
            } else if (state.m_60734_() instanceof ELinkBlock) {
                deviceFound[0] = true;
                if (!state.m_61143_(ELinkBlock.ACTIVE)) {
                    level.m_7731_(pos, state.m_61124_(ELinkBlock.ACTIVE, true), 3);
                    level.m_46672_(pos, state.m_60734_());
                }
            }
        });
        return deviceFound[0];
    }
}

/*
 * Keeps a static, per-dimension set of packed positions of alarms and links and activates those
 * near a point. activate tries devices in the caller's group first and, only if none matched,
 * activates every indexed device in range whatever its group. Entries are dropped lazily, when a
 * scan finds a loaded, in-range position that no longer holds either block.
 */
package com.tallezo.firealarm;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public final class EStopIndexActivation {

    /**
     * Keys come from level.m_46472_(); values are BlockPos.m_121878_ longs, turned back with
     * BlockPos.m_122022_.
     */
    private static final Map<ResourceKey<Level>, Set<Long>> DEVICES = new HashMap<>();

    private EStopIndexActivation() {
    }

    public static void register(Level level, BlockPos pos) {
        // Levels with f_46443_ set never get an entry.
        if (level.f_46443_) {
            return;
        }

        DEVICES.computeIfAbsent(level.m_46472_(), ignored -> new HashSet<>()).add(pos.m_121878_());
    }

    public static void activate(Level level, BlockPos origin, int group) {
        Set<Long> devices = DEVICES.get(level.m_46472_());
        if (devices == null || devices.isEmpty()) {
            return;
        }

        // Read from settings on every call, falling back to FireAlarmConfig.SYSTEM_RANGE.
        int range = FireAlarmSettings.intValue("systemRange", FireAlarmConfig.SYSTEM_RANGE);
        // Example: a group-2 trigger with one group-2 alarm in range activates only that alarm;
        // with none, the second pass activates alarms and links of any group.
        boolean foundSameGroup = activate(level, origin, group, range, devices, true);
        if (!foundSameGroup) {
            activate(level, origin, group, range, devices, false);
        }
    }

    private static boolean activate(Level level, BlockPos origin, int group, int range, Set<Long> devices, boolean sameGroupOnly) {
        boolean found = false;
        Iterator<Long> iterator = devices.iterator();
        while (iterator.hasNext()) {
            BlockPos pos = BlockPos.m_122022_(iterator.next());
            // Skipped positions stay in the set, even if they no longer hold a device.
            if (!level.m_46749_(pos) || !inRange(origin, pos, range)) {
                continue;
            }

            BlockState state = level.m_8055_(pos);
            if (!isDevice(state)) {
                // Removing through the iterator keeps the loop valid while the set shrinks.
                iterator.remove();
                continue;
            }

            if (sameGroupOnly && !FireAlarmGroups.sameGroup(state, group)) {
                continue;
            }

            found = true;
            activateAt(level, pos, state);
        }

        return found;
    }

    private static boolean inRange(BlockPos origin, BlockPos pos, int range) {
        // A cube, not a sphere: with range 16, an offset of (16, -16, 3) is in range and (17, 0,
        // 0) is not.
        return Math.abs(pos.m_123341_() - origin.m_123341_()) <= range
            && Math.abs(pos.m_123342_() - origin.m_123342_()) <= range
            && Math.abs(pos.m_123343_() - origin.m_123343_()) <= range;
    }

    private static boolean isDevice(BlockState state) {
        return state.m_60734_() instanceof EStopAlarmBlock || state.m_60734_() instanceof ELinkBlock;
    }

    private static void activateAt(Level level, BlockPos pos, BlockState state) {
        if (state.m_60734_() instanceof EStopAlarmBlock) {
            BlockState nextState = state;
            if (!state.m_61143_(EStopAlarmBlock.ACTIVE)) {
                nextState = nextState.m_61124_(EStopAlarmBlock.ACTIVE, true).m_61124_(EStopAlarmBlock.LIT, true);
            }
            if (state.m_61143_(EStopAlarmBlock.SILENCED)) {
                nextState = nextState.m_61124_(EStopAlarmBlock.SILENCED, false);
            }
            // Written only when a with call produced a different state, so an already active,
            // unsilenced alarm is left untouched.
            if (nextState != state) {
                level.m_7731_(pos, nextState, 3);
            }
        } else if (state.m_60734_() instanceof ELinkBlock && !state.m_61143_(ELinkBlock.ACTIVE)) {
            level.m_7731_(pos, state.m_61124_(ELinkBlock.ACTIVE, true), 3);
            level.m_46672_(pos, state.m_60734_());
        }
    }
}

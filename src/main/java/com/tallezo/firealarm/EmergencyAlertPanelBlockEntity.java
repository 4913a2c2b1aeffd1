/*
 * Server-side companion of the alert panel that keeps a FireSystemDeviceCache of nearby system
 * devices and turns it into display lists. The block's server ticker calls serverTick, which
 * advances the cache for the group currently stored in the block state. The two collect methods
 * read the cached positions, re-check each block's live state and entity, and return entries
 * sorted by name. refreshCacheSoon forwards a refresh request to the cache.
 */
package com.tallezo.firealarm;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class EmergencyAlertPanelBlockEntity extends BlockEntity {
    /**
     * Built with the panel-side device predicate from EmergencyAlertSystem, which decides which
     * nearby blocks this panel can list.
     */
    private final FireSystemDeviceCache systemCache = new FireSystemDeviceCache(
            "Emergency alert panel",
            EmergencyAlertSystem.panelDevicePredicate()
    );

    public EmergencyAlertPanelBlockEntity(BlockPos pos, BlockState state) {
        super(FireAlarmMod.EMERGENCY_ALERT_PANEL_BLOCK_ENTITY.get(), pos, state);
    }

    public static void serverTick(@SuppressWarnings("null") Level level, @SuppressWarnings("null") BlockPos pos, @SuppressWarnings("null") BlockState state, EmergencyAlertPanelBlockEntity panel) {
        // The group is read from the block state on every tick, so a change of group on the block
        // reaches the cache on the next tick.
        panel.systemCache.tick(level, pos, FireAlarmGroups.groupOf(state));
    }

    public List<BlockPos> cachedSystemDevices(@SuppressWarnings("null") Level level, @SuppressWarnings("null") BlockPos origin, int group) {
        return systemCache.positions(level, origin, group);
    }

    public List<TriggeredSprinklerEntry> collectTriggeredEntries(@SuppressWarnings("null") Level level, @SuppressWarnings("null") BlockPos origin, int group) {
        List<TriggeredSprinklerEntry> entries = new ArrayList<>();
        // Cached positions may no longer hold the same block, so each candidate's current state is
        // re-read and filtered again by group, block type and ACTIVE.
        for (BlockPos candidate : cachedSystemDevices(level, origin, group)) {
            @SuppressWarnings("null")
            BlockState candidateState = level.m_8055_(candidate);
            if (!FireAlarmGroups.sameGroup(candidateState, group)) {
                continue;
            }
            if (!(candidateState.m_60734_() instanceof EmergencyAlertPullStationBlock) || !candidateState.m_61143_(EmergencyAlertPullStationBlock.ACTIVE)) {
                continue;
            }
            // A pull station whose entity is missing, or is of another type, is skipped rather
            // than listed under a default name.
            if (level.m_7702_(candidate) instanceof EmergencyAlertPullStationBlockEntity pullStation) {
                entries.add(new TriggeredSprinklerEntry(
                        pullStation.getDeviceName(),
                        candidate.m_7949_(),
                        "Emergency pull station"
                ));
            }
        }
        // Sorting uses the lower-cased name, so "alpha" lists before "Bravo". List.sort is stable,
        // so entries with equal names keep their cache order.
        entries.sort(Comparator.comparing(entry -> entry.name().toLowerCase()));
        return entries;
    }

    public List<AlarmFlashPatternEntry> collectFlashPatternEntries(@SuppressWarnings("null") Level level, @SuppressWarnings("null") BlockPos origin, int group) {
        List<AlarmFlashPatternEntry> entries = new ArrayList<>();
        for (BlockPos candidate : cachedSystemDevices(level, origin, group)) {
            @SuppressWarnings("null")
            BlockState candidateState = level.m_8055_(candidate);
            if (!FireAlarmGroups.sameGroup(candidateState, group)) {
                continue;
            }
            // Lists every alarm block that reports flashesWhenActive; unlike pull stations, its
            // active state is not checked.
            if (!(candidateState.m_60734_() instanceof EmergencyAlertAlarmBlock alarmBlock) || !alarmBlock.flashesWhenActive()) {
                continue;
            }
            if (level.m_7702_(candidate) instanceof EmergencyAlertAlarmBlockEntity alarm) {
                entries.add(new AlarmFlashPatternEntry(
                        candidate.m_7949_(),
                        alarm.getDeviceName(),
                        "Emergency alarm",
                        alarm.getFlashPattern()
                ));
            }
        }
        entries.sort(Comparator.comparing(entry -> entry.name().toLowerCase()));
        return entries;
    }

    public void refreshCacheSoon() {
        systemCache.refreshSoon();
    }
}

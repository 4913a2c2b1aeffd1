/*
 * Runs the emergency alert system around an origin block: it activates, silences and resets the
 * devices in that block's group, and lists the pull stations that have been triggered. Each
 * operation reads the origin's group and gets candidate positions from cachedSystemDevices. It
 * then filters them again with FireAlarmGroups.sameGroup, because a cached list can hold blocks
 * that have since changed. When the cached list gives nothing to act on, some operations fall back
 * to a direct cube scan of the configured range. Panels met on the way are asked to refresh their
 * caches soon, so stale lists get rebuilt. The class keeps no state of its own, and every entry
 * point is static.
 */
package com.tallezo.firealarm;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public final class EmergencyAlertSystem {
    private EmergencyAlertSystem() {
    }

    /**
     * Works in up to three passes. First it collects alarms from the cached list. If there are
     * none, it scans directly for alarms and panels and switches to that list. If there are still
     * no alarms, it only asks panels to refresh and returns without changing any block. Otherwise
     * it turns on each alarm in the group, with LIT following flashesWhenActive, and clears the
     * silenced flag where needed.
     */
    public static void activateNearby(Level level, BlockPos origin) {
        int group = FireAlarmGroups.groupOf(level.m_8055_(origin));
        List<BlockPos> systemPositions = cachedSystemDevices(level, origin, group);
        List<BlockPos> activationPositions = new ArrayList<>();
        for (BlockPos pos : systemPositions) {
            BlockState state = level.m_8055_(pos);
            if (!FireAlarmGroups.sameGroup(state, group) || !(state.m_60734_() instanceof EmergencyAlertAlarmBlock)) {
                continue;
            }
            activationPositions.add(pos.m_7949_());
        }
        if (activationPositions.isEmpty()) {
            List<BlockPos> directPositions = directSystemDevices(level, origin, group, activationDevicePredicate());
            for (BlockPos pos : directPositions) {
                BlockState state = level.m_8055_(pos);
                // The direct scan has already matched the group and accepted alarms and panels, so
                // only the block type is left to check here.
                if (!(state.m_60734_() instanceof EmergencyAlertAlarmBlock)) {
                    continue;
                }
                activationPositions.add(pos.m_7949_());
            }
            // Only the direct scan found alarms: the activation below walks what it found.
            if (!activationPositions.isEmpty()) {
                systemPositions = directPositions;
            }
        }
        // At this point no alarm was found by either pass, and the list being walked is still the
        // cached one. Refreshing its panels lets a stale cache pick up alarms on a later call.
        if (activationPositions.isEmpty()) {
            for (BlockPos pos : systemPositions) {
                if (level.m_7702_(pos) instanceof EmergencyAlertPanelBlockEntity panel) {
                    panel.refreshCacheSoon();
                }
            }
            return;
        }

        for (BlockPos pos : systemPositions) {
            BlockState state = level.m_8055_(pos);
            if (FireAlarmGroups.sameGroup(state, group)
                    && state.m_60734_() instanceof EmergencyAlertAlarmBlock alertBlock) {
                // This is read from the state captured before the write. An alarm that was already
                // active but silenced is unsilenced, and an active alarm that is not silenced is
                // left as it is. For example, ACTIVE=true with silenced=false skips both the write
                // and setSilenced.
                boolean newlyActivated = !state.m_61143_(EmergencyAlertAlarmBlock.ACTIVE);
                if (!state.m_61143_(EmergencyAlertAlarmBlock.ACTIVE)) {
                    level.m_7731_(pos, state.m_61124_(EmergencyAlertAlarmBlock.ACTIVE, true)
                            .m_61124_(EmergencyAlertAlarmBlock.LIT, alertBlock.flashesWhenActive()), 3);
                }
                if (level.m_7702_(pos) instanceof EmergencyAlertAlarmBlockEntity alarm
                        && (newlyActivated || alarm.isSilenced())) {
                    alarm.setSilenced(false);
                }
            } else if (level.m_7702_(pos) instanceof EmergencyAlertPanelBlockEntity panel) {
                panel.refreshCacheSoon();
            }
        }
    }

    /**
     * Stops active sounds first (only on a ServerLevel), then silences each active, unsilenced
     * alarm in the group. Returns true only if at least one alarm changed from unsilenced to
     * silenced.
     */
    public static boolean silenceNearby(Level level, BlockPos origin) {
        if (level instanceof ServerLevel serverLevel) {
            EmergencyAlertSoundSettings.stopActive(serverLevel);
        }
        boolean silencedAny = false;
        int group = FireAlarmGroups.groupOf(level.m_8055_(origin));
        List<BlockPos> systemPositions = cachedSystemDevices(level, origin, group);
        for (BlockPos pos : systemPositions) {
            BlockState state = level.m_8055_(pos);
            if (!FireAlarmGroups.sameGroup(state, group)) {
                continue;
            }
            if (state.m_60734_() instanceof EmergencyAlertAlarmBlock
                    && state.m_61143_(EmergencyAlertAlarmBlock.ACTIVE)
                    && level.m_7702_(pos) instanceof EmergencyAlertAlarmBlockEntity alarm
                    && !alarm.isSilenced()) {
                alarm.setSilenced(true);
                silencedAny = true;
            } else if (level.m_7702_(pos) instanceof EmergencyAlertPanelBlockEntity panel) {
                panel.refreshCacheSoon();
            }
        }
        // The direct scan runs only when the cached list is completely empty. A non-empty list
        // with nothing to silence returns false without scanning.
        if (!silencedAny && systemPositions.isEmpty()) {
            for (BlockPos pos : directSystemDevices(level, origin, group, activationDevicePredicate())) {
                BlockState state = level.m_8055_(pos);
                if (!(state.m_60734_() instanceof EmergencyAlertAlarmBlock)
                        || !state.m_61143_(EmergencyAlertAlarmBlock.ACTIVE)
                        || !(level.m_7702_(pos) instanceof EmergencyAlertAlarmBlockEntity alarm)
                        || alarm.isSilenced()) {
                    continue;
                }
                alarm.setSilenced(true);
                silencedAny = true;
            }
        }
        return silencedAny;
    }

    public static List<TriggeredSprinklerEntry> collectTriggeredEntries(Level level, BlockPos origin) {
        int group = FireAlarmGroups.groupOf(level.m_8055_(origin));
        // A panel at the origin builds the list itself. The loop below covers any other origin and
        // lists only active pull stations in the group.
        if (level.m_7702_(origin) instanceof EmergencyAlertPanelBlockEntity panel) {
            return panel.collectTriggeredEntries(level, origin, group);
        }

        List<TriggeredSprinklerEntry> entries = new ArrayList<>();
        for (BlockPos pos : cachedSystemDevices(level, origin, group)) {
            BlockState state = level.m_8055_(pos);
            if (!FireAlarmGroups.sameGroup(state, group)
                    || !(state.m_60734_() instanceof EmergencyAlertPullStationBlock)
                    || !state.m_61143_(EmergencyAlertPullStationBlock.ACTIVE)
                    || !(level.m_7702_(pos) instanceof EmergencyAlertPullStationBlockEntity pullStation)) {
                continue;
            }
            entries.add(new TriggeredSprinklerEntry(pullStation.getDeviceName(), pos.m_7949_(),
                    "Emergency pull station"));
        }
        // The sort ignores case, so the names "b" and "A" come out as "A", "b".
        entries.sort(Comparator.comparing(entry -> entry.name().toLowerCase()));
        return entries;
    }

    /**
     * Stops active sounds, then returns every active alarm in the group to idle and clears the
     * ACTIVE and RESETTING flags on pull stations. Finally it refreshes the origin's own cache,
     * whether or not the origin was in the list.
     */
    public static void resetNearby(Level level, BlockPos origin) {
        if (level instanceof ServerLevel serverLevel) {
            EmergencyAlertSoundSettings.stopActive(serverLevel);
        }
        int group = FireAlarmGroups.groupOf(level.m_8055_(origin));
        List<BlockPos> systemPositions = cachedSystemDevices(level, origin, group);
        for (BlockPos pos : systemPositions) {
            BlockState state = level.m_8055_(pos);
            if (!FireAlarmGroups.sameGroup(state, group)) {
                continue;
            }
            if (state.m_60734_() instanceof EmergencyAlertAlarmBlock alertBlock
                    && state.m_61143_(EmergencyAlertAlarmBlock.ACTIVE)) {
                // The wind-down check runs before setSilenced(false). A silenced alarm therefore
                // gets no wind-down sound, even though it is unsilenced just after.
                if (alertBlock.usesSirenSequence()
                        && level.m_7702_(pos) instanceof EmergencyAlertAlarmBlockEntity alarm
                        && !alarm.isSilenced()
                        && EmergencyAlertSoundSettings.usesPlantSiren(alarm.getSoundIndex())) {
                    EmergencyAlertSoundSettings.playWindDown(level, pos);
                }
                if (level.m_7702_(pos) instanceof EmergencyAlertAlarmBlockEntity alarm) {
                    alarm.setSilenced(false);
                    alarm.clearWasActive();
                }
                level.m_7731_(pos, state.m_61124_(EmergencyAlertAlarmBlock.ACTIVE, false)
                        .m_61124_(EmergencyAlertAlarmBlock.LIT, false), 3);
            } else if (state.m_60734_() instanceof EmergencyAlertPullStationBlock) {
                // On the cached path a pull station is written even when both flags are already
                // false. The direct-scan path below writes only when one of them is set.
                level.m_7731_(pos, state.m_61124_(EmergencyAlertPullStationBlock.ACTIVE, false)
                        .m_61124_(EmergencyAlertPullStationBlock.RESETTING, false), 3);
                if (level.m_7702_(pos) instanceof EmergencyAlertPullStationBlockEntity pullStation) {
                    pullStation.refreshCacheSoon();
                }
            } else if (level.m_7702_(pos) instanceof EmergencyAlertPanelBlockEntity panel) {
                panel.refreshCacheSoon();
            }
        }
        // Like silenceNearby, this scans only when the cached list is empty. It uses the wider
        // predicate so that pull stations are reset too.
        if (systemPositions.isEmpty()) {
            for (BlockPos pos : directSystemDevices(level, origin, group, panelDevicePredicate())) {
                BlockState state = level.m_8055_(pos);
                if (!FireAlarmGroups.sameGroup(state, group)) {
                    continue;
                }
                if (state.m_60734_() instanceof EmergencyAlertAlarmBlock alertBlock
                        && state.m_61143_(EmergencyAlertAlarmBlock.ACTIVE)) {
                    if (alertBlock.usesSirenSequence()
                            && level.m_7702_(pos) instanceof EmergencyAlertAlarmBlockEntity alarm
                            && !alarm.isSilenced()
                            && EmergencyAlertSoundSettings.usesPlantSiren(alarm.getSoundIndex())) {
                        EmergencyAlertSoundSettings.playWindDown(level, pos);
                    }
                    if (level.m_7702_(pos) instanceof EmergencyAlertAlarmBlockEntity alarm) {
                        alarm.setSilenced(false);
                        alarm.clearWasActive();
                    }
                    level.m_7731_(pos, state.m_61124_(EmergencyAlertAlarmBlock.ACTIVE, false)
                            .m_61124_(EmergencyAlertAlarmBlock.LIT, false), 3);
                } else if (state.m_60734_() instanceof EmergencyAlertPullStationBlock
                        && (state.m_61143_(EmergencyAlertPullStationBlock.ACTIVE)
                                || state.m_61143_(EmergencyAlertPullStationBlock.RESETTING))) {
                    level.m_7731_(pos, state.m_61124_(EmergencyAlertPullStationBlock.ACTIVE, false)
                            .m_61124_(EmergencyAlertPullStationBlock.RESETTING, false), 3);
                }
            }
        }
        // This runs after every write, so the rebuilt cache is scheduled once the devices are
        // already idle.
        if (level.m_7702_(origin) instanceof EmergencyAlertPanelBlockEntity panel) {
            panel.refreshCacheSoon();
        } else if (level.m_7702_(origin) instanceof EmergencyAlertPullStationBlockEntity pullStation) {
            pullStation.refreshCacheSoon();
        }
    }

    /**
     * Accepts alarms and panels. Each call returns a new lambda, so callers should not rely on the
     * predicates being the same object.
     */
    public static Predicate<BlockState> activationDevicePredicate() {
        return state -> {
            Block block = state.m_60734_();
            return block instanceof EmergencyAlertAlarmBlock || block instanceof EmergencyAlertPanelBlock;
        };
    }

    /**
     * Accepts everything activationDevicePredicate does, plus pull stations. The cache lookups and
     * the reset scan use this wider set.
     */
    public static Predicate<BlockState> panelDevicePredicate() {
        return state -> {
            return activationDevicePredicate().test(state)
                    || state.m_60734_() instanceof EmergencyAlertPullStationBlock;
        };
    }

    /**
     * Resolves positions in a fixed order: a pull-station entity at the origin, then a panel
     * entity at the origin, then FireSystemDeviceIndex. If the index gives nothing, a
     * FireSystemDeviceCache is built for this call only.
     */
    private static List<BlockPos> cachedSystemDevices(Level level, BlockPos origin, int group) {
        if (level.m_7702_(origin) instanceof EmergencyAlertPullStationBlockEntity pullStation) {
            return pullStation.cachedSystemDevices(level, origin, group);
        }
        if (level.m_7702_(origin) instanceof EmergencyAlertPanelBlockEntity panel) {
            return panel.cachedSystemDevices(level, origin, group);
        }

        List<BlockPos> indexedPositions = FireSystemDeviceIndex.positions(level, origin, group,
                panelDevicePredicate());
        if (!indexedPositions.isEmpty()) {
            return indexedPositions;
        }

        // This cache is discarded when the method returns, so nothing carries over to the next
        // call.
        FireSystemDeviceCache fallbackCache = new FireSystemDeviceCache(
                "Emergency alert system fallback", panelDevicePredicate());
        return fallbackCache.positions(level, origin, group);
    }

    /**
     * Visits every position in a cube centred on the origin, of side 2 × range + 1, and keeps the
     * same-group blocks the predicate accepts. Positions that fail the level's check on the first
     * line of the loop are skipped. The cost grows with the cube of the range: a range of 8 means
     * 17 × 17 × 17 = 4913 positions.
     */
    private static List<BlockPos> directSystemDevices(Level level, BlockPos origin, int group,
            Predicate<BlockState> acceptedDevice) {
        int range = FireAlarmSettings.intValue("systemRange", FireAlarmConfig.SYSTEM_RANGE);
        List<BlockPos> positions = new ArrayList<>();
        for (BlockPos pos : BlockPos.m_121940_(origin.m_7918_(-range, -range, -range),
                origin.m_7918_(range, range, range))) {
            if (!level.m_46749_(pos)) {
                continue;
            }
            BlockState state = level.m_8055_(pos);
            if (FireAlarmGroups.sameGroup(state, group) && acceptedDevice.test(state)) {
                positions.add(pos.m_7949_());
            }
        }
        return positions;
    }
}

/*
 * Turns an alarm trigger into device activations across a group of fire-system blocks.
 * activateNearbyDevices uses the device list cached by the triggering block entity, or scans a
 * cube around the origin when the origin has no known device. Every path ends in activateDeviceAt,
 * which updates one block at a time. Alarm devices and speakers are switched on and unsilenced,
 * and power blocks are told the trigger source. Sprinklers open unless sprinkler realism is on and
 * the caller did not force them. The two predicates define which blocks count as system devices.
 */
package com.tallezo.firealarm;

import java.util.List;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public final class AlarmSystem {
    private AlarmSystem() {
    }

    /**
     * The group is read from the block state at the origin before dispatching.
     */
    public static void activateNearbyDevices(Level level, BlockPos origin, boolean activateSprinklers) {
        activateNearbyDevices(level, origin, activateSprinklers, FireAlarmGroups.groupOf(level.m_8055_(origin)));
    }

    /**
     * Each known source type supplies its own cached device list and a trigger source: pull
     * stations report PULL_STATION; smoke, heat and watch blocks report DETECTOR; panels and
     * sprinklers report SYSTEM. Checks run in this order and the first match returns.
     */
    public static void activateNearbyDevices(Level level, BlockPos origin, boolean activateSprinklers, int group) {
        BlockEntity blockEntity = level.m_7702_(origin);
        if (blockEntity instanceof PullStationBlockEntity pullStation) {
            activateDevices(level, pullStation.cachedSystemDevices(level, origin, group), AlarmTriggerSource.PULL_STATION, activateSprinklers);
            return;
        }
        if (blockEntity instanceof SafetyPanelBlockEntity panel) {
            activateDevices(level, panel.cachedSystemDevices(level, origin, group), AlarmTriggerSource.SYSTEM, activateSprinklers);
            return;
        }
        if (blockEntity instanceof SmokeDetectorBlockEntity detector) {
            activateDevices(level, detector.cachedSystemDevices(level, origin, group), AlarmTriggerSource.DETECTOR, activateSprinklers);
            return;
        }
        if (blockEntity instanceof HeatDetectorBlockEntity heatDetector) {
            activateDevices(level, heatDetector.cachedSystemDevices(level, origin, group), AlarmTriggerSource.DETECTOR, activateSprinklers);
            return;
        }
        if (blockEntity instanceof FWatchBlockEntity watch) {
            activateDevices(level, watch.cachedSystemDevices(level, origin, group), AlarmTriggerSource.DETECTOR, activateSprinklers);
            return;
        }
        if (blockEntity instanceof SprinklerBlockEntity sprinkler) {
            activateDevices(level, sprinkler.cachedSystemDevices(level, origin, group), AlarmTriggerSource.SYSTEM, activateSprinklers);
            return;
        }
        if (blockEntity instanceof PipedSprinklerBlockEntity pipedSprinkler) {
            activateDevices(level, pipedSprinkler.cachedSystemDevices(level, origin, group), AlarmTriggerSource.SYSTEM, activateSprinklers);
            return;
        }

        // No known source device: scan the surrounding cube for devices in the same group
        int range = FireAlarmSettings.intValue("systemRange", FireAlarmConfig.SYSTEM_RANGE);
        BlockPos min = origin.m_7918_(-range, -range, -range);
        BlockPos max = origin.m_7918_(range, range, range);
        // The cube has a side of 2 × range + 1, so a range of 16 visits 33³ = 35,937 positions.
        // Only blocks in the given group are activated, always with alarms on and sprinklers not
        // forced.
        BlockPos.m_121990_(min, max).forEach(pos -> {
            BlockState state = level.m_8055_(pos);
            if (!FireAlarmGroups.sameGroup(state, group)) {
                return;
            }
            activateDeviceAt(level, pos, state, AlarmTriggerSource.SYSTEM, true, activateSprinklers, false);
        });
    }

    public static void activateDevices(Level level, List<BlockPos> positions, boolean activateSprinklers) {
        activateDevices(level, positions, AlarmTriggerSource.SYSTEM, activateSprinklers);
    }

    public static void activateDevices(
        Level level,
        List<BlockPos> positions,
        AlarmTriggerSource source,
        boolean activateSprinklers
    ) {
        activateDevices(level, positions, source, true, activateSprinklers, false);
    }

    /**
     * Alarms follow triggerAlarms, while sprinklers are always requested and forced, so they open
     * even when sprinkler realism is enabled.
     */
    public static void activateSprinklerPullStation(Level level, List<BlockPos> positions, boolean triggerAlarms) {
        activateDevices(level, positions, AlarmTriggerSource.PULL_STATION, triggerAlarms, true, true);
    }

    private static void activateDevices(
        Level level,
        List<BlockPos> positions,
        AlarmTriggerSource source,
        boolean activateAlarms,
        boolean activateSprinklers,
        boolean forceSprinklers
    ) {
        for (BlockPos pos : positions) {
            // Positions that are not currently loaded are skipped rather than read.
            if (!level.m_46749_(pos)) {
                continue;
            }
            activateDeviceAt(level, pos, level.m_8055_(pos), source, activateAlarms, activateSprinklers, forceSprinklers);
        }
    }

    private static void activateDevices(
        Level level,
        List<BlockPos> positions,
        boolean activateAlarms,
        boolean activateSprinklers,
        boolean forceSprinklers
    ) {
        activateDevices(level, positions, AlarmTriggerSource.SYSTEM, activateAlarms, activateSprinklers, forceSprinklers);
    }

    /**
     * Blocks that an alarm can activate. panelDevicePredicate extends this set with the initiating
     * devices, such as pull stations, detectors, watch blocks and entity detectors.
     */
    public static Predicate<BlockState> activationDevicePredicate() {
        return state -> {
            Block block = state.m_60734_();
            return block instanceof FireAlarmDeviceBlock
                || block instanceof SpeakerBlock
                || block instanceof PowerBlock
                || block instanceof SprinklerBlock
                || block instanceof PipedSprinklerBlock
                || block instanceof SafetyPanelBlock;
        };
    }

    public static Predicate<BlockState> panelDevicePredicate() {
        return state -> {
            Block block = state.m_60734_();
            return activationDevicePredicate().test(state)
                || block instanceof PullStationBlock
                || block instanceof SmokeDetectorBlock
                || block instanceof HeatDetectorBlock
                || block instanceof FWatchBlock
                || block instanceof FWatchTopBlock
                || block instanceof EntityDetectorBlock;
        };
    }

    private static void activateDeviceAt(
        Level level,
        BlockPos pos,
        BlockState state,
        AlarmTriggerSource source,
        boolean activateAlarms,
        boolean activateSprinklers,
        boolean forceSprinklers
    ) {
        // Sprinklers respond only when requested, and while sprinkler realism is enabled only when
        // forced; with realism on and force off they are left alone even though alarms still
        // sound.
        boolean canActivateSprinklers = activateSprinklers && (forceSprinklers || !SprinklerRealism.isEnabled());
        if (activateAlarms && state.m_60734_() instanceof FireAlarmDeviceBlock) {
            BlockState nextState = state;
            if (!state.m_61143_(FireAlarmDeviceBlock.ACTIVE)) {
                nextState = nextState.m_61124_(FireAlarmDeviceBlock.ACTIVE, true).m_61124_(FireAlarmDeviceBlock.LIT, true);
            }
            if (state.m_61143_(FireAlarmDeviceBlock.SILENCED)) {
                nextState = nextState.m_61124_(FireAlarmDeviceBlock.SILENCED, false);
            }
            // State is written only when something changed, with flag 3 so neighbours are notified
            // and clients get the update. An active but silenced device is only unsilenced, and
            // LIT is set only when the device was inactive.
            if (nextState != state) {
                level.m_7731_(pos, nextState, 3);
            }
        } else if (activateAlarms && state.m_60734_() instanceof SpeakerBlock) {
            BlockState nextState = state;
            if (!state.m_61143_(SpeakerBlock.ACTIVE)) {
                nextState = nextState.m_61124_(SpeakerBlock.ACTIVE, true);
            }
            if (state.m_61143_(SpeakerBlock.SILENCED)) {
                nextState = nextState.m_61124_(SpeakerBlock.SILENCED, false);
            }
            if (nextState != state) {
                level.m_7731_(pos, nextState, 3);
            }
        } else if (state.m_60734_() instanceof PowerBlock) {
            // Power blocks are triggered whether or not alarms or sprinklers were requested, and
            // they receive the trigger source.
            if (level.m_7702_(pos) instanceof PowerBlockEntity powerBlock) {
                powerBlock.trigger(source);
            }
        } else if (canActivateSprinklers && state.m_60734_() instanceof SprinklerBlock) {
            if (!state.m_61143_(SprinklerBlock.ACTIVATED)) {
                level.m_7731_(pos, state.m_61124_(SprinklerBlock.ACTIVATED, true), 3);
            }
            // The block entity is marked as not self-triggered even when the sprinkler was already
            // active.
            if (level.m_7702_(pos) instanceof SprinklerBlockEntity sprinkler) {
                sprinkler.setSelfTriggered(false);
            }
        } else if (canActivateSprinklers && state.m_60734_() instanceof PipedSprinklerBlock) {
            if (!state.m_61143_(PipedSprinklerBlock.ACTIVATED)) {
                // Newly activated piped sprinklers start with FLOWING set to false.
                level.m_7731_(
                    pos,
                    state.m_61124_(PipedSprinklerBlock.ACTIVATED, true).m_61124_(PipedSprinklerBlock.FLOWING, false),
                    3
                );
            }
            if (level.m_7702_(pos) instanceof PipedSprinklerBlockEntity sprinkler) {
                sprinkler.setSelfTriggered(false);
            }
        }
    }
}

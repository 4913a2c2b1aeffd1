/*
 * Runs a fire alarm panel on the server. Each tick it updates a device cache, and it rechecks on a
 * fixed interval whether any device in its group is active. While the system is active the panel
 * buzzes until someone acknowledges it. The device list comes from the shared index when that
 * index returns positions, and otherwise from this panel's own cache. The same list feeds the two
 * collect methods, which build name-sorted entries for triggered devices and for fire alarm flash
 * patterns. The flags and counters are shared by serverTick, acknowledge and clearAcknowledged,
 * and only acked is saved.
 */
package com.tallezo.firealarm;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class SafetyPanelBlockEntity extends BlockEntity {
    /**
     * serverTick counts checkTick down from this value and scans when it reaches zero, so with 10
     * a scan runs on ticks 0, 11, 22 and so on.
     */
    private static final int CHECK_INTERVAL_TICKS = 10;
    private static final String ACKED_TAG = "Acked";

    private final FireSystemDeviceCache systemCache = new FireSystemDeviceCache(
            "Fire alarm panel",
            AlarmSystem.panelDevicePredicate()
    );

    /**
     * Position within the buzz interval; the panel buzzes on an active tick where this is zero at
     * the start.
     */
    private int soundTick;
    private int checkTick;
    /**
     * Result of the last scan, held unchanged on the ticks between scans.
     */
    private boolean activeSystem;
    /**
     * Whether the previous tick was active. It makes the first active tick buzz at once, and it
     * makes the stop call run only on the tick the system turns inactive.
     */
    private boolean wasActive;
    /**
     * Mutes buzzing while true. It is cleared when the system goes inactive or by
     * clearAcknowledged, and it is saved to NBT.
     */
    private boolean acked;

    public SafetyPanelBlockEntity(BlockPos pos, BlockState blockState) {
        super(FireAlarmMod.FIRE_ALARM_PANEL_BLOCK_ENTITY.get(), pos, blockState);
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, SafetyPanelBlockEntity panel) {
        // Scans, cache updates and both entry lists all filter devices by this group.
        int group = FireAlarmGroups.groupOf(state);
        // The cache ticks on every tick, not only on check ticks, so it stays current for the next
        // scan.
        panel.systemCache.tick(level, pos, group);

        boolean buzzingEnabled = FireAlarmSettings.boolValue("panelBuzzingEnabled",
                FireAlarmConfig.PANEL_BUZZING_ENABLED);

        if (panel.checkTick <= 0) {
            // checkTick starts at zero, so a newly placed or loaded panel scans on its first tick.
            // If buzzing is disabled in settings, the panel counts as inactive without any scan.
            panel.activeSystem = buzzingEnabled && panel.detectsActiveFireSystem(level, pos, group);
            panel.checkTick = CHECK_INTERVAL_TICKS;
        } else {
            panel.checkTick--;
        }

        // Turning inactive resets the counters and the acknowledgment, so the next activation
        // buzzes immediately even if the last one was acknowledged.
        if (!panel.activeSystem) {
            if (panel.wasActive && level instanceof ServerLevel serverLevel) {
                AlarmSoundSettings.stopPanel(serverLevel);
            }
            panel.soundTick = 0;
            panel.wasActive = false;
            panel.acked = false;
            return;
        }

        // Buzz immediately on activation, then once per sound interval until acknowledged
        if (!panel.acked && (!panel.wasActive || panel.soundTick == 0)) {
            AlarmSoundSettings.playPanel(level, pos);
        }

        // With an interval of 40, the first active tick buzzes because wasActive is false and sets
        // soundTick to 1. soundTick wraps back to 0 forty ticks later and the panel buzzes again,
        // giving buzzes at active ticks 0, 40, 80 and so on.
        panel.soundTick = (panel.soundTick + 1) % AlarmSoundSettings.panelIntervalTicks();
        panel.wasActive = true;
    }

    public List<BlockPos> cachedSystemDevices(Level level, BlockPos origin, int group) {
        // Prefer the shared index; fall back to this panel's own scan cache
        List<BlockPos> indexedPositions = FireSystemDeviceIndex.positions(level, origin, group,
                AlarmSystem.panelDevicePredicate());
        // An empty result from the index is treated as no index data, so the panel's own scan
        // cache is used instead.
        return indexedPositions.isEmpty() ? systemCache.cachedPositions() : indexedPositions;
    }

    public List<TriggeredSprinklerEntry> collectTriggeredEntries(Level level, BlockPos origin, int group) {
        List<TriggeredSprinklerEntry> entries = new ArrayList<>();
        // Only devices in the panel's group are listed. Sprinklers must be ACTIVATED and
        // self-triggered, and pull stations must be ACTIVE. Detectors are listed when their block
        // entity reports triggered. An activated sprinkler that was not self-triggered is left
        // out, because the later branches test other block types.
        for (BlockPos pos : cachedSystemDevices(level, origin, group)) {
            BlockState state = level.m_8055_(pos);
            if (!FireAlarmGroups.sameGroup(state, group)) {
                continue;
            }

            if (state.m_60734_() instanceof SprinklerBlock
                    && state.m_61143_(SprinklerBlock.ACTIVATED)
                    && level.m_7702_(pos) instanceof SprinklerBlockEntity sprinkler
                    && sprinkler.wasSelfTriggered()) {
                entries.add(new TriggeredSprinklerEntry(sprinkler.getSprinklerName(), pos.m_7949_(), "Sprinkler"));
            } else if (state.m_60734_() instanceof PipedSprinklerBlock
                    && state.m_61143_(PipedSprinklerBlock.ACTIVATED)
                    && level.m_7702_(pos) instanceof PipedSprinklerBlockEntity sprinkler
                    && sprinkler.wasSelfTriggered()) {
                entries.add(new TriggeredSprinklerEntry(sprinkler.getSprinklerName(), pos.m_7949_(), "Piped sprinkler"));
            } else if (state.m_60734_() instanceof PullStationBlock
                    && state.m_61143_(PullStationBlock.ACTIVE)
                    && level.m_7702_(pos) instanceof PullStationBlockEntity pullStation) {
                entries.add(new TriggeredSprinklerEntry(pullStation.getDeviceName(), pos.m_7949_(), "Pull station"));
            } else if (state.m_60734_() instanceof SmokeDetectorBlock
                    && level.m_7702_(pos) instanceof SmokeDetectorBlockEntity smoke
                    && smoke.isTriggered()) {
                entries.add(new TriggeredSprinklerEntry(smoke.getDeviceName(), pos.m_7949_(), "Smoke detector"));
            } else if (state.m_60734_() instanceof HeatDetectorBlock
                    && level.m_7702_(pos) instanceof HeatDetectorBlockEntity heat
                    && heat.isTriggered()) {
                entries.add(new TriggeredSprinklerEntry(heat.getDeviceName(), pos.m_7949_(), "Heat detector"));
            } else if (state.m_60734_() instanceof EntityDetectorBlock
                    && level.m_7702_(pos) instanceof EntityDetectorBlockEntity entityDetector
                    && entityDetector.isTriggered()) {
                entries.add(new TriggeredSprinklerEntry(entityDetector.getDeviceName(), pos.m_7949_(), "Entity detector"));
            }
        }
        // Sorting ignores case, and List.sort is stable, so entries with equal names keep the
        // order of the device list.
        entries.sort(Comparator.comparing(entry -> entry.name().toLowerCase()));
        return entries;
    }

    public List<AlarmFlashPatternEntry> collectFlashPatternEntries(Level level, BlockPos origin, int group) {
        List<AlarmFlashPatternEntry> entries = new ArrayList<>();
        for (BlockPos pos : cachedSystemDevices(level, origin, group)) {
            BlockState state = level.m_8055_(pos);
            // Only fire alarm device blocks that have a FireAlarmBlockEntity are listed.
            if (!FireAlarmGroups.sameGroup(state, group) || !(state.m_60734_() instanceof FireAlarmDeviceBlock)
                    || !(level.m_7702_(pos) instanceof FireAlarmBlockEntity alarm)) {
                continue;
            }
            // A device at 10, 64, -3 is named with its block's display name followed by "10 64
            // -3". Names of the same block type therefore sort as text, so an x of 10 comes before
            // an x of 9.
            String name = state.m_60734_().m_49954_().getString()
                    + " " + pos.m_123341_() + " " + pos.m_123342_() + " " + pos.m_123343_();
            entries.add(new AlarmFlashPatternEntry(pos.m_7949_(), name, "Fire alarm", alarm.getFlashPattern()));
        }
        entries.sort(Comparator.comparing(entry -> entry.name().toLowerCase()));
        return entries;
    }

    /**
     * Only this panel's own cache is asked to refresh; the shared index that cachedSystemDevices
     * prefers is left as it is.
     */
    public void refreshCacheSoon() {
        systemCache.refreshSoon();
    }

    /**
     * Marks the block entity changed because acked is saved. The panel stays muted until the
     * system goes inactive or clearAcknowledged runs.
     */
    public void acknowledge(Level level) {
        acked = true;
        soundTick = 0;
        m_6596_();
        if (level instanceof ServerLevel serverLevel) {
            AlarmSoundSettings.stopPanel(serverLevel);
        }
    }

    /**
     * soundTick is reset and wasActive stays true while the system remains active, so the next
     * active tick buzzes at once.
     */
    public void clearAcknowledged() {
        acked = false;
        soundTick = 0;
        m_6596_();
    }

    /**
     * Works in two passes. Any active device in the group makes the system active. When the
     * silence setting is on, a second pass keeps it active only while an active alarm or speaker
     * is unsilenced. So with that setting, an active pull station whose alarms are all silenced,
     * or a triggered detector with no audible device at all, does not buzz the panel.
     */
    private boolean detectsActiveFireSystem(Level level, BlockPos origin, int group) {
        boolean silenceStopsBuzzing = FireAlarmSettings.boolValue("silenceStopsPanelBuzzing",
                FireAlarmConfig.SILENCE_STOPS_PANEL_BUZZING);
        List<BlockPos> positions = cachedSystemDevices(level, origin, group);
        boolean activeSystem = positions.stream().anyMatch(pos -> isActiveFireDevice(level, pos, group));
        if (!activeSystem || !silenceStopsBuzzing) {
            return activeSystem;
        }

        // With silencing enabled, keep buzzing only while some audible device is still unsilenced
        return positions.stream().anyMatch(pos -> isUnsilencedAudibleDevice(level, pos, group));
    }

    /**
     * Alarms, speakers, pull stations and sprinklers are judged by a property of their block
     * state. The three detector types are judged by their block entity, and a missing block entity
     * counts as inactive.
     */
    private static boolean isActiveFireDevice(Level level, BlockPos pos, int group) {
        BlockState state = level.m_8055_(pos);
        if (!FireAlarmGroups.sameGroup(state, group)) return false;
        if (state.m_60734_() instanceof FireAlarmDeviceBlock) {
            return state.m_61143_(FireAlarmDeviceBlock.ACTIVE);
        }
        if (state.m_60734_() instanceof SpeakerBlock) {
            return state.m_61143_(SpeakerBlock.ACTIVE);
        }
        if (state.m_60734_() instanceof PullStationBlock) {
            return state.m_61143_(PullStationBlock.ACTIVE);
        }
        if (state.m_60734_() instanceof SprinklerBlock) {
            return state.m_61143_(SprinklerBlock.ACTIVATED);
        }
        if (state.m_60734_() instanceof PipedSprinklerBlock) {
            return state.m_61143_(PipedSprinklerBlock.ACTIVATED);
        }
        if (state.m_60734_() instanceof SmokeDetectorBlock
                && level.m_7702_(pos) instanceof SmokeDetectorBlockEntity smoke) {
            return smoke.isTriggered();
        }
        if (state.m_60734_() instanceof HeatDetectorBlock
                && level.m_7702_(pos) instanceof HeatDetectorBlockEntity heat) {
            return heat.isTriggered();
        }
        return state.m_60734_() instanceof EntityDetectorBlock
                && level.m_7702_(pos) instanceof EntityDetectorBlockEntity entityDetector
                && entityDetector.isTriggered();
    }

    /**
     * Only fire alarm devices and speakers count as audible; any other block returns false.
     */
    private static boolean isUnsilencedAudibleDevice(Level level, BlockPos pos, int group) {
        BlockState state = level.m_8055_(pos);
        if (!FireAlarmGroups.sameGroup(state, group)) return false;
        if (state.m_60734_() instanceof FireAlarmDeviceBlock) {
            return state.m_61143_(FireAlarmDeviceBlock.ACTIVE)
                    && !state.m_61143_(FireAlarmDeviceBlock.SILENCED);
        }
        return state.m_60734_() instanceof SpeakerBlock
                && state.m_61143_(SpeakerBlock.ACTIVE)
                && !state.m_61143_(SpeakerBlock.SILENCED);
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        // Only the acknowledgment is saved; the activity flags and counters start fresh after
        // loading.
        tag.m_128379_(ACKED_TAG, acked);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        // A missing tag reads as false, so panels saved without it load unacknowledged.
        acked = tag.m_128471_(ACKED_TAG);
    }
}

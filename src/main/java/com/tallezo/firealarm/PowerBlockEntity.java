/*
 * Holds a redstone output block's alarm settings and live state. trigger() latches an alarm when
 * the configured mode accepts the source, serverTick() runs the optional on/off interval, and
 * refreshState() mirrors the result into the block's ACTIVE property and updates neighbours.
 * outputsPower() reports the redstone output, inverted in remove-power mode. Settings arrive
 * through setSettings(), which also clears the alarm, and every field round-trips through the
 * saved tag.
 */
package com.tallezo.firealarm;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class PowerBlockEntity extends BlockEntity {
    /**
     * Bounds for both phase lengths, in ticks; 12000 ticks is ten minutes at 20 ticks per second.
     */
    private static final int MIN_INTERVAL = 1;
    private static final int MAX_INTERVAL = 12000;
    /**
     * Trigger modes are stored and sent as these ints; setSettings() and loading both clamp
     * incoming values into this 0..2 range.
     */
    public static final int TRIGGER_SYSTEM = 0;
    public static final int TRIGGER_PULL_STATIONS = 1;
    public static final int TRIGGER_DETECTORS = 2;

    private int triggerMode = TRIGGER_SYSTEM;
    private boolean removePowerMode;
    private boolean intervalEnabled;
    private int ticksOn = 20;
    private int ticksOff = 20;
    /**
     * triggered latches until clearTriggered(); intervalTimer counts down the current phase, and
     * outputPhase true means the on phase, kept true whenever the interval is off so the shared
     * active formula reduces to triggered.
     */
    private boolean triggered;
    private int intervalTimer;
    private boolean outputPhase = true;

    public PowerBlockEntity(BlockPos pos, BlockState state) {
        super(FireAlarmMod.POWER_BLOCK_BLOCK_ENTITY.get(), pos, state);
    }

    public int getTriggerMode() {
        return triggerMode;
    }

    public boolean isRemovePowerMode() {
        return removePowerMode;
    }

    public boolean isIntervalEnabled() {
        return intervalEnabled;
    }

    public int getTicksOn() {
        return ticksOn;
    }

    public int getTicksOff() {
        return ticksOff;
    }

    public void setSettings(int triggerMode, boolean removePowerMode, boolean intervalEnabled, int ticksOn, int ticksOff) {
        // Clamped so an out-of-range value cannot select an unknown mode: 5 becomes 2, -1 becomes
        // 0.
        this.triggerMode = Math.max(TRIGGER_SYSTEM, Math.min(TRIGGER_DETECTORS, triggerMode));
        this.removePowerMode = removePowerMode;
        this.intervalEnabled = intervalEnabled;
        // For example 0 becomes 1 and 20000 becomes 12000.
        this.ticksOn = clampInterval(ticksOn);
        this.ticksOff = clampInterval(ticksOff);
        // Any settings change resets the alarm, so an active output stops until the next trigger.
        clearTriggered();
    }

    public void trigger(AlarmTriggerSource source) {
        if (!accepts(source)) {
            return;
        }

        triggered = true;
        // Without an interval the output simply latches on.
        if (!intervalEnabled) {
            outputPhase = true;
            intervalTimer = 0;
        } else if (intervalTimer <= 0) {
            outputPhase = true;
            intervalTimer = ticksOn;
        }
        m_6596_();
        // Forcing the neighbour update makes redstone readers re-query outputsPower() even when
        // the ACTIVE property stays the same.
        refreshState(true);
    }

    public void clearTriggered() {
        triggered = false;
        outputPhase = true;
        intervalTimer = 0;
        m_6596_();
        refreshState(true);
    }

    public boolean outputsPower() {
        // The alarm counts as active only when triggered and, with an interval, during the on
        // phase; remove-power mode inverts that, so an idle block in that mode outputs power.
        boolean effectiveActive = triggered && (!intervalEnabled || outputPhase);
        return removePowerMode ? !effectiveActive : effectiveActive;
    }

    private boolean accepts(AlarmTriggerSource source) {
        // System mode, and any other value, accepts every source.
        return switch (triggerMode) {
            case TRIGGER_PULL_STATIONS -> source == AlarmTriggerSource.PULL_STATION;
            case TRIGGER_DETECTORS -> source == AlarmTriggerSource.DETECTOR;
            default -> true;
        };
    }

    private static int clampInterval(int value) {
        return Math.max(MIN_INTERVAL, Math.min(MAX_INTERVAL, value));
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, PowerBlockEntity blockEntity) {
        // Registers the position every tick, before any early return, so idle blocks are
        // registered too.
        FireSystemDeviceIndex.register(level, pos);

        // Idle: act only if the block still shows ACTIVE, letting refreshState() switch it off.
        if (!blockEntity.triggered) {
            if (state.m_61143_(PowerBlock.ACTIVE)) {
                blockEntity.refreshState(false);
            }
            return;
        }

        // Latched without an interval: only repair the ACTIVE look if it has drifted.
        if (!blockEntity.intervalEnabled) {
            if (!state.m_61143_(PowerBlock.ACTIVE)) {
                blockEntity.refreshState(false);
            }
            return;
        }

        // Trace with ticksOn 20 and ticksOff 10: trigger sets the timer to 20; 20 ticks later it
        // reaches 0 and flips to off with 10, then 10 ticks later back to on with 20.
        if (blockEntity.intervalTimer > 0) {
            blockEntity.intervalTimer--;
        }

        // Flip between the on and off phases once the current phase has run out
        if (blockEntity.intervalTimer <= 0) {
            blockEntity.outputPhase = !blockEntity.outputPhase;
            blockEntity.intervalTimer = blockEntity.outputPhase ? blockEntity.ticksOn : blockEntity.ticksOff;
            blockEntity.m_6596_();
        }

        // Runs every interval tick; refreshState() only sets the block and updates neighbours when
        // ACTIVE actually changes.
        blockEntity.refreshState(false);
    }

    private void refreshState(boolean forceNeighborUpdate) {
        // Block changes are made only on the server, and only once a level is attached.
        if (f_58857_ == null || f_58857_.f_46443_) {
            return;
        }

        BlockState currentState = f_58857_.m_8055_(f_58858_);
        // Skips when the position no longer holds a PowerBlock.
        if (!(currentState.m_60734_() instanceof PowerBlock)) {
            return;
        }

        // ACTIVE shows alarm activity and ignores remove-power mode, so in that mode it is the
        // opposite of outputsPower().
        boolean shouldLookActive = triggered && (!intervalEnabled || outputPhase);
        boolean stateChanged = currentState.m_61143_(PowerBlock.ACTIVE) != shouldLookActive;
        if (stateChanged) {
            // Flag 3 both notifies neighbours and sends the change to clients.
            f_58857_.m_7731_(f_58858_, currentState.m_61124_(PowerBlock.ACTIVE, shouldLookActive), 3);
        }

        if (stateChanged || forceNeighborUpdate) {
            f_58857_.m_46672_(f_58858_, currentState.m_60734_());
            // Also updates around the support block, on the side opposite the f_52588_ direction,
            // so the change propagates through it to its neighbours.
            Direction supportDirection = currentState.m_61143_(PowerBlock.f_52588_).m_122424_();
            BlockPos supportPos = f_58858_.m_121945_(supportDirection);
            f_58857_.m_46672_(supportPos, currentState.m_60734_());
        }
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        // The running timer and phase are saved too, so an interval resumes where it stopped after
        // a reload.
        tag.m_128405_("TriggerMode", triggerMode);
        tag.m_128379_("RemovePowerMode", removePowerMode);
        tag.m_128379_("IntervalEnabled", intervalEnabled);
        tag.m_128405_("TicksOn", ticksOn);
        tag.m_128405_("TicksOff", ticksOff);
        tag.m_128379_("Triggered", triggered);
        tag.m_128405_("IntervalTimer", intervalTimer);
        tag.m_128379_("OutputPhase", outputPhase);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        // Without a TriggerMode entry, derive it from the separate per-source flags
        if (tag.m_128441_("TriggerMode")) {
            triggerMode = Math.max(TRIGGER_SYSTEM, Math.min(TRIGGER_DETECTORS, tag.m_128451_("TriggerMode")));
        } else if (tag.m_128471_("TriggerOnPullStation")
            && !tag.m_128471_("TriggerOnSystem")
            && !tag.m_128471_("TriggerOnDetectors")) {
            triggerMode = TRIGGER_PULL_STATIONS;
        } else if (tag.m_128471_("TriggerOnDetectors")
            && !tag.m_128471_("TriggerOnSystem")
            && !tag.m_128471_("TriggerOnPullStation")) {
            triggerMode = TRIGGER_DETECTORS;
        } else {
            // Any mix of the per-source flags, or none of them, means system mode.
            triggerMode = TRIGGER_SYSTEM;
        }
        removePowerMode = tag.m_128471_("RemovePowerMode");
        intervalEnabled = tag.m_128471_("IntervalEnabled");
        // Missing lengths default to 20 ticks, and stored values are clamped again on load.
        ticksOn = clampInterval(tag.m_128441_("TicksOn") ? tag.m_128451_("TicksOn") : 20);
        ticksOff = clampInterval(tag.m_128441_("TicksOff") ? tag.m_128451_("TicksOff") : 20);
        triggered = tag.m_128471_("Triggered");
        // The timer is not clamped; a missing entry reads as 0, so the next interval tick flips
        // the phase at once.
        intervalTimer = tag.m_128451_("IntervalTimer");
        // A missing OutputPhase counts as the on phase.
        outputPhase = !tag.m_128441_("OutputPhase") || tag.m_128471_("OutputPhase");
    }
}

/*
 * Keeps a fire alarm's chosen sound and flash pattern, and on each server tick drives its sound
 * cycle and strobe from the block's ACTIVE, SILENCED and LIT properties. serverTick resets the
 * cycle when the shared audio version changes or the block goes inactive, and restarts it when the
 * shared fire-alarm stop count moves. While the block is active, it plays the sound at the start
 * of each cycle and sets LIT from the flash pattern at the current tick. cycleTick counts from 0
 * up to intervalTicks(soundIndex) - 1, then wraps. The setters reset cycleTick so a new sound or
 * pattern starts from the top. The sound index and flash pattern are saved to NBT and clamped on
 * load.
 */
package com.tallezo.firealarm;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class FireAlarmBlockEntity extends BlockEntity {
    private static final String SOUND_INDEX_TAG = "SoundIndex";
    private static final String FLASH_PATTERN_TAG = "FlashPattern";

    private int cycleTick;
    private int soundIndex;
    private int flashPattern;
    /**
     * Holds the shared audio version last applied here; serverTick compares it each tick to detect
     * a settings change.
     */
    private int appliedAudioVersion = SoundSettingsRuntime.audioVersion();
    private boolean wasActive;
    private boolean wasSilenced;
    /**
     * Last seen count of fire-alarm stops in this level; a mismatch means the sound was cut, so
     * the cycle has to restart.
     */
    private int seenStops;

    public FireAlarmBlockEntity(BlockPos pos, BlockState state) {
        super(FireAlarmMod.FIRE_ALARM_BLOCK_ENTITY.get(), pos, state);
        // New alarms start on the favourite sound; load replaces it when a saved index exists.
        soundIndex = AlarmSoundSettings.favoriteSoundIndex();
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, FireAlarmBlockEntity alarm) {
        // Registers the position on every tick, before any early return, so inactive alarms are
        // registered too.
        FireSystemDeviceIndex.register(level, pos);
        // Audio settings changed: restart the alarm sound cycle from scratch
        if (alarm.appliedAudioVersion != SoundSettingsRuntime.audioVersion()) {
            if (level instanceof ServerLevel serverLevel) {
                stopAlarmSound(serverLevel);
            }
            alarm.cycleTick = 0;
            alarm.wasActive = false;
            alarm.wasSilenced = false;
            alarm.appliedAudioVersion = SoundSettingsRuntime.audioVersion();
        }
        // When inactive, stop the sound only if it was playing last tick, clear the cycle state,
        // and force LIT off so the strobe doesn't stay lit.
        if (!state.m_61143_(FireAlarmDeviceBlock.ACTIVE)) {
            if (alarm.wasActive && level instanceof ServerLevel serverLevel) {
                stopAlarmSound(serverLevel);
            }
            alarm.cycleTick = 0;
            alarm.wasActive = false;
            alarm.wasSilenced = false;
            if (state.m_61143_(FireAlarmDeviceBlock.LIT)) {
                level.m_7731_(pos, state.m_61124_(FireAlarmDeviceBlock.LIT, false), 3);
            }
            return;
        }

        boolean silenced = state.m_61143_(FireAlarmDeviceBlock.SILENCED);
        // A block that is not a FireAlarmDeviceBlock counts as sound-playing.
        boolean playsSound = !(state.m_60734_() instanceof FireAlarmDeviceBlock alarmBlock)
                || alarmBlock.playsAlarmSound();
        // Stops only on the first tick SILENCED is true, while wasSilenced is still false, not on
        // every silenced tick.
        if (playsSound && silenced && !alarm.wasSilenced && level instanceof ServerLevel serverLevel) {
            stopAlarmSound(serverLevel);
        }
        // A stop, this alarm's or another's, also ended this alarm's sound: its cycle starts again.
        if (playsSound && alarm.seenStops != SoundSettingsRuntime.stops(level, "fire alarm")) {
            alarm.seenStops = SoundSettingsRuntime.stops(level, "fire alarm");
            alarm.cycleTick = 0;
        }
        // Plays on the first active tick and whenever cycleTick is back at 0; with intervalTicks
        // 40, it plays on active ticks 0, 40, 80 and so on.
        if (playsSound && !silenced && (!alarm.wasActive || alarm.cycleTick == 0)) {
            AlarmSoundSettings.play(level, pos, alarm.soundIndex);
        }

        boolean lit = alarm.shouldStrobeBeLit();
        // Flag 3 updates neighbours and sends the change to clients; the state is written only
        // when LIT actually differs.
        if (state.m_61143_(FireAlarmDeviceBlock.LIT) != lit) {
            level.m_7731_(pos, state.m_61124_(FireAlarmDeviceBlock.LIT, lit), 3);
        }
        alarm.wasActive = true;
        alarm.wasSilenced = silenced;
        // The interval must be nonzero, or the remainder throws ArithmeticException.
        alarm.cycleTick = (alarm.cycleTick + 1) % AlarmSoundSettings.intervalTicks(alarm.soundIndex);
    }

    public static void stopAlarmSound(ServerLevel level) {
        AlarmSoundSettings.stop(level);
    }

    public int cycleSound() {
        // Wraps from the last sound back to 0; with 5 sounds, index 4 becomes 0. The block entity
        // is then marked changed so the new index is saved.
        soundIndex = (soundIndex + 1) % AlarmSoundSettings.soundCount();
        cycleTick = 0;
        m_6596_();
        return soundIndex;
    }

    public void setSoundIndex(int soundIndex) {
        // Out-of-range input is clamped instead of rejected.
        this.soundIndex = AlarmSoundSettings.clampSound(soundIndex);
        cycleTick = 0;
        m_6596_();
    }

    public int getSoundIndex() {
        return soundIndex;
    }

    public void setFlashPattern(int flashPattern) {
        this.flashPattern = AlarmFlashPatterns.clamp(flashPattern);
        cycleTick = 0;
        m_6596_();
    }

    public int getFlashPattern() {
        return flashPattern;
    }

    private boolean shouldStrobeBeLit() {
        return AlarmFlashPatterns.fireAlarmLit(flashPattern, cycleTick, soundIndex);
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        tag.m_128405_(SOUND_INDEX_TAG, soundIndex);
        tag.m_128405_(FLASH_PATTERN_TAG, flashPattern);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        // A missing sound tag falls back to the favourite sound. The flash pattern has no such
        // check, so a missing tag reads as 0 and is then clamped.
        soundIndex = tag.m_128441_(SOUND_INDEX_TAG)
                ? AlarmSoundSettings.clampSound(tag.m_128451_(SOUND_INDEX_TAG))
                : AlarmSoundSettings.favoriteSoundIndex();
        flashPattern = AlarmFlashPatterns.clamp(tag.m_128451_(FLASH_PATTERN_TAG));
    }

}

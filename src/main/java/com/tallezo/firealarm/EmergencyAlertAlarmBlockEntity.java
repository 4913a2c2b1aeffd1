/*
 * Keeps the per-device settings of an emergency alert block (sound choice, flash pattern, silence
 * flag and name) and runs its server tick, which plays sounds and toggles the lit flag while the
 * block is active. Each tick compares a stored audio version and a per-level stop count with the
 * shared sound runtime, and a change in either restarts the sound program from the top. soundTick
 * paces playback and flashTick feeds the flash pattern, and both reset when the block goes
 * inactive. The name is kept in Forge persistent data and is also written to the saved tag.
 */
package com.tallezo.firealarm;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class EmergencyAlertAlarmBlockEntity extends BlockEntity {
    private static final String SOUND_INDEX_TAG = "SoundIndex";
    private static final String SILENCED_TAG = "Silenced";
    private static final String NAME_TAG = "DeviceName";
    private static final String FLASH_PATTERN_TAG = "FlashPattern";

    private int flashTick;
    private int soundTick;
    private int soundIndex;
    private int flashPattern;
    /**
     * This starts at the current version, so a fresh entity does not treat its first tick as a
     * settings change.
     */
    private int appliedAudioVersion = SoundSettingsRuntime.audioVersion();
    private boolean wasActive;
    private boolean silenced;
    /**
     * Holds the stop count last seen for the "emergency alert" category.
     */
    private int seenStops;

    public EmergencyAlertAlarmBlockEntity(BlockPos pos, BlockState state) {
        super(FireAlarmMod.EMERGENCY_ALERT_ALARM_BLOCK_ENTITY.get(), pos, state);
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, EmergencyAlertAlarmBlockEntity blockEntity) {
        FireSystemDeviceIndex.register(level, pos);
        // When the shared audio settings have changed, active emergency alert sounds stop and the
        // counters clear. Because wasActive becomes false, the active branch below then starts the
        // program afresh.
        if (blockEntity.appliedAudioVersion != SoundSettingsRuntime.audioVersion()) {
            if (level instanceof ServerLevel serverLevel) {
                EmergencyAlertSoundSettings.stopActive(serverLevel);
            }
            blockEntity.flashTick = 0;
            blockEntity.soundTick = 0;
            blockEntity.wasActive = false;
            blockEntity.appliedAudioVersion = SoundSettingsRuntime.audioVersion();
        }

        // When inactive, the sound is stopped only if this device played on the previous tick. All
        // counters reset, silence is cleared so the next activation is audible, and the light goes
        // off.
        if (!state.m_61143_(EmergencyAlertAlarmBlock.ACTIVE)) {
            if (blockEntity.wasActive && level instanceof ServerLevel serverLevel) {
                EmergencyAlertSoundSettings.stopActive(serverLevel);
            }
            blockEntity.flashTick = 0;
            blockEntity.soundTick = 0;
            blockEntity.wasActive = false;
            blockEntity.silenced = false;
            if (state.m_61143_(EmergencyAlertAlarmBlock.LIT)) {
                level.m_7731_(pos, state.m_61124_(EmergencyAlertAlarmBlock.LIT, false), 3);
            }
            return;
        }
        // A stop, this alarm's or another's, also ended this alarm's sound: its program starts again.
        if (blockEntity.seenStops != SoundSettingsRuntime.stops(level, "emergency alert")) {
            blockEntity.seenStops = SoundSettingsRuntime.stops(level, "emergency alert");
            blockEntity.wasActive = false;
        }

        boolean flashesWhenActive = state.m_60734_() instanceof EmergencyAlertAlarmBlock flashAlertBlock
                && flashAlertBlock.flashesWhenActive();
        boolean usesSirenSequence = state.m_60734_() instanceof EmergencyAlertAlarmBlock sirenAlertBlock
                && sirenAlertBlock.usesSirenSequence();
        boolean sequenceSound = usesSirenSequence && EmergencyAlertSoundSettings.usesPlantSiren(blockEntity.soundIndex);
        // On the first active tick, the plant siren sequence opens with its wind-up and any other
        // sound plays once. A silenced device stays quiet but still starts counting.
        if (!blockEntity.wasActive) {
            blockEntity.soundTick = 0;
            if (!blockEntity.silenced && sequenceSound) {
                EmergencyAlertSoundSettings.playWindUp(level, pos);
            } else if (!blockEntity.silenced) {
                EmergencyAlertSoundSettings.playSelected(level, pos, usesSirenSequence, blockEntity.soundIndex);
            }
        } else if (!blockEntity.silenced
                && sequenceSound
                && (blockEntity.soundTick == EmergencyAlertSoundSettings.windUpTicks()
                || (blockEntity.soundTick > EmergencyAlertSoundSettings.windUpTicks()
                && (blockEntity.soundTick - EmergencyAlertSoundSettings.windUpTicks()) % EmergencyAlertSoundSettings.alarmTicks() == 0))) {
            EmergencyAlertSoundSettings.playAlarm(level, pos);
        } else if (!blockEntity.silenced && !usesSirenSequence && blockEntity.soundTick == 0) {
            EmergencyAlertSoundSettings.playSelected(level, pos, false, blockEntity.soundIndex);
        } else if (!blockEntity.silenced && usesSirenSequence && !sequenceSound && blockEntity.soundTick == 0) {
            EmergencyAlertSoundSettings.playSelected(level, pos, true, blockEntity.soundIndex);
        }

        // Non-flashing devices are always unlit, while flashing ones take the pattern's lit value
        // for the current flashTick.
        boolean nextLit = flashesWhenActive && AlarmFlashPatterns.emergencyAlarmLit(blockEntity.flashPattern, blockEntity.flashTick);
        if (state.m_61143_(EmergencyAlertAlarmBlock.LIT) != nextLit) {
            level.m_7731_(pos, state.m_61124_(EmergencyAlertAlarmBlock.LIT, nextLit), 3);
        }

        blockEntity.flashTick = flashesWhenActive ? blockEntity.flashTick + 1 : 0;
        // Sequence sounds count up without limit, while other sounds wrap at intervalTicks, which
        // must be positive. With an interval of 60, the tick runs from 0 to 59 and the sound
        // replays at 0.
        blockEntity.soundTick = sequenceSound
                ? blockEntity.soundTick + 1
                : (blockEntity.soundTick + 1) % EmergencyAlertSoundSettings.intervalTicks(usesSirenSequence, blockEntity.soundIndex);
        blockEntity.wasActive = true;
    }

    public void setSoundIndex(int soundIndex) {
        boolean sirenMode = m_58900_().m_60734_() instanceof EmergencyAlertAlarmBlock alertBlock && alertBlock.usesSirenSequence();
        // The index is clamped against the sound list of the block's mode, and soundTick restarts
        // at 0 so pacing begins again for the new sound.
        this.soundIndex = EmergencyAlertSoundSettings.clampSound(sirenMode, soundIndex);
        soundTick = 0;
        m_6596_();
    }

    public int getSoundIndex() {
        return soundIndex;
    }

    public void setFlashPattern(int flashPattern) {
        this.flashPattern = AlarmFlashPatterns.clamp(flashPattern);
        flashTick = 0;
        m_6596_();
    }

    public int getFlashPattern() {
        return flashPattern;
    }

    public String getDeviceName() {
        String name = getPersistentData().m_128461_(NAME_TAG);
        // A blank stored name falls back to a name built from the kind and position, such as
        // "Emergency Alarm 10 64 -3".
        return name.isBlank() ? defaultName() : name;
    }

    public void setDeviceName(String deviceName) {
        String trimmed = deviceName.trim();
        if (trimmed.isBlank()) {
            getPersistentData().m_128473_(NAME_TAG);
        } else {
            // The trimmed name is stored, cut to at most 64 characters. A blank name removes the
            // tag so the default applies again.
            getPersistentData().m_128359_(NAME_TAG, trimmed.substring(0, Math.min(trimmed.length(), 64)));
        }
        m_6596_();
    }

    public boolean isSilenced() {
        return silenced;
    }

    // The reset already stopped the sounds and may have started a wind-down: the next tick must not stop it again.
    public void clearWasActive() {
        wasActive = false;
    }

    public void setSilenced(boolean silenced) {
        // Setting the current value again changes nothing and does not mark the entity dirty.
        if (this.silenced == silenced) {
            return;
        }
        this.silenced = silenced;
        soundTick = 0;
        m_6596_();
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        tag.m_128405_(SOUND_INDEX_TAG, soundIndex);
        tag.m_128379_(SILENCED_TAG, silenced);
        tag.m_128405_(FLASH_PATTERN_TAG, flashPattern);
        // Only a non-blank name is written, and loading treats a missing tag as no name.
        String name = getPersistentData().m_128461_(NAME_TAG);
        if (!name.isBlank()) {
            tag.m_128359_(NAME_TAG, name);
        }
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        boolean sirenMode = m_58900_().m_60734_() instanceof EmergencyAlertAlarmBlock alertBlock && alertBlock.usesSirenSequence();
        // A missing index loads as 0, and a present one is clamped for the block's current mode.
        soundIndex = tag.m_128441_(SOUND_INDEX_TAG)
                ? EmergencyAlertSoundSettings.clampSound(sirenMode, tag.m_128451_(SOUND_INDEX_TAG))
                : 0;
        silenced = tag.m_128471_(SILENCED_TAG);
        flashPattern = AlarmFlashPatterns.clamp(tag.m_128451_(FLASH_PATTERN_TAG));
        if (tag.m_128441_(NAME_TAG)) {
            getPersistentData().m_128359_(NAME_TAG, tag.m_128461_(NAME_TAG));
        } else {
            getPersistentData().m_128473_(NAME_TAG);
        }
    }

    private String defaultName() {
        boolean sirenMode = m_58900_().m_60734_() instanceof EmergencyAlertAlarmBlock alertBlock && alertBlock.usesSirenSequence();
        String type = sirenMode ? "Emergency Siren" : "Emergency Alarm";
        return type + " " + f_58858_.m_123341_() + " " + f_58858_.m_123342_() + " " + f_58858_.m_123343_();
    }
}

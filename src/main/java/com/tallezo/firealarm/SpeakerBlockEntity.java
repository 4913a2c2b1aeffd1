/*
 * Drives a speaker's looping voice alert on the server from the block state it is handed each
 * tick. The sound replays whenever a tick counter wraps to zero, and the loop length depends on
 * the alert index. The counter resets on an alert change, on new silencing, or on any speaker stop
 * counted in the level. A stop sends stop-sound packets for every alert sound to all players in
 * the level and bumps a shared per-level count that each speaker compares against. The sound,
 * interval and name arrays are parallel, and every lookup clamps the index first.
 */
package com.tallezo.firealarm;

import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.game.ClientboundStopSoundPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class SpeakerBlockEntity extends BlockEntity {
    private static final ResourceLocation[] ALERT_SOUNDS = new ResourceLocation[]{
            new ResourceLocation("firealarm", "speaker_alert_1"),
            new ResourceLocation("firealarm", "speaker_alert_2"),
            new ResourceLocation("firealarm", "speaker_alert_3"),
            new ResourceLocation("firealarm", "speaker_alert_4"),
            new ResourceLocation("firealarm", "speaker_alert_5"),
            new ResourceLocation("firealarm", "speaker_alert_6"),
            new ResourceLocation("firealarm", "speaker_alert_7"),
            new ResourceLocation("firealarm", "speaker_alert_8"),
            new ResourceLocation("firealarm", "speaker_alert_9")
    };
    private static final ResourceLocation[] LEGACY_ALERT_SOUNDS = new ResourceLocation[]{
            new ResourceLocation("firealarm", "speaker_attention_evacuate"),
            new ResourceLocation("firealarm", "speaker_fire_detected"),
            new ResourceLocation("firealarm", "speaker_fire")
    };
    /**
     * Loop lengths in game ticks per alert index; at 20 ticks a second, 90 ticks replays every 4.5
     * seconds.
     */
    private static final int[] ALERT_INTERVAL_TICKS = new int[]{90, 90, 90, 90, 130, 120, 125, 70, 75};
    private static final String[] ALERT_NAMES = new String[]{
            "Alert 1",
            "Alert 2",
            "Alert 3",
            "Alert 4",
            "Alert 5",
            "Alert 6",
            "Alert 7",
            "Alert 8",
            "Alert 9"
    };

    /**
     * Position within the current loop, from 0 to one less than the alert's interval.
     */
    private int soundTick;
    /**
     * Starts at -1, which matches no alert, so a fresh entity treats its first active tick as an
     * alert change.
     */
    private int lastAlert = -1;
    private boolean wasActive;
    private boolean wasSilenced;
    /**
     * Last value read from the shared per-level speaker stop counter.
     */
    private int seenStops;

    public SpeakerBlockEntity(BlockPos pos, BlockState state) {
        super(FireAlarmMod.SPEAKER_BLOCK_ENTITY.get(), pos, state);
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, SpeakerBlockEntity speaker) {
        FireSystemDeviceIndex.register(level, pos);
        boolean active = state.m_61143_(SpeakerBlock.ACTIVE);
        boolean silenced = state.m_61143_(SpeakerBlock.SILENCED);
        // Silencing mutes the sound only when the setting to keep speakers playing while silenced
        // is off.
        boolean soundSilenced = silenced && !FireAlarmSettings.boolValue("speakersContinueWhenSilenced", FireAlarmConfig.SPEAKERS_CONTINUE_WHEN_SILENCED);
        int alert = state.m_61143_(SpeakerBlock.ALERT);
        if (!active) {
            if (speaker.wasActive && level instanceof ServerLevel serverLevel) {
                stopAll(serverLevel);
            }
            speaker.soundTick = 0;
            speaker.wasActive = false;
            speaker.wasSilenced = false;
            // Recording the alert while idle stops activation from also counting as an alert
            // change and sending a stop.
            speaker.lastAlert = alert;
            return;
        }

        // Restart the loop when the speaker gets silenced or the alert changes.
        if ((soundSilenced && !speaker.wasSilenced) || alert != speaker.lastAlert) {
            if (level instanceof ServerLevel serverLevel) {
                stopAll(serverLevel);
            }
            speaker.soundTick = 0;
        }
        // A stop, this speaker's or another's, also ended this speaker's alert.
        if (speaker.seenStops != SoundSettingsRuntime.stops(level, "speaker")) {
            speaker.seenStops = SoundSettingsRuntime.stops(level, "speaker");
            speaker.soundTick = 0;
        }

        // Plays on the first active tick, at each loop wrap and on an alert change; after
        // unsilencing, playback resumes at the next wrap rather than at once.
        if (!soundSilenced && (!speaker.wasActive || speaker.soundTick == 0 || alert != speaker.lastAlert)) {
            play(level, pos, alert);
        }

        // The counter advances even while silenced; alert index 4 has an interval of 130, so it
        // plays at count 0 and again 130 ticks later.
        speaker.soundTick = (speaker.soundTick + 1) % intervalTicks(alert);
        speaker.wasActive = true;
        speaker.wasSilenced = soundSilenced;
        speaker.lastAlert = alert;
    }

    /**
     * Makes the next active tick see the alert as changed, so it stops all speaker sounds and
     * plays the new alert at once.
     */
    public void alertChanged() {
        soundTick = 0;
        lastAlert = -1;
    }

    public static String alertName(int alert) {
        return ALERT_NAMES[clampAlert(alert)];
    }

    public static int alertCount() {
        return ALERT_SOUNDS.length;
    }

    public static void stopAll(ServerLevel level) {
        for (ResourceLocation sound : ALERT_SOUNDS) {
            ClientboundStopSoundPacket packet = new ClientboundStopSoundPacket(sound, SoundSource.BLOCKS);
            level.m_6907_().forEach(player -> player.f_8906_.m_9829_(packet));
        }
        for (ResourceLocation sound : LEGACY_ALERT_SOUNDS) {
            ClientboundStopSoundPacket packet = new ClientboundStopSoundPacket(sound, SoundSource.BLOCKS);
            level.m_6907_().forEach(player -> player.f_8906_.m_9829_(packet));
        }
        // Counting the stop makes every speaker in this level, this one included, restart its loop
        // on its next tick.
        SoundSettingsRuntime.countStop(level, "speaker");
    }

    private static void play(Level level, BlockPos pos, int alert) {
        level.m_5594_(
                null,
                pos,
                SoundEvent.m_262824_(ALERT_SOUNDS[clampAlert(alert)]),
                SoundSource.BLOCKS,
                1.0F,
                1.0F
        );
    }

    private static int intervalTicks(int alert) {
        return ALERT_INTERVAL_TICKS[clampAlert(alert)];
    }

    /**
     * Negative values map to 0 and values past the last sound map to 8, so -3 gives alert 0 and 12
     * gives alert 8.
     */
    public static int clampAlert(int alert) {
        if (alert < 0) return 0;
        return Math.min(alert, ALERT_SOUNDS.length - 1);
    }
}

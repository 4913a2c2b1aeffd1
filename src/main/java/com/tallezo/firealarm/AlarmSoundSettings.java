/*
 * Plays, stops and times the mod's alarm sounds, and maps a sound index to its sound, repeat
 * interval and display name. On a server each player within the configured range gets a fire alarm
 * sound packet placed just off their own position; other levels play through the level itself.
 * Volume, range, favorite index and e-stop sound come from FireAlarmSettings with FireAlarmConfig
 * defaults. Emergency-stop and panel sounds use a fixed volume and have their own stop methods,
 * because stop covers only the indexed alarm sounds.
 */
package com.tallezo.firealarm;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.protocol.game.ClientboundSoundPacket;
import net.minecraft.network.protocol.game.ClientboundStopSoundPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.Level;

public final class AlarmSoundSettings {
    /**
     * The three arrays below are indexed together by sound index, and clampSound bounds indexes by
     * this array's length, so all three must keep the same number of entries (ten).
     */
    private static final ResourceLocation[] ALARM_SOUNDS = {
        new ResourceLocation("firealarm", "fire_alarm"),
        new ResourceLocation("firealarm", "fire_alarm_2"),
        new ResourceLocation("firealarm", "fire_alarm_3"),
        new ResourceLocation("firealarm", "fire_alarm_4"),
        new ResourceLocation("firealarm", "fire_alarm_5"),
        new ResourceLocation("firealarm", "fire_alarm_6"),
        new ResourceLocation("firealarm", "fire_alarm_7"),
        new ResourceLocation("firealarm", "fire_alarm_8"),
        new ResourceLocation("firealarm", "fire_alarm_9"),
        new ResourceLocation("firealarm", "fire_alarm_10")
    };
    private static final int[] ALARM_INTERVAL_TICKS = {
        177,
        321,
        164,
        156,
        324,
        67,
        244,
        313,
        358,
        518
    };
    private static final String[] ALARM_NAMES = {
        "Sound 1", "Sound 2", "Sound 3", "Sound A", "Sound B",
        "Sound C", "Sound D", "Sound E", "Chlorine Alarm 1", "Evacuation Alarm 1"
    };
    private static final ResourceLocation PANEL_ALARM_SOUND =
        new ResourceLocation("firealarm", "panel_alarm");
    private static final ResourceLocation DEFAULT_E_STOP_ALARM_SOUND =
        new ResourceLocation("firealarm", "e_stop_alarm");

    private AlarmSoundSettings() {
    }

    public static void play(Level level, BlockPos pos) {
        play(level, pos, 0);
    }

    /**
     * Out-of-range indexes are clamped, so -1 plays the first sound and 12 the last. The event is
     * taken from the sound registry when it is registered there; otherwise it is built from the
     * location.
     */
    public static void play(Level level, BlockPos pos, int soundIndex) {
        ResourceLocation sound = soundLocation(soundIndex);
        SoundEvent soundEvent = BuiltInRegistries.f_256894_.m_6612_(sound)
            .orElseGet(() -> SoundEvent.m_262824_(sound));
        VolumeProfile volume = alarmPlaybackVolume();
        if (level instanceof ServerLevel serverLevel) {
            Holder<SoundEvent> holder = BuiltInRegistries.f_256894_.m_263177_(soundEvent);
            double x = pos.m_123341_() + 0.5D;
            double y = pos.m_123342_() + 0.5D;
            double z = pos.m_123343_() + 0.5D;
            double maxDistance = fireAlarmRangeBlocks();
            // Squared distances are compared, so no square root is needed; a range multiplier of 2
            // gives 32 blocks and a limit of 1024.
            double maxDistanceSq = maxDistance * maxDistance;
            for (ServerPlayer player : serverLevel.m_6907_()) {
                if (player.m_20275_(x, y, z) <= maxDistanceSq) {
                    // Place the sound close to the listener, pulled slightly toward the alarm
                    double shiftedX = player.m_20185_() + (x - player.m_20185_()) * 0.05D;
                    double shiftedY = player.m_20186_() + (y - player.m_20186_()) * 0.05D;
                    double shiftedZ = player.m_20189_() + (z - player.m_20189_()) * 0.05D;
                    // For a player at x 0 and an alarm centre at x 100.5, the packet carries x
                    // 5.025; pitch is 1 and the seed 0.
                    player.f_8906_.m_9829_(new ClientboundSoundPacket(
                        holder,
                        SoundSource.BLOCKS,
                        shiftedX,
                        shiftedY,
                        shiftedZ,
                        volume.packetVolume(),
                        1.0F,
                        0L
                    ));
                }
            }
            return;
        }
        level.m_5594_(null, pos, soundEvent, SoundSource.BLOCKS, volume.packetVolume(), 1.0F);
    }

    /**
     * Sends a stop packet for every indexed alarm sound to every player in the level, whatever
     * their distance, then reports the stop to SoundSettingsRuntime. Panel and e-stop sounds keep
     * playing.
     */
    public static void stop(ServerLevel level) {
        for (ResourceLocation sound : ALARM_SOUNDS) {
            ClientboundStopSoundPacket packet = new ClientboundStopSoundPacket(sound, SoundSource.BLOCKS);
            level.m_6907_().forEach(player -> player.f_8906_.m_9829_(packet));
        }
        SoundSettingsRuntime.countStop(level, "fire alarm");
    }

    public static int intervalTicks() {
        return intervalTicks(0);
    }

    public static int intervalTicks(int soundIndex) {
        return ALARM_INTERVAL_TICKS[clampSound(soundIndex)];
    }

    public static int soundCount() {
        return ALARM_SOUNDS.length;
    }

    public static String soundName(int soundIndex) {
        return ALARM_NAMES[clampSound(soundIndex)];
    }

    /**
     * The stored value may be global config or a per-world setting, and it is clamped on read as
     * well, so an edited value of 25 reads as 9.
     */
    public static int favoriteSoundIndex() {
        return clampSound(FireAlarmSettings.intValue("favoriteFireAlarmSound", FireAlarmConfig.FAVORITE_FIRE_ALARM_SOUND));
    }

    /**
     * Clamps before storing. A global setting is written to the config and saved at once;
     * otherwise the value is kept as a string in the world's settings.
     */
    public static void setFavoriteSoundIndex(int soundIndex) {
        int clamped = clampSound(soundIndex);
        if (FireAlarmSettings.isGlobal("favoriteFireAlarmSound")) {
            FireAlarmConfig.FAVORITE_FIRE_ALARM_SOUND.set(clamped);
            FireAlarmConfig.SPEC.save();
        } else {
            FireAlarmSettings.setWorldValue("favoriteFireAlarmSound", Integer.toString(clamped));
        }
    }

    /**
     * Plays at a fixed volume of 1 and pitch 1 through the level, without the range and volume
     * settings that play uses.
     */
    public static void playEStop(Level level, BlockPos pos) {
        level.m_5594_(null, pos, SoundEvent.m_262824_(eStopSoundLocation()), SoundSource.BLOCKS, 1.0F, 1.0F);
    }

    public static void stopEStop(ServerLevel level) {
        ClientboundStopSoundPacket packet = new ClientboundStopSoundPacket(eStopSoundLocation(), SoundSource.BLOCKS);
        level.m_6907_().forEach(player -> player.f_8906_.m_9829_(packet));
    }

    public static int eStopIntervalTicks() {
        return FireAlarmSettings.intValue("eStopAlarmSoundIntervalTicks", FireAlarmConfig.E_STOP_ALARM_SOUND_INTERVAL_TICKS);
    }

    private static float alarmRangeMultiplier() {
        return FireAlarmSettings.intValue("alarmSoundRangeMultiplier", FireAlarmConfig.ALARM_SOUND_RANGE_MULTIPLIER);
    }

    /**
     * Maps the multiplier setting linearly onto packet volume: 1 gives 0.75, 32 gives 4.0, and 17
     * gives 0.75 + 0.516 × 3.25 ≈ 2.43. Values outside 1 to 32 are held at those ends.
     */
    private static VolumeProfile alarmPlaybackVolume() {
        int multiplier = FireAlarmSettings.intValue("alarmVolumeMultiplier", FireAlarmConfig.ALARM_VOLUME_MULTIPLIER);
        float normalized = Math.max(0.0F, Math.min(1.0F, (multiplier - 1) / 31.0F));
        float packetVolume = 0.75F + (normalized * 3.25F);
        return new VolumeProfile(packetVolume);
    }

    /**
     * A base range of 16 blocks scaled by the range multiplier setting, so a multiplier of 3
     * reaches 48 blocks.
     */
    private static double fireAlarmRangeBlocks() {
        return 16.0D * alarmRangeMultiplier();
    }

    public static void playPanel(Level level, BlockPos pos) {
        level.m_5594_(null, pos, SoundEvent.m_262824_(PANEL_ALARM_SOUND), SoundSource.BLOCKS, 1.0F, 1.0F);
    }

    public static void stopPanel(ServerLevel level) {
        ClientboundStopSoundPacket packet = new ClientboundStopSoundPacket(PANEL_ALARM_SOUND, SoundSource.BLOCKS);
        level.m_6907_().forEach(player -> player.f_8906_.m_9829_(packet));
    }

    public static int panelIntervalTicks() {
        return 78;
    }

    private static ResourceLocation soundLocation(int soundIndex) {
        return ALARM_SOUNDS[clampSound(soundIndex)];
    }

    /**
     * A configured string that fails to parse yields null, and the built-in e-stop sound is used
     * instead.
     */
    private static ResourceLocation eStopSoundLocation() {
        ResourceLocation location = ResourceLocation.m_135820_(FireAlarmSettings.stringValue(
            "eStopAlarmSound",
            FireAlarmConfig.E_STOP_ALARM_SOUND
        ));
        return location != null ? location : DEFAULT_E_STOP_ALARM_SOUND;
    }

    /**
     * Negative indexes become 0 and anything past the end becomes the last index, 9 for ten
     * sounds, so it never throws.
     */
    public static int clampSound(int soundIndex) {
        if (soundIndex < 0) {
            return 0;
        }
        return Math.min(soundIndex, ALARM_SOUNDS.length - 1);
    }

    private record VolumeProfile(float packetVolume) {
    }
}

/*
 * Holds the sound tables for the two modes of the emergency alert alarm. Siren mode and alert mode
 * each have parallel lists of sound locations, display names and repeat intervals in ticks, read
 * by index after clampSound. play sends a chosen sound to each player in range on a server level,
 * placed near that player, and otherwise plays it through the level. Volume and range come from
 * FireAlarmSettings integers with FireAlarmConfig defaults. stopActive sends stop packets for all
 * eight sound locations to the whole level.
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

public final class EmergencyAlertSoundSettings {
    private static final ResourceLocation WIND_UP = new ResourceLocation("firealarm", "eas_plant_windup");
    private static final ResourceLocation PLANT_ALARM = new ResourceLocation("firealarm", "eas_plant_alarm");
    private static final ResourceLocation WIND_DOWN = new ResourceLocation("firealarm", "eas_plant_winddown");
    private static final ResourceLocation LOCKDOWN_ALARM_1 = new ResourceLocation("firealarm", "eas_lockdown_alarm_1");
    private static final ResourceLocation LOCKDOWN_ALARM_2 = new ResourceLocation("firealarm", "eas_lockdown_alarm_2");
    private static final ResourceLocation ALTERNATE_WAIL = new ResourceLocation("firealarm", "eas_alternate_wail");
    private static final ResourceLocation CHLORINE_ALARM_1 = new ResourceLocation("firealarm", "eas_chlorine_alarm_1");
    private static final ResourceLocation EVACUATION_ALARM_1 = new ResourceLocation("firealarm", "eas_evacuation_alarm_1");
    /**
     * ALERT_SOUNDS, ALERT_NAMES and ALERT_INTERVAL_TICKS share one index and must keep the same
     * length and order. soundCount reads only the sounds array, so a shorter names or ticks array
     * would throw on the last index.
     */
    private static final ResourceLocation[] ALERT_SOUNDS = {
            LOCKDOWN_ALARM_1,
            LOCKDOWN_ALARM_2,
            ALTERNATE_WAIL,
            CHLORINE_ALARM_1,
            EVACUATION_ALARM_1
    };
    private static final String[] ALERT_NAMES = {
            "Lockdown Alarm 1",
            "Lockdown Alarm 2",
            "Alternate Wail",
            "Chlorine Alarm 1",
            "Evacuation Alarm 1"
    };
    private static final int[] ALERT_INTERVAL_TICKS = {410, 168, 509, 358, 518};
    /**
     * The siren tables follow the same rule. Index 0 is the plant alarm, which usesPlantSiren
     * checks for, and its interval of 242 equals ALARM_TICKS.
     */
    private static final ResourceLocation[] SIREN_SOUNDS = {
            PLANT_ALARM,
            ALTERNATE_WAIL,
            CHLORINE_ALARM_1,
            EVACUATION_ALARM_1
    };
    private static final String[] SIREN_NAMES = {
            "Plant Alarm",
            "Alternate Wail",
            "Chlorine Alarm 1",
            "Evacuation Alarm 1"
    };
    private static final int[] SIREN_INTERVAL_TICKS = {242, 509, 358, 518};
    private static final int WIND_UP_TICKS = 304;
    private static final int ALARM_TICKS = 242;

    private EmergencyAlertSoundSettings() {
    }

    public static void playWindUp(Level level, BlockPos pos) {
        play(level, pos, WIND_UP);
    }

    public static void playAlarm(Level level, BlockPos pos) {
        play(level, pos, PLANT_ALARM);
    }

    public static void playWindDown(Level level, BlockPos pos) {
        play(level, pos, WIND_DOWN);
    }

    public static void playSelected(Level level, BlockPos pos, boolean sirenMode, int soundIndex) {
        play(level, pos, soundLocation(sirenMode, soundIndex));
    }

    /**
     * Each location is stopped on every client in the level, whether or not it was playing and
     * whether or not that client is near any alarm.
     */
    public static void stopActive(ServerLevel level) {
        stop(level, WIND_UP);
        stop(level, PLANT_ALARM);
        stop(level, WIND_DOWN);
        stop(level, LOCKDOWN_ALARM_1);
        stop(level, LOCKDOWN_ALARM_2);
        stop(level, ALTERNATE_WAIL);
        stop(level, CHLORINE_ALARM_1);
        stop(level, EVACUATION_ALARM_1);
        SoundSettingsRuntime.countStop(level, "emergency alert");
    }

    public static int windUpTicks() {
        return WIND_UP_TICKS;
    }

    public static int alarmTicks() {
        return ALARM_TICKS;
    }

    /**
     * For example, alert mode with index 1 gives 168. An out-of-range index is clamped first, so
     * siren index 9 gives the last entry, 518.
     */
    public static int intervalTicks(boolean sirenMode, int soundIndex) {
        return sirenMode
                ? SIREN_INTERVAL_TICKS[clampSound(true, soundIndex)]
                : ALERT_INTERVAL_TICKS[clampSound(false, soundIndex)];
    }

    public static int soundCount(boolean sirenMode) {
        return sirenMode ? SIREN_SOUNDS.length : ALERT_SOUNDS.length;
    }

    public static String soundName(boolean sirenMode, int soundIndex) {
        return sirenMode
                ? SIREN_NAMES[clampSound(true, soundIndex)]
                : ALERT_NAMES[clampSound(false, soundIndex)];
    }

    /**
     * Negative indices map to 0 and indices past the end map to the last entry, so siren index 7
     * becomes 3. Every table lookup in this class goes through this clamp.
     */
    public static int clampSound(boolean sirenMode, int soundIndex) {
        if (soundIndex < 0) {
            return 0;
        }
        int maxIndex = soundCount(sirenMode) - 1;
        return Math.min(soundIndex, maxIndex);
    }

    /**
     * Returns true for index 0 and also for any negative index, since both clamp to 0.
     */
    public static boolean usesPlantSiren(int soundIndex) {
        return clampSound(true, soundIndex) == 0;
    }

    private static void play(Level level, BlockPos pos, ResourceLocation sound) {
        VolumeProfile volume = normalizedVolume();
        // A sound missing from the registry is built straight from its location, so playback still
        // goes ahead under an unregistered name.
        SoundEvent soundEvent = BuiltInRegistries.f_256894_.m_6612_(sound)
                .orElseGet(() -> SoundEvent.m_262824_(sound));
        if (level instanceof ServerLevel serverLevel) {
            Holder<SoundEvent> holder = BuiltInRegistries.f_256894_.m_263177_(soundEvent);
            // The centre of the block is used as the source point.
            double x = pos.m_123341_() + 0.5;
            double y = pos.m_123342_() + 0.5;
            double z = pos.m_123343_() + 0.5;
            double maxDistance = emergencyAlertRangeBlocks();
            // Comparing squared distances avoids a square root. A multiplier of 2 gives a 32-block
            // range, checked against 1024.
            double maxDistanceSq = maxDistance * maxDistance;
            for (ServerPlayer player : serverLevel.m_6907_()) {
                if (player.m_20275_(x, y, z) <= maxDistanceSq) {
                    // Play the sound close to the player, nudged toward the source, so distance barely attenuates it
                    double shiftedX = player.m_20185_() + (x - player.m_20185_()) * 0.05;
                    double shiftedY = player.m_20186_() + (y - player.m_20186_()) * 0.05;
                    double shiftedZ = player.m_20189_() + (z - player.m_20189_()) * 0.05;
                    player.f_8906_.m_9829_(new ClientboundSoundPacket(
                            holder,
                            SoundSource.BLOCKS,
                            shiftedX,
                            shiftedY,
                            shiftedZ,
                            volume.packetVolume,
                            1.0F,
                            0L
                    ));
                }
            }
        } else {
            // Outside a ServerLevel the sound plays at the block position itself, with no range
            // check and no shift.
            level.m_5594_(null, pos, soundEvent, SoundSource.BLOCKS, volume.packetVolume, 1.0F);
        }
    }

    private static void stop(ServerLevel level, ResourceLocation sound) {
        // One packet object is built and sent to every player in the level, with no distance
        // filter.
        ClientboundStopSoundPacket packet = new ClientboundStopSoundPacket(sound, SoundSource.BLOCKS);
        level.m_6907_().forEach(player -> player.f_8906_.m_9829_(packet));
    }

    private static ResourceLocation soundLocation(boolean sirenMode, int soundIndex) {
        return sirenMode
                ? SIREN_SOUNDS[clampSound(true, soundIndex)]
                : ALERT_SOUNDS[clampSound(false, soundIndex)];
    }

    private static VolumeProfile normalizedVolume() {
        int multiplier = FireAlarmSettings.intValue(
                "emergencyAlertVolumeMultiplier",
                FireAlarmConfig.EMERGENCY_ALERT_VOLUME_MULTIPLIER
        );
        // The multiplier range 1 to 32 is mapped onto 0 to 1, with values outside it clamped, so
        // the volume runs from 0.75 to 4.0. A multiplier of 17 gives 16/31 ≈ 0.516 and a volume of
        // about 2.43.
        float normalized = Math.max(0.0f, Math.min(1.0f, (multiplier - 1) / 31.0f));
        float packetVolume = 0.75f + normalized * 3.25f;
        return new VolumeProfile(packetVolume);
    }

    private static double emergencyAlertRangeBlocks() {
        // The range is 16 blocks per unit of the setting.
        return 16.0 * FireAlarmSettings.intValue(
                "emergencyAlertSoundRangeMultiplier",
                FireAlarmConfig.EMERGENCY_ALERT_SOUND_RANGE_MULTIPLIER
        );
    }

    private record VolumeProfile(float packetVolume) {
    }
}

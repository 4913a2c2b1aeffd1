/*
 * Declares a Forge configuration spec in one static initializer and exposes each setting as a
 * public static final handle for the rest of the mod to read. The builder is filled section by
 * section, pushing and popping the groups scope, sounds, detectors, system, sprinklers and
 * pullStations. Each define or defineInRange call registers a key with its comment and default,
 * and returns the handle stored in the matching field. SPEC is built last, after every handle is
 * assigned, so it carries all the definitions.
 */
package com.tallezo.firealarm;

import net.minecraftforge.common.ForgeConfigSpec;

public final class FireAlarmConfig {
    /**
     * Assigned by the final build call, so it describes every key defined in the static block;
     * building earlier would leave later keys out of the spec.
     */
    public static final ForgeConfigSpec SPEC;

    /**
     * Each handle below is final and assigned exactly once in the static block; the handle, not
     * the field, supplies the configured value when read.
     */
    public static final ForgeConfigSpec.ConfigValue<String> GLOBAL_SETTING_KEYS;
    public static final ForgeConfigSpec.ConfigValue<String> ALARM_SOUND;
    public static final ForgeConfigSpec.IntValue ALARM_SOUND_INTERVAL_TICKS;
    public static final ForgeConfigSpec.IntValue FAVORITE_FIRE_ALARM_SOUND;
    public static final ForgeConfigSpec.IntValue ALARM_SOUND_RANGE_MULTIPLIER;
    public static final ForgeConfigSpec.IntValue ALARM_VOLUME_MULTIPLIER;
    public static final ForgeConfigSpec.IntValue EMERGENCY_ALERT_SOUND_RANGE_MULTIPLIER;
    public static final ForgeConfigSpec.IntValue EMERGENCY_ALERT_VOLUME_MULTIPLIER;
    public static final ForgeConfigSpec.ConfigValue<String> E_STOP_ALARM_SOUND;
    public static final ForgeConfigSpec.IntValue E_STOP_ALARM_SOUND_INTERVAL_TICKS;
    public static final ForgeConfigSpec.BooleanValue SPEAKERS_CONTINUE_WHEN_SILENCED;
    public static final ForgeConfigSpec.BooleanValue PANEL_BUZZING_ENABLED;
    public static final ForgeConfigSpec.BooleanValue SILENCE_STOPS_PANEL_BUZZING;
    public static final ForgeConfigSpec.BooleanValue REALISTIC_FLASHING;
    public static final ForgeConfigSpec.IntValue HEAT_DETECTOR_ALLOWED_HEAT_SOURCES;
    public static final ForgeConfigSpec.IntValue SYSTEM_RANGE;
    public static final ForgeConfigSpec.IntValue SYSTEM_CACHE_REFRESH_SECONDS;
    public static final ForgeConfigSpec.IntValue SYSTEM_CACHE_SCAN_BUDGET;
    public static final ForgeConfigSpec.BooleanValue SYSTEM_CACHE_LOGGING;
    public static final ForgeConfigSpec.IntValue SMOKE_DETECTOR_HORIZONTAL_RANGE;
    public static final ForgeConfigSpec.IntValue SMOKE_DETECTOR_DOWN_RANGE;
    public static final ForgeConfigSpec.IntValue HEAT_DETECTOR_HORIZONTAL_RANGE;
    public static final ForgeConfigSpec.IntValue HEAT_DETECTOR_DOWN_RANGE;
    public static final ForgeConfigSpec.IntValue F_WATCH_HORIZONTAL_RANGE;
    public static final ForgeConfigSpec.IntValue F_WATCH_VERTICAL_RANGE;
    public static final ForgeConfigSpec.IntValue F_WATCH_SCAN_BUDGET;
    public static final ForgeConfigSpec.IntValue ENTITY_DETECTOR_RANGE;
    public static final ForgeConfigSpec.IntValue SPRINKLER_HORIZONTAL_RANGE;
    public static final ForgeConfigSpec.IntValue SPRINKLER_DOWN_RANGE;
    public static final ForgeConfigSpec.BooleanValue SPRINKLERS_ACTIVATE_FROM_PULL_STATION;
    public static final ForgeConfigSpec.BooleanValue SPRINKLERS_ACTIVATE_FROM_SMOKE_DETECTOR;
    public static final ForgeConfigSpec.BooleanValue SPRINKLERS_ACTIVATE_FROM_HEAT_DETECTOR;
    public static final ForgeConfigSpec.BooleanValue SPRINKLERS_ACTIVATE_FROM_F_WATCH;
    public static final ForgeConfigSpec.IntValue NBG_12L_RESET_MODE;
    public static final ForgeConfigSpec.IntValue NBG_12L_RESET_TIME_TICKS;
    public static final ForgeConfigSpec.BooleanValue REALISTIC_SPRINKLERS;
    public static final ForgeConfigSpec.IntValue REALISTIC_SPRINKLER_MODE;
    public static final ForgeConfigSpec.IntValue REALISTIC_SPRINKLER_TIME_LIMIT_TICKS;
    public static final ForgeConfigSpec.IntValue REALISTIC_SPRINKLER_FIRE_HEAT;
    public static final ForgeConfigSpec.IntValue REALISTIC_SPRINKLER_LAVA_HEAT;
    public static final ForgeConfigSpec.IntValue REALISTIC_SPRINKLER_OTHER_HEAT;
    public static final ForgeConfigSpec.IntValue REALISTIC_SPRINKLER_ACTIVATION_HEAT;
    public static final ForgeConfigSpec.IntValue REALISTIC_SPRINKLER_FIRE_HEAT_INTERVAL_TICKS;
    public static final ForgeConfigSpec.IntValue REALISTIC_SPRINKLER_LAVA_HEAT_INTERVAL_TICKS;
    public static final ForgeConfigSpec.IntValue REALISTIC_SPRINKLER_OTHER_HEAT_INTERVAL_TICKS;
    public static final ForgeConfigSpec.BooleanValue SPRINKLER_HEAT_DEBUG;

    static {
        // One builder is shared by every definition; its current push path decides which section
        // each key lands in.
        ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();

        // Each push must be matched by a pop before the next section starts, otherwise later keys
        // would nest inside this one, e.g. "sounds" would become a subsection of "scope".
        builder.push("scope");
        // define with a String default creates a string value with no range check; the comment
        // text is stored with the key and written above it in the config file.
        GLOBAL_SETTING_KEYS = builder.comment(
                        "Comma-separated setting IDs that use the global config value instead of the current world's value."
                )
                .define("globalSettingKeys", "");
        // Closes "scope" so the next push starts a new top-level section instead of a nested one.
        builder.pop();

        builder.push("sounds");
        ALARM_SOUND = builder.comment(
                        "Sound event ID used by active fire alarms. Resource packs can provide this sound in sounds.json."
                )
                .define("alarmSound", "firealarm:fire_alarm");
        // defineInRange bounds the value to 1..12000 ticks; the default 177 ticks is 8.85 seconds
        // at 20 ticks per second, and the ceiling 12000 is 600 seconds.
        ALARM_SOUND_INTERVAL_TICKS = builder.comment(
                        "Ticks between alarm sound starts. 20 ticks = 1 second. Match this to your custom sound length."
                )
                .defineInRange("alarmSoundIntervalTicks", 177, 1, 12000);
        FAVORITE_FIRE_ALARM_SOUND = builder.comment(
                        "Favorite fire alarm sound used by newly placed fire alarms. 0 = Sound 1, 1 = Sound 2, 2 = Sound 3, 3 = Sound A, 4 = Sound B, 5 = Sound C, 6 = Sound D, 7 = Sound E."
                )
                .defineInRange("favoriteFireAlarmSound", 0, 0, 9);
        // The multiplier starts at 1, the normal block sound distance by its description, so
        // values can only widen the range, up to 16 times.
        ALARM_SOUND_RANGE_MULTIPLIER = builder.comment(
                        "Fire alarm sound distance multiplier. 1 = normal Minecraft block sound range, higher values carry farther."
                )
                .defineInRange("alarmSoundRangeMultiplier", 1, 1, 16);
        // The emergency alert pair below keeps its own defaults, 8 for range and 12 for volume, so
        // the two sound systems are tuned separately.
        ALARM_VOLUME_MULTIPLIER = builder.comment(
                        "Fire alarm loudness multiplier. Higher values make fire alarms louder."
                )
                .defineInRange("alarmVolumeMultiplier", 18, 1, 32);
        EMERGENCY_ALERT_SOUND_RANGE_MULTIPLIER = builder.comment(
                        "Emergency Alert System sound distance multiplier. 1 = normal Minecraft block sound range, higher values carry farther."
                )
                .defineInRange("emergencyAlertSoundRangeMultiplier", 8, 1, 32);
        EMERGENCY_ALERT_VOLUME_MULTIPLIER = builder.comment(
                        "Emergency Alert System loudness multiplier. Higher values make alarms and sirens louder."
                )
                .defineInRange("emergencyAlertVolumeMultiplier", 12, 1, 32);
        E_STOP_ALARM_SOUND = builder.comment("Sound event ID used by active E-Stop alarms.")
                .define("eStopAlarmSound", "firealarm:e_stop_alarm");
        // Default 155 ticks is 7.75 seconds; it shares the 1..12000 range with the fire alarm
        // interval.
        E_STOP_ALARM_SOUND_INTERVAL_TICKS = builder.comment(
                        "Ticks between E-Stop alarm sound starts. 20 ticks = 1 second. Match this to your custom sound length."
                )
                .defineInRange("eStopAlarmSoundIntervalTicks", 155, 1, 12000);
        // Booleans defined with define(key, boolean) carry no range; false here means silencing
        // stops speakers by default.
        SPEAKERS_CONTINUE_WHEN_SILENCED = builder.comment(
                        "If true, fire alarm speakers keep playing when the system is silenced. Reset still stops them."
                )
                .define("speakersContinueWhenSilenced", false);
        PANEL_BUZZING_ENABLED = builder.comment(
                        "If true, fire alarm panels buzz when their linked fire alarm system is active."
                )
                .define("panelBuzzingEnabled", true);
        // With the defaults (buzzing true, this false), the descriptions mean panels buzz while
        // active and keep buzzing through a silence until reset.
        SILENCE_STOPS_PANEL_BUZZING = builder.comment(
                        "If true, silencing a fire alarm system also stops panel buzzing. Reset always stops panel buzzing."
                )
                .define("silenceStopsPanelBuzzing", false);
        REALISTIC_FLASHING = builder.comment(
                        "If true, fire alarm strobes use sound-specific flash patterns. Sound A flashes faster, Sound B is inverted, and Sound C flashes rapidly."
                )
                .define("realisticFlashing", false);
        builder.pop();

        // Every detector range below has a lower bound of 1, so none can be set to zero.
        builder.push("detectors");
        // Lower bound 0 is the default, described as tripping on any heat source; 1024 caps the
        // tolerated count.
        HEAT_DETECTOR_ALLOWED_HEAT_SOURCES = builder.comment(
                        "Heat sources allowed near each heat detector before it trips. 0 means any heat source trips it."
                )
                .defineInRange("heatDetectorAllowedHeatSources", 0, 0, 1024);
        SMOKE_DETECTOR_HORIZONTAL_RANGE = builder.comment("Horizontal smoke source scan range for smoke detectors.")
                .defineInRange("smokeDetectorHorizontalRange", 8, 1, 256);
        SMOKE_DETECTOR_DOWN_RANGE = builder.comment("Downward smoke source scan range for smoke detectors.")
                .defineInRange("smokeDetectorDownRange", 10, 1, 256);
        HEAT_DETECTOR_HORIZONTAL_RANGE = builder.comment("Horizontal heat source scan range for heat detectors.")
                .defineInRange("heatDetectorHorizontalRange", 8, 1, 256);
        HEAT_DETECTOR_DOWN_RANGE = builder.comment("Downward heat source scan range for heat detectors.")
                .defineInRange("heatDetectorDownRange", 10, 1, 256);
        // Default 192 with a cap of 1024 is far wider than the smoke and heat detector defaults of
        // 8; by its description the scan is spread over time using the per-tick budget below.
        F_WATCH_HORIZONTAL_RANGE = builder.comment(
                        "Horizontal fire scan range for F-Watch blocks. Large values scan loaded chunks over time."
                )
                .defineInRange("fWatchHorizontalRange", 192, 1, 1024);
        F_WATCH_VERTICAL_RANGE = builder.comment("Vertical fire scan range above and below F-Watch blocks.")
                .defineInRange("fWatchVerticalRange", 64, 1, 384);
        // Minimum 100 positions per tick; by the description, at the default 12000 a scan of
        // 120000 positions spans 10 ticks.
        F_WATCH_SCAN_BUDGET = builder.comment(
                        "How many block positions each F-Watch checks per tick. Higher values detect faster but cost more server time."
                )
                .defineInRange("fWatchScanBudget", 12000, 100, 250000);
        ENTITY_DETECTOR_RANGE = builder.comment("Range where Entity Detectors count their selected entity type.")
                .defineInRange("entityDetectorRange", 8, 1, 128);
        builder.pop();

        // Settings for linked-device reach and for the panel and pull-station link caches.
        builder.push("system");
        SYSTEM_RANGE = builder.comment(
                        "Range used to activate, silence, and reset linked fire alarms, sprinklers, and pull stations."
                )
                .defineInRange("systemRange", 32, 1, 512);
        // Measured in seconds, not ticks: the default 10 is 200 ticks and the cap 300 is 6000
        // ticks.
        SYSTEM_CACHE_REFRESH_SECONDS = builder.comment(
                        "How often fire alarm panels and pull stations refresh their cached linked-device lists."
                )
                .defineInRange("systemCacheRefreshSeconds", 10, 1, 300);
        // Same 100..250000 bounds as the F-Watch budget but a lower default, 6000 positions per
        // tick.
        SYSTEM_CACHE_SCAN_BUDGET = builder.comment(
                        "How many block positions each panel/pull-station cache scans per tick while refreshing."
                )
                .defineInRange("systemCacheScanBudget", 6000, 100, 250000);
        SYSTEM_CACHE_LOGGING = builder.comment(
                        "If true, logs timing and result counts for fire alarm system cache scans."
                )
                .define("systemCacheLogging", false);
        builder.pop();

        // The four activateFrom flags choose which trigger sources start sprinklers; all default
        // to true.
        builder.push("sprinklers");
        SPRINKLERS_ACTIVATE_FROM_PULL_STATION = builder.comment(
                        "If true, pull stations activate nearby sprinklers when they trigger the system."
                )
                .define("activateFromPullStation", true);
        SPRINKLERS_ACTIVATE_FROM_SMOKE_DETECTOR = builder.comment(
                        "If true, smoke detectors activate nearby sprinklers when they trigger the system."
                )
                .define("activateFromSmokeDetector", true);
        SPRINKLERS_ACTIVATE_FROM_HEAT_DETECTOR = builder.comment(
                        "If true, heat detectors activate nearby sprinklers when they trigger the system."
                )
                .define("activateFromHeatDetector", true);
        SPRINKLERS_ACTIVATE_FROM_F_WATCH = builder.comment(
                        "If true, F-Watch blocks activate nearby sprinklers when they trigger the system."
                )
                .define("activateFromFWatch", true);
        SPRINKLER_HORIZONTAL_RANGE = builder.comment(
                        "Horizontal range where activated sprinklers extinguish fire and campfires."
                )
                .defineInRange("sprinklerHorizontalRange", 4, 1, 128);
        SPRINKLER_DOWN_RANGE = builder.comment(
                        "Downward range where activated sprinklers extinguish fire and campfires."
                )
                .defineInRange("sprinklerDownRange", 8, 1, 128);
        // Default false; when true, its description says sprinklers ignore the system trigger and
        // the realistic values below decide each sprinkler on its own.
        REALISTIC_SPRINKLERS = builder.comment(
                        "If true, sprinklers do not activate from the whole alarm system. Each sprinkler pops itself from nearby heat/fire."
                )
                .define("realisticSprinklers", false);
        // 1 selects the time limit below, 2 selects the heat values; the range 1..2 rejects
        // anything else.
        REALISTIC_SPRINKLER_MODE = builder.comment(
                        "Realistic sprinkler mode. 1 = time based, 2 = heat based."
                )
                .defineInRange("realisticSprinklerMode", 1, 1, 2);
        // Bounded to 40..2400 ticks, 2 to 120 seconds; the default 80 ticks is 4 seconds.
        REALISTIC_SPRINKLER_TIME_LIMIT_TICKS = builder.comment(
                        "Time a nearby heat source must stay near a sprinkler before it pops in time mode. 20 ticks = 1 second."
                )
                .defineInRange("realisticSprinklerTimeLimitTicks", 80, 40, 2400);
        // Per-source heat amounts for heat mode, each with its own cap: fire 1..10, lava 1..25,
        // other sources 1..30.
        REALISTIC_SPRINKLER_FIRE_HEAT = builder.comment("Heat added by fire and soul fire in heat mode.")
                .defineInRange("realisticSprinklerFireHeat", 5, 1, 10);
        REALISTIC_SPRINKLER_LAVA_HEAT = builder.comment("Heat added by lava in heat mode.")
                .defineInRange("realisticSprinklerLavaHeat", 15, 1, 25);
        REALISTIC_SPRINKLER_OTHER_HEAT = builder.comment(
                        "Heat added by other heat sources like lit campfires in heat mode."
                )
                .defineInRange("realisticSprinklerOtherHeat", 6, 1, 30);
        // With defaults, by the descriptions, fire at 5 per interval reaches 25 after five
        // additions, lava at 15 passes it after two (30), and other sources at 6 after five (30).
        REALISTIC_SPRINKLER_ACTIVATION_HEAT = builder.comment(
                        "Total nearby heat needed to pop one sprinkler in heat mode."
                )
                .defineInRange("realisticSprinklerActivationHeat", 25, 1, 250);
        // The 20-tick floor means, by the description, a source adds heat at most once per second;
        // all three intervals default to 20.
        REALISTIC_SPRINKLER_FIRE_HEAT_INTERVAL_TICKS = builder.comment(
                        "How often fire and soul fire add heat to a sprinkler in heat mode. 20 ticks = 1 second."
                )
                .defineInRange("realisticSprinklerFireHeatIntervalTicks", 20, 20, 2400);
        REALISTIC_SPRINKLER_LAVA_HEAT_INTERVAL_TICKS = builder.comment(
                        "How often lava adds heat to a sprinkler in heat mode. 20 ticks = 1 second."
                )
                .defineInRange("realisticSprinklerLavaHeatIntervalTicks", 20, 20, 2400);
        REALISTIC_SPRINKLER_OTHER_HEAT_INTERVAL_TICKS = builder.comment(
                        "How often other heat sources like lit campfires add heat to a sprinkler in heat mode. 20 ticks = 1 second."
                )
                .defineInRange("realisticSprinklerOtherHeatIntervalTicks", 20, 20, 2400);
        SPRINKLER_HEAT_DEBUG = builder.comment(
                        "If true, nearby players see each sprinkler's current heat debug value once per second."
                )
                .define("sprinklerHeatDebug", false);
        // Closes "sprinklers" before the pull station section opens.
        builder.pop();

        builder.push("pullStations");
        // Same two-choice range as the sprinkler mode: 1 is double click, 2 is timed, and the time
        // below applies in mode 2 by its description.
        NBG_12L_RESET_MODE = builder.comment(
                        "Notifier NBG-12L reset mode. 1 = double click, 2 = timed reset."
                )
                .defineInRange("nbg12lResetMode", 1, 1, 2);
        // Default 40 ticks is 2 seconds; the range 1..2400 allows up to 120 seconds.
        NBG_12L_RESET_TIME_TICKS = builder.comment(
                        "Ticks the Notifier NBG-12L stays in resetting mode before resetting when reset mode is timed. 20 ticks = 1 second."
                )
                .defineInRange("nbg12lResetTimeTicks", 40, 1, 2400);
        builder.pop();

        // Built after the last pop so no section is left open; every final field is assigned by
        // this point, as Java requires before the static block ends.
        SPEC = builder.build();
    }

    /**
     * Private and empty so this holder of static config handles cannot be instantiated.
     */
    private FireAlarmConfig() {
    }
}

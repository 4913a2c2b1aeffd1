/*
 * Defines six flash pattern ids and turns a pattern and a tick counter into an on or off state for
 * fire alarms and emergency alert alarms. Every public method clamps its input first, so any int
 * maps to a valid pattern. Fixed patterns use alternating blocks, 8-tick pulses at set offsets in
 * a repeating cycle, or a single lit window. The default fire alarm pattern instead depends on a
 * config flag and the alarm's sound index.
 */
package com.tallezo.firealarm;

public final class AlarmFlashPatterns {
    public static final int DEFAULT = 0;
    public static final int ALTERNATING = 1;
    public static final int DOUBLE = 2;
    public static final int TRIPLE = 3;
    public static final int RAPID = 4;
    public static final int LONG_PULSE = 5;

    /**
     * next wraps with this, so it must equal LONG_PULSE + 1.
     */
    private static final int COUNT = 6;

    private AlarmFlashPatterns() {
    }

    public static int clamp(int pattern) {
        // Out-of-range values go to the nearest end: -3 gives 0 and 9 gives 5.
        return Math.max(DEFAULT, Math.min(LONG_PULSE, pattern));
    }

    public static int next(int pattern) {
        // Wraps from the last pattern to the first: 5 gives 0, and 9 clamps to 5 and also gives 0.
        return (clamp(pattern) + 1) % COUNT;
    }

    public static String name(int pattern) {
        return switch (clamp(pattern)) {
            case ALTERNATING -> "Alternating";
            case DOUBLE -> "Double";
            case TRIPLE -> "Triple";
            case RAPID -> "Rapid";
            case LONG_PULSE -> "Long Pulse";
            default -> "Default";
        };
    }

    public static boolean fireAlarmLit(int pattern, int cycleTick, int soundIndex) {
        return switch (clamp(pattern)) {
            case ALTERNATING -> alternating(cycleTick, FireAlarmDeviceBlock.FLASH_TICKS);
            // Double lights ticks 10–17 and 24–31 of a 44-tick cycle; Triple adds 38–45 in a
            // 66-tick cycle; Long Pulse lights 10–29 of every 40.
            case DOUBLE -> doublePulse(cycleTick, 44, 10, 24);
            case TRIPLE -> triplePulse(cycleTick, 66, 10, 24, 38);
            case RAPID -> alternating(cycleTick, 5);
            case LONG_PULSE -> range(cycleTick % 40, 10, 30);
            default -> defaultFireAlarmLit(cycleTick, soundIndex);
        };
    }

    public static boolean emergencyAlarmLit(int pattern, int flashTick) {
        return switch (clamp(pattern)) {
            case ALTERNATING -> alternating(flashTick, EmergencyAlertAlarmBlock.FLASH_TICKS);
            // The same shapes with shorter cycles: Double lights 8–15 and 22–29 of 40, Triple
            // 8–15, 20–27 and 32–39 of 54, and Long Pulse 8–23 of 32.
            case DOUBLE -> doublePulse(flashTick, 40, 8, 22);
            case TRIPLE -> triplePulse(flashTick, 54, 8, 20, 32);
            case RAPID -> alternating(flashTick, 4);
            case LONG_PULSE -> range(flashTick % 32, 8, 24);
            default -> alternating(flashTick, EmergencyAlertAlarmBlock.FLASH_TICKS);
        };
    }

    private static boolean defaultFireAlarmLit(int cycleTick, int soundIndex) {
        // With realistic flashing off, every sound uses the plain device flash rate.
        if (!FireAlarmSettings.boolValue("realisticFlashing", FireAlarmConfig.REALISTIC_FLASHING)) {
            return alternating(cycleTick, FireAlarmDeviceBlock.FLASH_TICKS);
        }

        int sound = AlarmSoundSettings.clampSound(soundIndex);
        if (sound == 0) {
            int tick = cycleTick % 80;
            // Sound 0 uses an 80-tick cycle lit for ticks 0–13, 28–41 and 52–65.
            return tick < 14 || range(tick, 28, 42) || range(tick, 52, 66);
        }

        if (sound == 2) {
            // Sound 2 lights ticks 9–26 of each 36-tick cycle.
            return range(cycleTick % 36, 9, 27);
        }

        if (sound == 4) {
            int tick = cycleTick % 84;
            return range(tick, 14, 28) || range(tick, 42, 56) || range(tick, 68, 82);
        }

        int flashTicks = switch (sound) {
            case 1 -> 11;
            case 3 -> 8;
            case 5 -> 5;
            default -> FireAlarmDeviceBlock.FLASH_TICKS;
        };

        // For sound 3 with 8-tick blocks, the result is inverted, so ticks 0–7 are dark and ticks
        // 8–15 are lit.
        boolean lit = alternating(cycleTick, flashTicks);
        if (sound == 3 || sound == 4) {
            lit = !lit;
        }
        return lit;
    }

    private static boolean alternating(int tick, int flashTicks) {
        // Lit during even blocks of flashTicks: with 5, ticks 0–4 are lit, 5–9 dark, and 10–14 lit
        // again.
        return (tick / flashTicks) % 2 == 0;
    }

    private static boolean doublePulse(int tick, int cycleLength, int firstStart, int secondStart) {
        int wrapped = tick % cycleLength;
        // Each pulse lasts 8 ticks from its start offset within the wrapped cycle.
        return range(wrapped, firstStart, firstStart + 8) || range(wrapped, secondStart, secondStart + 8);
    }

    private static boolean triplePulse(int tick, int cycleLength, int firstStart, int secondStart, int thirdStart) {
        int wrapped = tick % cycleLength;
        return range(wrapped, firstStart, firstStart + 8)
                || range(wrapped, secondStart, secondStart + 8)
                || range(wrapped, thirdStart, thirdStart + 8);
    }

    private static boolean range(int tick, int startInclusive, int endExclusive) {
        // Half-open, so a window from 10 to 30 lights 20 ticks.
        return tick >= startInclusive && tick < endExclusive;
    }
}

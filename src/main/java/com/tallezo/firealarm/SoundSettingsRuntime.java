package com.tallezo.firealarm;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.level.Level;

/**
 * All state is static, so it is shared by every level in the process.
 */
public final class SoundSettingsRuntime {
    private static int audioVersion = 1;
    /**
     * Keys are a two-element list of level key and kind, so List equality finds the same counter.
     */
    private static final Map<List<Object>, Integer> STOPS = new HashMap<>();

    private SoundSettingsRuntime() {
    }

    public static int audioVersion() {
        return audioVersion;
    }

    /**
     * The version stays within 1..MAX_VALUE-1 and is never 0 or negative.
     */
    public static void bumpAudioVersion() {
        audioVersion++;
        // Wrap around before overflowing
        if (audioVersion == Integer.MAX_VALUE) {
            audioVersion = 1;
        }
    }

    // A stop packet ends a sound for every source that plays it: each kind of source counts the stops in its level,
    // so that those still sounding start their loop again.
    public static void countStop(Level level, String kind) {
        STOPS.merge(List.of(level.m_46472_(), kind), 1, Integer::sum);
    }

    /**
     * Returns 0 for a level and kind that have never had a stop. Counts never go down.
     */
    public static int stops(Level level, String kind) {
        return STOPS.getOrDefault(List.of(level.m_46472_(), kind), 0);
    }
}

package com.tallezo.firealarm;

public final class SoundSettingsRuntime {
    private static int audioVersion = 1;

    private SoundSettingsRuntime() {
    }

    public static int audioVersion() {
        return audioVersion;
    }

    public static void bumpAudioVersion() {
        audioVersion++;
        // Wrap around before overflowing
        if (audioVersion == Integer.MAX_VALUE) {
            audioVersion = 1;
        }
    }
}

/*
 * Answers setting lookups from one of two stores, chosen per setting id. Ids listed in the
 * comma-separated GLOBAL_SETTING_KEYS config value read the Forge config value; any other id reads
 * a per-world properties file and falls back to the config value when the key is absent. The world
 * file's contents are held in one static Properties object that is reloaded only when the running
 * server's world file path differs from the last one loaded. setWorldValue writes the whole set
 * back to disk on each call, and setGlobal rewrites the global key list and saves the config spec.
 */
package com.tallezo.firealarm;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Properties;
import java.util.Set;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.server.ServerLifecycleHooks;

public final class FireAlarmSettings {
    private static final String WORLD_FILE_NAME = "firealarm-world-settings.properties";
    /**
     * Shared cache of the last world file read; loadedWorldFile records which path it came from.
     */
    private static final Properties WORLD_VALUES = new Properties();
    private static Path loadedWorldFile;

    private FireAlarmSettings() {
    }

    public static String stringValue(String id, ForgeConfigSpec.ConfigValue<String> globalValue) {
        return isGlobal(id) ? globalValue.get() : worldValue(id, globalValue.get());
    }

    public static int intValue(String id, ForgeConfigSpec.IntValue globalValue) {
        if (isGlobal(id)) {
            return globalValue.get();
        }
        try {
            // A stored value that is not an integer falls back to the global value instead of
            // throwing.
            return Integer.parseInt(worldValue(id, Integer.toString(globalValue.get())));
        } catch (NumberFormatException ignored) {
            return globalValue.get();
        }
    }

    public static boolean boolValue(String id, ForgeConfigSpec.BooleanValue globalValue) {
        return isGlobal(id)
                ? globalValue.get()
                : Boolean.parseBoolean(worldValue(id, Boolean.toString(globalValue.get())));
    }

    public static String worldValue(String id, String fallback) {
        loadWorldValues();
        return WORLD_VALUES.getProperty(id, fallback);
    }

    public static void setWorldValue(String id, String value) {
        // Loading first makes sure the write goes into the current world's values, not those
        // cached for an earlier world.
        loadWorldValues();
        WORLD_VALUES.setProperty(id, value);
        // Without a running server nothing is saved, and the next load clears the in-memory value
        // again.
        saveWorldValues();
    }

    public static boolean isGlobal(String id) {
        return globalKeys().contains(id);
    }

    public static void setGlobal(String id, boolean global) {
        Set<String> keys = globalKeys();
        if (global) {
            keys.add(id);
        } else {
            keys.remove(id);
        }
        // Writes the keys joined by commas with no spaces, in the order the set keeps.
        FireAlarmConfig.GLOBAL_SETTING_KEYS.set(String.join(",", keys));
        FireAlarmConfig.SPEC.save();
    }

    private static Set<String> globalKeys() {
        Set<String> keys = new LinkedHashSet<>();
        String raw = FireAlarmConfig.GLOBAL_SETTING_KEYS.get();
        if (raw == null || raw.isBlank()) {
            return keys;
        }
        // Splits on commas, trims and drops blanks, and the LinkedHashSet removes duplicates while
        // keeping first-seen order: " a, ,b,a" gives [a, b].
        Arrays.stream(raw.split(","))
                .map(String::trim)
                .filter(key -> !key.isEmpty())
                .forEach(keys::add);
        return keys;
    }

    private static void loadWorldValues() {
        Path worldFile = currentWorldFile();
        if (worldFile == null) {
            WORLD_VALUES.clear();
            loadedWorldFile = null;
            return;
        }
        // Same path as the last load means the cache is current, so the file is not read again.
        if (worldFile.equals(loadedWorldFile)) {
            return;
        }
        WORLD_VALUES.clear();
        loadedWorldFile = worldFile;
        // A world with no file yet keeps an empty set, so every lookup returns its fallback.
        if (!Files.exists(worldFile)) {
            return;
        }
        try (InputStream input = Files.newInputStream(worldFile)) {
            WORLD_VALUES.load(input);
        } catch (IOException ignored) {
            // A failed read leaves no half-loaded values, and because loadedWorldFile is already
            // set, the file is not retried until the path changes.
            WORLD_VALUES.clear();
        }
    }

    private static void saveWorldValues() {
        Path worldFile = currentWorldFile();
        if (worldFile == null) {
            return;
        }
        try {
            // Creates the directory first so the first save in a new world does not fail; write
            // errors are dropped silently.
            Files.createDirectories(worldFile.getParent());
            try (OutputStream output = Files.newOutputStream(worldFile)) {
                WORLD_VALUES.store(output, "Fire Alarm per-world settings");
            }
        } catch (IOException ignored) {
        }
    }

    private static Path currentWorldFile() {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) {
            return null;
        }
        // The file lives under a serverconfig folder inside the directory the server returns for
        // LevelResource.f_78182_, so each world has its own file.
        return server.m_129843_(LevelResource.f_78182_)
                .resolve("serverconfig")
                .resolve(WORLD_FILE_NAME);
    }
}

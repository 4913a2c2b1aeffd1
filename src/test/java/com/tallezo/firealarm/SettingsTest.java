/*
 * Checks how mod settings choose between a per-world properties file and the shared config, and
 * how the mod's config screen edits them. The `FireAlarmSettings` readers return the world file's
 * value unless the key is listed as global, and fall back to the `FireAlarmConfig` value. Tests
 * open the screen through the registered factory, type into boxes with `replaceText`, then press
 * `Save` or `Done` and inspect both files. Config values are static and the config file persists,
 * so `restoreConfig` must run after each test to put them back.
 */
package com.tallezo.firealarm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraftforge.client.ConfigScreenHandler;
import net.minecraftforge.fml.ModLoadingContext;

class SettingsTest {
    /**
     * The shared config file that `setGlobal` and the screen's global rows write; the assertions
     * search its text for saved keys.
     */
    private static final Path CONFIG_FILE = TestWorld.GAME_DIR.resolve("config").resolve("firealarm-common.toml");

    /**
     * Resets the global key list and the system range to 32, then saves, so that values written by
     * one test never leak into the next.
     */
    @AfterEach
    void restoreConfig() {
        FireAlarmConfig.GLOBAL_SETTING_KEYS.set("");
        FireAlarmConfig.SYSTEM_RANGE.set(32);
        FireAlarmConfig.SPEC.save();
    }

    /**
     * Path of the per-world properties file inside the test world's save directory; world-scoped
     * rows and `setWorldValue` land here.
     */
    private static Path worldFile(TestWorld world) {
        return world.server.m_129843_(LevelResource.f_78182_).resolve("serverconfig").resolve("firealarm-world-settings.properties");
    }

    private static String read(Path file) throws IOException {
        return Files.readString(file);
    }

    // Opens the mod's config screen from its registered factory, over a parent screen.
    private static Screen openConfig(TestWorld world, Screen parent) {
        // Fails the test at once through `orElseThrow` if no config screen factory is registered.
        ConfigScreenHandler.ConfigScreenFactory factory =
                ModLoadingContext.get().getExtensionPoint(ConfigScreenHandler.ConfigScreenFactory.class).orElseThrow();
        world.client.m_91152_(parent);
        Screen screen = factory.screenFunction().apply(world.client, parent);
        world.client.m_91152_(screen);
        return screen;
    }

    /**
     * Clicks the named box, presses key 259 ten times, then types the new text; the Sprinkler
     * tests use the same pattern with 70 presses.
     */
    private static void replaceText(Screen screen, String box, String text) {
        screen.clickButton(box);
        for (int i = 0; i < 10; i++) {
            screen.keyPress(259);
        }
        screen.typeText(text);
    }

    @Test
    void aSettingReadsTheWorldFileUnlessItsKeyIsGlobal() throws IOException {
        TestWorld world = new TestWorld();
        Files.createDirectories(worldFile(world).getParent());
        // The world file says 5 while the config keeps 32, so each lookup below shows which source
        // won.
        Files.writeString(worldFile(world), "systemRange=5\n");

        assertEquals(5, FireAlarmSettings.intValue("systemRange", FireAlarmConfig.SYSTEM_RANGE));
        // Listing the key as global makes reads skip the world file: the same key now yields the
        // config's 32, and the key list is saved into the config file.
        FireAlarmSettings.setGlobal("systemRange", true);
        assertEquals(32, FireAlarmSettings.intValue("systemRange", FireAlarmConfig.SYSTEM_RANGE));
        assertTrue(read(CONFIG_FILE).contains("globalSettingKeys = \"systemRange\""));
    }

    @Test
    void theConfigScreenSavesClampedValuesToTheirScopeAndReturnsToTheParent() throws IOException {
        TestWorld world = new TestWorld();
        Screen parent = new Screen(Component.m_237113_("Mods")) {
        };
        int version = SoundSettingsRuntime.audioVersion();
        Screen screen = openConfig(world, parent);
        screen.clickButton("System");
        // 9999 is above the row's limit; the assertions below show it is stored as 512.
        replaceText(screen, "System range", "9999");
        screen.clickButton("Save");

        assertSame(parent, world.screen());
        // Saving bumps the audio version by exactly one, and the range goes only to the world
        // file, so the config value stays at 32.
        assertEquals(version + 1, SoundSettingsRuntime.audioVersion());
        assertTrue(read(worldFile(world)).contains("systemRange=512"));
        assertEquals(512, FireAlarmSettings.intValue("systemRange", FireAlarmConfig.SYSTEM_RANGE));
        assertEquals(32, FireAlarmConfig.SYSTEM_RANGE.get());
    }

    @Test
    void aMissingOrNonNumberWorldValueFallsBackToTheConfigValue() {
        TestWorld world = new TestWorld();
        // No world file exists yet, so the key is missing and the config value of 10 comes back.
        assertEquals(10, FireAlarmSettings.intValue("smokeDetectorDownRange", FireAlarmConfig.SMOKE_DETECTOR_DOWN_RANGE));
        // `far` cannot be parsed as a number, so `intValue` falls back to the config's 32.
        FireAlarmSettings.setWorldValue("systemRange", "far");
        assertEquals(32, FireAlarmSettings.intValue("systemRange", FireAlarmConfig.SYSTEM_RANGE));
        FireAlarmSettings.setWorldValue("speakersContinueWhenSilenced", "true");
        FireAlarmSettings.setWorldValue("alarmSound", "firealarm:fire_alarm_2");
        assertTrue(FireAlarmSettings.boolValue("speakersContinueWhenSilenced", FireAlarmConfig.SPEAKERS_CONTINUE_WHEN_SILENCED));
        assertEquals("firealarm:fire_alarm_2", FireAlarmSettings.stringValue("alarmSound", FireAlarmConfig.ALARM_SOUND));

        // A fresh world discards the earlier world values, so the boolean falls back to its config
        // value, false.
        new TestWorld();
        assertFalse(FireAlarmSettings.boolValue("speakersContinueWhenSilenced", FireAlarmConfig.SPEAKERS_CONTINUE_WHEN_SILENCED));
    }

    @Test
    void theConfigScreenShowsSixPagesAndDoneDiscardsTheChanges() throws IOException {
        TestWorld world = new TestWorld();
        Screen parent = new Screen(Component.m_237113_("Mods")) {
        };
        int version = SoundSettingsRuntime.audioVersion();
        Screen screen = openConfig(world, parent);
        assertTrue(screen.renderText().containsAll(List.of("Sounds", "Detectors", "System", "Sprinklers", "Pull Stations", "Realism",
                "Alarm sound", "Alarm sound interval")));
        screen.clickButton("Realism");
        assertTrue(screen.renderText().containsAll(List.of("Realistic sprinklers", "Mode 1 time, 2 heat")));
        screen.clickButton("Off");
        replaceText(screen, "Time limit ticks", "100");
        // `Done` leaves without saving: no version bump, no world file, and realistic sprinklers
        // stay off.
        screen.clickButton("Done");

        assertSame(parent, world.screen());
        assertEquals(version, SoundSettingsRuntime.audioVersion());
        assertFalse(Files.exists(worldFile(world)));
        assertFalse(FireAlarmSettings.boolValue("realisticSprinklers", FireAlarmConfig.REALISTIC_SPRINKLERS));
    }

    @Test
    void aGlobalRowWritesTheConfigFileAndOnOffAndNumberRowsKeepTheirValuesAcrossPages() throws IOException {
        TestWorld world = new TestWorld();
        Screen screen = openConfig(world, null);
        screen.clickButton("System");
        // Switches the System range row to global scope, so `Save` writes it to the config file
        // and adds it to `globalSettingKeys`.
        screen.clickButton("World");
        // The letter is dropped from the input, so `4x0` is saved as 40.
        replaceText(screen, "System range", "4x0");
        screen.clickButton("Sprinklers");
        // The sprinkler row is still world-scoped: this click writes
        // `activateFromPullStation=false` to the world file, while the config value stays true.
        screen.clickButton("On");
        screen.clickButton("Save");

        assertEquals(40, FireAlarmConfig.SYSTEM_RANGE.get());
        assertTrue(FireAlarmSettings.isGlobal("systemRange"));
        String config = read(CONFIG_FILE);
        assertTrue(config.contains("systemRange = 40"));
        assertTrue(config.contains("globalSettingKeys = \"systemRange\""));
        assertTrue(read(worldFile(world)).contains("activateFromPullStation=false"));
        assertTrue(FireAlarmConfig.SPRINKLERS_ACTIVATE_FROM_PULL_STATION.get());
    }
}

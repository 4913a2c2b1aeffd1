/*
 * Drives speakers and emergency lights through a simulated world: it places blocks, pulls
 * stations, ticks time and clicks device screens. It then checks block-state properties and the
 * world's record of played and stopped sounds and particles. `flashes` turns a light's `LIT` state
 * into one character per tick, so that blink patterns can be compared as strings. Each test builds
 * its own `TestWorld` but places devices at its own z strip from x 300.
 */
package com.tallezo.firealarm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.properties.AttachFace;

class SpeakerAndLightTest {
    // Devices sit away from the other tests' devices: the device index lives across tests.
    private static final int X = 300;

    /**
     * Ticks once per character, appending `*` when the light is lit after that tick and `.` when
     * it is dark; a 12-tick call yields a 12-character pattern.
     */
    private static String flashes(TestWorld world, BlockPos light, int ticks) {
        StringBuilder lit = new StringBuilder();
        for (int i = 0; i < ticks; i++) {
            world.tick(1);
            lit.append(world.get(light, EmergencyLightBlock.LIT) ? '*' : '.');
        }
        return lit.toString();
    }

    /**
     * Counts the particles that `world.particlesIn` returns for the position with an argument of
     * 20; red lights are expected to produce some and white lights none.
     */
    private static int dust(TestWorld world, BlockPos pos) {
        return world.particlesIn(pos, 20).size();
    }

    /**
     * Counts every recorded sound whose resource location string matches exactly, across all
     * positions, so two speakers playing the same alert both add to the count.
     */
    private static long plays(TestWorld world, String sound) {
        return world.level.sounds.stream().filter(s -> s.sound().getLocation().toString().equals(sound)).count();
    }

    @Test
    void aSpeakerPlaysItsAlertWhileTheSystemIsActiveAndItsScreenPicksTheAlert() {
        TestWorld world = new TestWorld();
        world.player.m_6034_(X + 2.5, 1.0, 2.5);
        world.solid(new BlockPos(X, 0, 0), new BlockPos(X + 6, 3, 0));
        BlockPos station = world.place(new BlockPos(X + 1, 1, 0), Direction.SOUTH, FireAlarmMod.PULL_STATION_ITEM);
        BlockPos speaker = world.place(new BlockPos(X + 4, 2, 0), Direction.SOUTH, FireAlarmMod.SPEAKER_ITEM);
        BlockPos other = world.place(new BlockPos(X + 6, 2, 0), Direction.SOUTH, FireAlarmMod.SPEAKER_ITEM);
        world.tick(1);
        world.use(station);
        // After 181 ticks both active speakers have started `speaker_alert_1` six times in total.
        world.tick(181);

        assertTrue(world.get(speaker, SpeakerBlock.ACTIVE));
        assertEquals(6, plays(world, "firealarm:speaker_alert_1"));

        world.use(speaker);
        assertInstanceOf(SpeakerScreen.class, world.screen());
        world.screen().clickButton("Alert 3");
        world.tick(1);
        // `Alert 3` is stored as index 2 in the `ALERT` property, one less than the button number.
        assertEquals(2, world.get(speaker, SpeakerBlock.ALERT));
        assertEquals(1, plays(world, "firealarm:speaker_alert_3"));
        assertTrue(world.soundsStopped().contains("firealarm:speaker_alert_1"));
        assertNull(world.screen());
        // The stop ended the other speaker's alert too: it starts its loop again.
        world.tick(1);
        assertEquals(7, plays(world, "firealarm:speaker_alert_1"));
        assertEquals(other, world.level.sounds.get(world.level.sounds.size() - 1).pos());
    }

    @Test
    void anEmergencyLightFlashesAtItsSavedIntervalOnlyWhilePowered() {
        TestWorld world = new TestWorld();
        world.player.m_6034_(X + 2.5, 1.0, 8.5);
        world.solid(new BlockPos(X, 0, 6), new BlockPos(X + 4, 2, 6));
        BlockPos light = world.place(new BlockPos(X + 2, 1, 6), Direction.SOUTH, FireAlarmMod.EMERGENCY_LIGHT_RED_ITEM);
        world.use(light);
        assertInstanceOf(EmergencyLightScreen.class, world.screen());
        world.screen().clickButton("Flash Interval");
        world.screen().keyPress(259);
        world.screen().keyPress(259);
        // With interval 4, the powered light below stays lit for 4 ticks and dark for 4, giving
        // `****....****` over 12 ticks.
        world.screen().typeText("4");
        world.screen().clickButton("Off");
        world.screen().clickButton("Save");
        // Before any station is pulled, the light stays dark after 10 ticks once the screen's
        // `Off` toggle is saved.
        world.tick(10);
        assertFalse(world.get(light, EmergencyLightBlock.LIT));

        BlockPos station = world.place(new BlockPos(X + 3, 1, 6), Direction.SOUTH, FireAlarmMod.PULL_STATION_ITEM);
        world.use(station);
        assertEquals("****....****", flashes(world, light, 12));
    }

    @Test
    void silencingStopsSpeakersUnlessTheyContinueResetStopsThemAndOtherGroupsStayQuiet() {
        TestWorld world = new TestWorld();
        world.player.m_6034_(X + 4.5, 1.0, 14.5);
        world.solid(new BlockPos(X, 0, 12), new BlockPos(X + 8, 3, 12));
        BlockPos panel = world.place(new BlockPos(X + 1, 1, 12), Direction.SOUTH, FireAlarmMod.FIRE_ALARM_PANEL_ITEM);
        BlockPos station = world.place(new BlockPos(X + 3, 1, 12), Direction.SOUTH, FireAlarmMod.PULL_STATION_ITEM);
        BlockPos speaker = world.place(new BlockPos(X + 5, 2, 12), Direction.SOUTH, FireAlarmMod.SPEAKER_ITEM);
        BlockPos other = world.place(new BlockPos(X + 7, 2, 12), Direction.SOUTH, FireAlarmMod.SPEAKER_ITEM);
        world.use(other);
        // The screen's group box takes the number shown to players; typing 2 stores group 1, so
        // this speaker sits outside the pulled station's group.
        world.screen().clickButton("Group");
        world.screen().keyPress(259);
        world.screen().typeText("2");
        world.screen().clickButton("Save Group");
        assertEquals(1, FireAlarmGroups.groupOf(world.state(other)));
        world.tick(1);
        world.use(station);
        world.tick(1);
        assertTrue(world.get(speaker, SpeakerBlock.ACTIVE));
        assertFalse(world.get(other, SpeakerBlock.ACTIVE));
        // `SPEAKERS_CONTINUE_WHEN_SILENCED` is a static config value, so the `finally` block sets
        // it back to false even when an assertion fails.
        try {
            FireAlarmConfig.SPEAKERS_CONTINUE_WHEN_SILENCED.set(true);
            world.use(panel);
            world.screen().clickButton("Silence");
            // While speakers continue when silenced, the alert is neither stopped nor restarted:
            // the play count stays at 2.
            world.tick(90);
            assertTrue(world.get(speaker, SpeakerBlock.SILENCED));
            assertEquals(2, plays(world, "firealarm:speaker_alert_1"));
            assertFalse(world.soundsStopped().contains("firealarm:speaker_alert_1"));

            // Turning the option off while still silenced makes the speaker stop its alert on a
            // later tick without playing it again.
            FireAlarmConfig.SPEAKERS_CONTINUE_WHEN_SILENCED.set(false);
            world.tick(90);
            assertEquals(2, plays(world, "firealarm:speaker_alert_1"));
            assertTrue(world.soundsStopped().contains("firealarm:speaker_alert_1"));
        } finally {
            FireAlarmConfig.SPEAKERS_CONTINUE_WHEN_SILENCED.set(false);
        }

        world.use(panel);
        world.screen().clickButton("Reset");
        // `Reset` clears both `ACTIVE` and `SILENCED`, and no further alerts play.
        world.tick(100);
        assertFalse(world.get(speaker, SpeakerBlock.ACTIVE));
        assertFalse(world.get(speaker, SpeakerBlock.SILENCED));
        assertEquals(2, plays(world, "firealarm:speaker_alert_1"));
    }

    @Test
    void speakersAndLightsNeedSupportAndTakeTheFaceTheyArePlacedOn() {
        TestWorld world = new TestWorld();
        world.solid(new BlockPos(X, 0, 20), new BlockPos(X + 4, 0, 20));
        world.solid(new BlockPos(X, 3, 20), new BlockPos(X + 4, 3, 20));
        // `place` clicks a face of the given support block; the up face yields a `FLOOR` mount and
        // the down face of a ceiling block yields `CEILING`.
        assertEquals(AttachFace.FLOOR, world.get(world.place(new BlockPos(X, 0, 20), Direction.UP, FireAlarmMod.SPEAKER_ITEM), SpeakerBlock.FACE));
        assertEquals(AttachFace.CEILING, world.get(world.place(new BlockPos(X + 2, 3, 20), Direction.DOWN, FireAlarmMod.SPEAKER_ITEM), SpeakerBlock.FACE));
        assertEquals(AttachFace.FLOOR, world.get(world.place(new BlockPos(X + 4, 0, 20), Direction.UP, FireAlarmMod.EMERGENCY_LIGHT_WHITE_ITEM), EmergencyLightBlock.FACE));
        assertEquals(AttachFace.CEILING, world.get(world.place(new BlockPos(X + 4, 3, 20), Direction.DOWN, FireAlarmMod.EMERGENCY_LIGHT_WHITE_ITEM), EmergencyLightBlock.FACE));
        // Nothing solid is at y 6, so placement fails and `place` returns null for both devices.
        assertNull(world.place(new BlockPos(X, 6, 20), Direction.UP, FireAlarmMod.SPEAKER_ITEM));
        assertNull(world.place(new BlockPos(X, 6, 20), Direction.UP, FireAlarmMod.EMERGENCY_LIGHT_RED_ITEM));
        BlockPos wallLight = world.place(new BlockPos(X + 1, 3, 20), Direction.SOUTH, FireAlarmMod.EMERGENCY_LIGHT_RED_ITEM);
        assertEquals(AttachFace.WALL, world.get(wallLight, EmergencyLightBlock.FACE));
        // Removing the wall block that carries the light leaves air where the light was, so the
        // light cannot stay without support.
        world.level.m_7471_(new BlockPos(X + 1, 3, 20), false);
        assertTrue(world.state(wallLight).m_60795_());
    }

    @Test
    void aDisabledLightStaysDarkTheIntervalIsClampedAndOnlyTheLitRedLightMakesDust() {
        TestWorld world = new TestWorld();
        world.player.m_6034_(X + 2.5, 1.0, 28.5);
        world.solid(new BlockPos(X, 0, 26), new BlockPos(X + 4, 2, 26));
        BlockPos red = world.place(new BlockPos(X + 1, 1, 26), Direction.SOUTH, FireAlarmMod.EMERGENCY_LIGHT_RED_ITEM);
        BlockPos white = world.place(new BlockPos(X + 3, 1, 26), Direction.SOUTH, FireAlarmMod.EMERGENCY_LIGHT_WHITE_ITEM);
        world.tick(1);
        // An unpowered red light is lit on its first tick by default and makes dust, while the
        // white light makes none.
        assertTrue(world.get(red, EmergencyLightBlock.LIT));
        assertTrue(dust(world, red) > 0);
        assertEquals(0, dust(world, white));

        world.use(red);
        world.screen().clickButton("Flash Interval");
        world.screen().keyPress(259);
        world.screen().keyPress(259);
        // An interval of 0 is raised to the minimum, one tick, so the light alternates every tick:
        // `*.*.`.
        world.screen().typeText("0");
        world.screen().clickButton("Save");
        assertEquals("*.*.", flashes(world, red, 4));

        world.use(red);
        world.screen().clickButton("Flash Interval");
        // The box is not cleared first, so the typed digits follow the old value; the result
        // exceeds the limit and reopens as 1200.
        world.screen().typeText("9999");
        world.screen().clickButton("On");
        world.screen().clickButton("Save");
        // After the `On` toggle is saved, the light stays dark and makes no dust.
        world.tick(2);
        assertFalse(world.get(red, EmergencyLightBlock.LIT));
        assertEquals(0, dust(world, red));
        world.use(red);
        assertTrue(world.screen().renderText().contains("1200"));
    }
}

/*
 * Tests the rules beneath the fire-alarm jobs: group parsing and clamping, system and hearing
 * ranges, flash-pattern timing, saved-setting clamps, detector sources, station reset modes, panel
 * buzzing and the range checks on incoming packets. Room and device placement come from static
 * helpers in FireAlarmSystemTest. Each test builds its own room at a different x so positions stay
 * apart. Config values a test changes are set back in a finally block to the values the other
 * tests run with.
 */
package com.tallezo.firealarm;

import static com.tallezo.firealarm.FireAlarmSystemTest.be;
import static com.tallezo.firealarm.FireAlarmSystemTest.ceiling;
import static com.tallezo.firealarm.FireAlarmSystemTest.group;
import static com.tallezo.firealarm.FireAlarmSystemTest.retype;
import static com.tallezo.firealarm.FireAlarmSystemTest.room;
import static com.tallezo.firealarm.FireAlarmSystemTest.set;
import static com.tallezo.firealarm.FireAlarmSystemTest.wall;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.function.IntPredicate;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CampfireBlock;

// The rules the fire alarm system's jobs rest on: groups, ranges, patterns, settings and error paths.
class FireAlarmRulesTest {
    /**
     * Turns ticks 0 to ticks-1 into a string with '#' where lit is true and '.' elsewhere, for
     * direct comparison with runs().
     */
    static String pattern(IntPredicate lit, int ticks) {
        return IntStream.range(0, ticks).mapToObj(t -> lit.test(t) ? "#" : ".").reduce("", String::concat);
    }

    // Alternating runs of lit and unlit ticks, starting lit.
    static String runs(int... lengths) {
        StringBuilder out = new StringBuilder();
        // A leading length of 0 makes the string start dark. For example, runs(0, 10, 8) gives ten
        // dots followed by eight hashes.
        for (int i = 0; i < lengths.length; i++) {
            out.append((i % 2 == 0 ? "#" : ".").repeat(lengths[i]));
        }
        return out.toString();
    }

    /**
     * Sets ACTIVE on the alarm's state directly, so an alarm can run without any station or
     * detector.
     */
    static void activate(TestWorld w, BlockPos alarm) {
        set(w, alarm, w.state(alarm).m_61124_(FireAlarmDeviceBlock.ACTIVE, true));
    }

    /**
     * Counts the panel_alarm sounds recorded at the panel's own position, so buzzing from another
     * panel does not count.
     */
    static long panelBuzzes(TestWorld w, BlockPos panel) {
        return w.level.sounds.stream()
                .filter(s -> s.pos().equals(panel) && s.sound().getLocation().toString().equals("firealarm:panel_alarm")).count();
    }

    @Test
    void groupsShow1To40StoreAs0To39AreClampedAndOnlySetOnBlocksWithAGroup() {
        // Display groups 1 to 40 store as 0 to 39. "99" clamps to 39; "0", empty text and
        // non-numbers give 0; " 5 " is trimmed and stored as 4.
        assertEquals(List.of(0, 39, 39, 0, 0, 0, 4), Stream.of("1", "40", "99", "0", "", "x", " 5 ")
                .map(FireAlarmGroups::parseDisplayGroup).toList());
        // The group shown for stored group 39 is "40".
        assertEquals("40", FireAlarmGroups.displayGroup(39));

        TestWorld w = room(2000);
        BlockPos horn = wall(w, 2002, 2, FireAlarmMod.FIRE_ALARM_ITEM);
        BlockPos iron = new BlockPos(2003, 2, 0);
        // The group packet clamps 77 to 39 and -5 to 0.
        FireAlarmNetworking.sendToServer(new BlockGroupUpdatePacket(horn, 77));
        assertEquals(39, FireAlarmGroups.groupOf(w.state(horn)));
        FireAlarmNetworking.sendToServer(new BlockGroupUpdatePacket(horn, -5));
        assertEquals(0, FireAlarmGroups.groupOf(w.state(horn)));
        FireAlarmNetworking.sendToServer(new BlockGroupUpdatePacket(iron, 5));
        // Sent to a block without a group, the packet leaves that position unchanged.
        assertSame(Blocks.f_50075_.m_49966_(), w.state(iron));
        assertEquals(0, FireAlarmGroups.groupOf(w.state(iron)));

        BlockPos estop = wall(w, 2005, 2, FireAlarmMod.E_STOP_ALARM_ITEM);
        group(w, estop, 5);
        w.useSneaking(estop);
        retype(w, "Group", "");
        w.screen().clickButton("Save");
        // Saving an empty group field stores group 0.
        assertEquals(0, FireAlarmGroups.groupOf(w.state(estop)));
    }

    @Test
    void aStationReachesItsGroupWithinSystemRangeAndSprinklersOnlyWhenTheSettingsAllow() {
        TestWorld w = room(2100);
        // With range 4, the horn at x 2105 is four blocks from the station at 2101 and activates.
        // The horn at 2106 is five away and does not.
        FireAlarmConfig.SYSTEM_RANGE.set(4);
        try {
            BlockPos station = wall(w, 2101, 1, FireAlarmMod.PULL_STATION_ITEM);
            BlockPos inRange = wall(w, 2105, 2, FireAlarmMod.FIRE_ALARM_ITEM);
            BlockPos beyond = wall(w, 2106, 2, FireAlarmMod.FIRE_ALARM_ITEM);
            BlockPos sprinkler = ceiling(w, 2102, 3, FireAlarmMod.SPRINKLER_ITEM);
            FireAlarmConfig.SPRINKLERS_ACTIVATE_FROM_PULL_STATION.set(false);
            w.tick(1);
            w.use(station);
            assertTrue(w.get(inRange, FireAlarmDeviceBlock.ACTIVE));
            assertFalse(w.get(beyond, FireAlarmDeviceBlock.ACTIVE));
            assertFalse(w.get(sprinkler, SprinklerBlock.ACTIVATED));

            FireAlarmConfig.SPRINKLERS_ACTIVATE_FROM_PULL_STATION.set(true);
            FireAlarmConfig.REALISTIC_SPRINKLERS.set(true);
            BlockPos second = wall(w, 2103, 1, FireAlarmMod.PULL_STATION_ITEM);
            w.use(second);
            // Even with pull-station sprinklers allowed, realistic sprinklers keep this sprinkler
            // off after a pull.
            assertFalse(w.get(sprinkler, SprinklerBlock.ACTIVATED));
        } finally {
            // These are the values the other tests assume.
            FireAlarmConfig.SYSTEM_RANGE.set(32);
            FireAlarmConfig.SPRINKLERS_ACTIVATE_FROM_PULL_STATION.set(true);
            FireAlarmConfig.REALISTIC_SPRINKLERS.set(false);
        }
    }

    @Test
    void alarmsAreHeardWithin16BlocksEachSoundAtItsIntervalAndStrobesStaySilent() {
        TestWorld w = room(2200);
        w.solid(new BlockPos(2211, 0, 0), new BlockPos(2230, 5, 0));
        BlockPos horn = wall(w, 2202, 2, FireAlarmMod.FIRE_ALARM_ITEM);
        BlockPos strobe = wall(w, 2204, 2, FireAlarmMod.SIMPLEX_4906_9103_TRUEALERT_ITEM);
        BlockPos farHorn = wall(w, 2224, 2, FireAlarmMod.FIRE_ALARM_ITEM);
        // Sound index 5 plays fire_alarm_6.
        be(w, horn, FireAlarmBlockEntity.class).setSoundIndex(5);
        be(w, farHorn, FireAlarmBlockEntity.class).setSoundIndex(1);
        activate(w, horn);
        activate(w, strobe);
        activate(w, farHorn);
        w.tick(1);
        // The strobe lights on the first tick and is dark 14 ticks later, matching the default
        // 14-tick lit run.
        assertTrue(w.get(strobe, FireAlarmDeviceBlock.LIT));
        w.tick(14);
        assertFalse(w.get(strobe, FireAlarmDeviceBlock.LIT));
        w.tick(52);
        // Only the near horn's sound reaches the player; the far horn and the strobe send nothing.
        // The second play arrives on the 68th tick.
        assertEquals(List.of("firealarm:fire_alarm_6"), w.soundsSent());
        w.tick(1);
        assertEquals(List.of("firealarm:fire_alarm_6", "firealarm:fire_alarm_6"), w.soundsSent());
    }

    @Test
    void flashPatternsLightTheirTicks() {
        // clamp keeps patterns in 0 to 5. next wraps 5 back to 0, and next(-1) gives 1.
        assertEquals(List.of(0, 5, 0, 1), List.of(AlarmFlashPatterns.clamp(-3), AlarmFlashPatterns.clamp(9),
                AlarmFlashPatterns.next(5), AlarmFlashPatterns.next(-1)));
        // An out-of-range pattern such as 99 is named like the last pattern.
        assertEquals(List.of("Default", "Alternating", "Double", "Triple", "Rapid", "Long Pulse", "Long Pulse"),
                IntStream.of(0, 1, 2, 3, 4, 5, 99).mapToObj(AlarmFlashPatterns::name).toList());
        // With realistic flashing off, the sound argument has no effect: pattern 0 gives 14 lit
        // and 14 dark ticks for sound 4 just as pattern 1 does for sound 0.
        assertEquals(runs(14, 14, 14, 14), pattern(t -> AlarmFlashPatterns.fireAlarmLit(0, t, 4), 56));
        assertEquals(runs(14, 14, 14, 14), pattern(t -> AlarmFlashPatterns.fireAlarmLit(1, t, 0), 56));
        // The double pattern repeats every 44 ticks: 10 dark, 8 lit, 6 dark, 8 lit, 12 dark. The
        // window is shifted by 44 to show its second period.
        assertEquals(runs(0, 10, 8, 6, 8, 12), pattern(t -> AlarmFlashPatterns.fireAlarmLit(2, t + 44, 0), 44));
        // The triple pattern adds a third 8-tick flash and ends on 20 dark ticks, 66 in all.
        assertEquals(runs(0, 10, 8, 6, 8, 6, 8, 20), pattern(t -> AlarmFlashPatterns.fireAlarmLit(3, t, 0), 66));
        assertEquals(runs(5, 5, 5, 5), pattern(t -> AlarmFlashPatterns.fireAlarmLit(4, t, 0), 20));
        // The long pulse is 10 dark, 20 lit, 10 dark, a 40-tick period. The emergency long pulse
        // below is 8 dark, 16 lit, 8 dark.
        assertEquals(runs(0, 10, 20, 10, 0, 10, 20, 10), pattern(t -> AlarmFlashPatterns.fireAlarmLit(5, t, 0), 80));
        assertEquals(runs(10, 10, 10, 10), pattern(t -> AlarmFlashPatterns.emergencyAlarmLit(0, t), 40));
        assertEquals(runs(0, 8, 16, 8), pattern(t -> AlarmFlashPatterns.emergencyAlarmLit(5, t), 32));

        FireAlarmConfig.REALISTIC_FLASHING.set(true);
        try {
            // With realistic flashing on, pattern 0 follows the sound index. Sound 1 gives 11-tick
            // runs, while sound 9 falls back to plain 14-tick runs.
            List<String> bySound = IntStream.of(0, 1, 2, 3, 4, 5, 9)
                    .mapToObj(sound -> pattern(t -> AlarmFlashPatterns.fireAlarmLit(0, t, sound), 84)).toList();
            assertEquals(List.of(
                    runs(14, 14, 14, 10, 14, 14, 4),
                    runs(11, 11, 11, 11, 11, 11, 11, 7),
                    runs(0, 9, 18, 18, 18, 18, 3),
                    runs(0, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 4),
                    runs(0, 14, 14, 14, 14, 12, 14, 2),
                    runs(5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 4),
                    runs(14, 14, 14, 14, 14, 14)), bySound);
        } finally {
            FireAlarmConfig.REALISTIC_FLASHING.set(false);
        }
    }

    @Test
    void savedSoundAndPatternAreClampedAndAMissingSoundFallsBackToTheFavourite() {
        TestWorld w = room(2300);
        FireAlarmBlockEntity alarm = be(w, wall(w, 2302, 2, FireAlarmMod.FIRE_ALARM_ITEM), FireAlarmBlockEntity.class);
        alarm.setFlashPattern(AlarmFlashPatterns.RAPID);
        alarm.setSoundIndex(-4);
        // A negative sound index is clamped to 0.
        assertEquals(0, alarm.getSoundIndex());
        CompoundTag tag = alarm.saveToTag();
        assertEquals(AlarmFlashPatterns.RAPID, tag.m_128451_("FlashPattern"));
        tag.m_128405_("SoundIndex", 42);
        tag.m_128405_("FlashPattern", 17);
        alarm.m_142466_(tag);
        // Loading clamps the saved sound 42 to 9 and pattern 17 to 5.
        assertEquals(List.of(9, 5), List.of(alarm.getSoundIndex(), alarm.getFlashPattern()));

        AlarmSoundSettings.setFavoriteSoundIndex(3);
        tag.m_128473_("SoundIndex");
        alarm.m_142466_(tag);
        // With SoundIndex missing from the tag, loading takes the favourite sound index instead.
        assertEquals(3, alarm.getSoundIndex());
    }

    @Test
    void detectorsSeeOnlyTheirSourcesBelowThemWithinRange() {
        TestWorld w = room(2400);
        FireAlarmConfig.HEAT_DETECTOR_ALLOWED_HEAT_SOURCES.set(1);
        try {
            ceiling(w, 2401, 3, FireAlarmMod.SMOKE_DETECTOR_ITEM);
            BlockPos smokeHorn = wall(w, 2402, 2, FireAlarmMod.FIRE_ALARM_ITEM);
            BlockPos heat = ceiling(w, 2409, 3, FireAlarmMod.HEAT_DETECTOR_ITEM);
            BlockPos heatHorn = wall(w, 2408, 2, FireAlarmMod.FIRE_ALARM_ITEM);
            // The heat detector and its horn move to group 1, apart from the smoke detector's
            // horn.
            group(w, heat, 1);
            group(w, heatHorn, 1);
            set(w, new BlockPos(2401, 1, 4), Blocks.f_50683_.m_49966_().m_61124_(CampfireBlock.f_51227_, false));
            set(w, new BlockPos(2410, 1, 4), Blocks.f_50083_.m_49966_());
            // After 21 ticks, neither detector has reacted to the first two sources.
            w.tick(21);
            assertFalse(w.get(smokeHorn, FireAlarmDeviceBlock.ACTIVE) || w.get(heatHorn, FireAlarmDeviceBlock.ACTIVE));

            set(w, new BlockPos(2410, 1, 2), Blocks.f_50683_.m_49966_());
            // A campfire at (2410, 1, 2) sets off the heat horn within 21 ticks but not the smoke
            // horn.
            w.tick(21);
            assertTrue(w.get(heatHorn, FireAlarmDeviceBlock.ACTIVE));
            assertFalse(w.get(smokeHorn, FireAlarmDeviceBlock.ACTIVE));
        } finally {
            FireAlarmConfig.HEAT_DETECTOR_ALLOWED_HEAT_SOURCES.set(0);
        }
    }

    @Test
    void stationModelsSoundTheirOwnPullAndTheNbg12LResetsByClicksOrTimer() {
        TestWorld w = room(2500);
        BlockPos pull = wall(w, 2501, 1, FireAlarmMod.PULL_STATION_ITEM);
        BlockPos sti = wall(w, 2502, 1, FireAlarmMod.STI_WRP2_R_01_CL_CALL_POINT_ITEM);
        BlockPos nbg = wall(w, 2503, 1, FireAlarmMod.NOTIFIER_NBG_12L_ITEM);
        BlockPos sneaked = wall(w, 2504, 1, FireAlarmMod.PULL_STATION_ITEM);
        w.use(pull);
        w.use(sti);
        w.use(nbg);
        w.useSneaking(sneaked);
        // Of the three pulled models, only two sounds starting with firealarm:pull are recorded,
        // in this order.
        assertEquals(List.of("firealarm:pull_station_9004", "firealarm:pull_station"), FireAlarmSystemTest.levelSounds(w.level)
                .stream().filter(s -> s.startsWith("firealarm:pull")).toList());
        assertTrue(w.get(sti, PullStationBlock.ACTIVE));
        assertFalse(w.get(sneaked, PullStationBlock.ACTIVE));
        // A sneaking use does not pull the station and opens its name screen instead.
        assertTrue(w.screen() instanceof SprinklerNameScreen);

        w.use(nbg);
        // In the default mode, a use on the pulled NBG-12L only enters RESETTING, and the station
        // stays active; the next use clears both.
        assertTrue(w.get(nbg, NotifierNbg12LBlock.RESETTING) && w.get(nbg, PullStationBlock.ACTIVE));
        w.use(nbg);
        assertFalse(w.get(nbg, NotifierNbg12LBlock.RESETTING) || w.get(nbg, PullStationBlock.ACTIVE));

        FireAlarmConfig.NBG_12L_RESET_MODE.set(2);
        try {
            w.use(nbg);
            w.use(nbg);
            w.use(nbg);
            // In mode 2, the station stays active for 39 ticks after the uses and releases on the
            // 40th.
            w.tick(39);
            assertTrue(w.get(nbg, PullStationBlock.ACTIVE));
            w.tick(1);
            assertFalse(w.get(nbg, PullStationBlock.ACTIVE));
        } finally {
            FireAlarmConfig.NBG_12L_RESET_MODE.set(1);
        }
    }

    @Test
    void thePanelBuzzesForItsGroupOnlyAnAckHoldsUntilTheSystemClearsAndSilenceCanStopIt() {
        TestWorld w = room(2600);
        BlockPos panel = wall(w, 2601, 1, FireAlarmMod.FIRE_ALARM_PANEL_ITEM);
        BlockPos otherPanel = wall(w, 2602, 1, FireAlarmMod.FIRE_ALARM_PANEL_ITEM);
        // Only the second panel moves to group 1, so the detector's alarm buzzes the first panel
        // alone.
        group(w, otherPanel, 1);
        BlockPos detector = w.place(new BlockPos(2604, 0, 5), Direction.UP, FireAlarmMod.ENTITY_DETECTOR_ITEM);
        be(w, detector, EntityDetectorBlockEntity.class).setTargetEntityId("firealarm:camera_feed");
        Entity feed = FireAlarmMod.CAMERA_FEED_ENTITY.get().create(w.level);
        feed.m_6034_(2604.5, 1.0, 4.5);
        w.level.m_7967_(feed);
        w.tick(25);
        assertTrue(panelBuzzes(w, panel) > 0);
        assertEquals(0, panelBuzzes(w, otherPanel));

        FireAlarmNetworking.sendToServer(new FireAlarmPanelActionPacket(panel, FireAlarmPanelActionPacket.ACK));
        w.level.sounds.clear();
        w.tick(100);
        // After an ACK, the panel stays quiet for 100 ticks while the feed is still detected.
        assertEquals(0, panelBuzzes(w, panel));
        feed.m_146870_();
        w.tick(35);
        Entity again = FireAlarmMod.CAMERA_FEED_ENTITY.get().create(w.level);
        again.m_6034_(2604.5, 1.0, 4.5);
        w.level.m_7967_(again);
        // Once the feed is removed and 35 ticks pass, a new feed buzzes the panel again, so the
        // ACK holds only until the system clears.
        w.tick(35);
        assertTrue(panelBuzzes(w, panel) > 0);

        BlockPos horn = wall(w, 2606, 2, FireAlarmMod.FIRE_ALARM_ITEM);
        again.m_146870_();
        FireAlarmConfig.SILENCE_STOPS_PANEL_BUZZING.set(true);
        try {
            activate(w, horn);
            w.tick(12);
            w.player.f_8906_.sent.clear();
            FireAlarmNetworking.sendToServer(new FireAlarmPanelActionPacket(panel, FireAlarmPanelActionPacket.SILENCE));
            // With the setting on, a silence sends a stop for panel_alarm, and the panel stays
            // quiet for the next 100 ticks.
            assertTrue(w.soundsStopped().contains("firealarm:panel_alarm"));
            w.level.sounds.clear();
            w.tick(100);
            assertEquals(0, panelBuzzes(w, panel));
        } finally {
            FireAlarmConfig.SILENCE_STOPS_PANEL_BUZZING.set(false);
        }
    }

    @Test
    void packetsFromBeyond8BlocksOrForOtherBlocksChangeNothing() {
        TestWorld w = room(2700);
        BlockPos panel = wall(w, 2701, 1, FireAlarmMod.FIRE_ALARM_PANEL_ITEM);
        BlockPos station = wall(w, 2702, 1, FireAlarmMod.PULL_STATION_ITEM);
        BlockPos horn = wall(w, 2704, 2, FireAlarmMod.FIRE_ALARM_ITEM);
        FireAlarmBlockEntity alarm = be(w, horn, FireAlarmBlockEntity.class);
        w.tick(1);
        w.use(station);
        // A reset aimed at the horn, which is not a panel, stops nothing. A sound update aimed at
        // the station changes nothing.
        FireAlarmNetworking.sendToServer(new FireAlarmPanelActionPacket(horn, FireAlarmPanelActionPacket.RESET));
        FireAlarmNetworking.sendToServer(new FireAlarmSoundUpdatePacket(station, 4));
        FireAlarmNetworking.sendToServer(new AlarmFlashPatternUpdatePacket(horn, 17));
        assertTrue(w.get(horn, FireAlarmDeviceBlock.ACTIVE));
        assertEquals(List.of(), w.soundsStopped());
        // The horn ends on LONG_PULSE, the value clamp gives for 17.
        assertEquals(AlarmFlashPatterns.LONG_PULSE, alarm.getFlashPattern());
        FireAlarmNetworking.sendToServer(new OpenAlarmFlashPatternMenuPacket(station, false));
        // Asking a station for the flash menu of a group without strobes shows this message.
        assertTrue(w.screen().renderText().contains("No strobe alarms were found in this panel group."));

        w.use(horn);
        // At z 12.5 the player is about 12 blocks from every device, so the click and packets
        // below are all ignored.
        w.player.m_6034_(2704.5, 1.0, 12.5);
        w.screen().clickButton("Sound 2");
        FireAlarmNetworking.sendToServer(new AlarmFlashPatternUpdatePacket(horn, 1));
        FireAlarmNetworking.sendToServer(new FireAlarmPanelActionPacket(panel, FireAlarmPanelActionPacket.RESET));
        FireAlarmNetworking.sendToServer(new SprinklerNameUpdatePacket(station, "Far away"));
        FireAlarmNetworking.sendToServer(new OpenAlarmFlashPatternMenuPacket(panel, false));
        assertNull(w.screen());
        assertEquals(List.of(0, AlarmFlashPatterns.LONG_PULSE), List.of(alarm.getSoundIndex(), alarm.getFlashPattern()));
        assertTrue(w.get(horn, FireAlarmDeviceBlock.ACTIVE));
        // The station keeps its default name built from its position.
        assertEquals("Pull Station 2702 1 1", be(w, station, PullStationBlockEntity.class).getDeviceName());

        w.player.m_6034_(2704.5, 1.0, 3.5);
        w.use(horn);
        // A screen opened in range closes on the next tick once the player moves out of range.
        w.player.m_6034_(2704.5, 1.0, 12.5);
        w.tick(1);
        assertNull(w.screen());
    }

    @Test
    void detectorsAreNamedThroughTheirScreenAndNamesAreCutTo64() {
        TestWorld w = room(2800);
        BlockPos smoke = ceiling(w, 2802, 3, FireAlarmMod.SMOKE_DETECTOR_ITEM);
        BlockPos heat = ceiling(w, 2804, 3, FireAlarmMod.HEAT_DETECTOR_ITEM);
        w.use(smoke);
        assertTrue(w.screen().renderText().containsAll(List.of("Smoke detector name", "Smoke Detector 2802 4 3")));
        // The smoke detector's name field carries the "Sprinkler name" label.
        retype(w, "Sprinkler name", "Hall");
        w.screen().clickButton("Save");
        w.use(heat);
        assertTrue(w.screen().renderText().contains("Heat detector name"));
        retype(w, "Group", "2");
        w.screen().clickButton("Save");
        assertEquals("Hall", be(w, smoke, SmokeDetectorBlockEntity.class).getDeviceName());
        // The typed group "2" is stored as 1.
        assertEquals(1, FireAlarmGroups.groupOf(w.state(heat)));

        FireAlarmNetworking.sendToServer(new SprinklerNameUpdatePacket(heat, "  " + "n".repeat(80)));
        // The name packet trims the leading spaces and cuts the 80 letters to 64.
        assertEquals("n".repeat(64), be(w, heat, HeatDetectorBlockEntity.class).getDeviceName());
    }
}

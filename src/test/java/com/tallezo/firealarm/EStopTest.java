/*
 * Builds a wall with an E-Stop pull station, an E-Stop alarm and two E-Links before each test, one
 * link that adds power and one that removes it. Each test drives the devices only through the test
 * world's use, useSneaking and tick calls. It then reads back block-state properties, redstone
 * signals, recorded sounds and particles. The setup method fills every field, so each test starts
 * from the same layout. A test that changes a static config value restores it in a finally block,
 * so later tests see the saved value again.
 */
package com.tallezo.firealarm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

// The E-Stop system: pull stations trip alarms and E-Links of their group, the panel silences and resets them.
class EStopTest {
    /**
     * Every device position in this class is computed by at() from BASE.
     */
    private static final BlockPos BASE = new BlockPos(-7100, 0, 0);

    private TestWorld w;
    private BlockPos station;
    private BlockPos alarm;
    private BlockPos addLink;
    private BlockPos removeLink;

    @BeforeEach
    void wallWithStationAlarmAndLinks() {
        w = TestWorld.facingWall(BASE);
        w.solid(at(0, 0, 1), at(8, 0, 4));
        station = w.place(at(1, 1, 0), Direction.SOUTH, FireAlarmMod.E_STOP_PULL_STATION_ITEM);
        alarm = w.place(at(3, 2, 0), Direction.SOUTH, FireAlarmMod.E_STOP_ALARM_ITEM);
        addLink = w.place(at(2, 0, 4), Direction.UP, FireAlarmMod.E_LINK_ADD_POWER_ITEM);
        removeLink = w.place(at(6, 0, 4), Direction.UP, FireAlarmMod.E_LINK_REMOVE_POWER_ITEM);
        // One tick after placing lets the devices settle before any assertion, which is why the
        // remove-power link already reads as powered at the start of the first test.
        w.tick(1);
    }

    private static BlockPos at(int x, int y, int z) {
        return BASE.m_7918_(x, y, z);
    }

    /**
     * Applies the same signal check to the position from link.m_7494_() that the first test also
     * applies to the station.
     */
    private boolean powered(BlockPos link) {
        return w.level.m_276867_(link.m_7494_());
    }

    /**
     * Counts matching sounds over the whole test, because nothing in this class clears the level's
     * sound list, so the trip sound is always included.
     */
    private long eStopSounds() {
        return w.level.sounds.stream().filter(s -> s.sound().getLocation().toString().equals("firealarm:e_stop_alarm")).count();
    }

    // Job 6
    @Test
    void pullingTheStationTripsAlarmsAndSwitchesTheELinks() {
        // Before any trip the add-power link gives no signal and the remove-power link does; a
        // pull inverts both.
        assertFalse(powered(addLink));
        assertTrue(powered(removeLink));
        w.use(station);

        assertTrue(w.get(station, EStopPullStationBlock.ACTIVE) && w.level.m_276867_(station.m_7494_()));
        assertTrue(w.get(alarm, EStopAlarmBlock.ACTIVE));
        assertTrue(powered(addLink));
        assertFalse(powered(removeLink));
        // Records one character per tick for 156 ticks, '#' while the alarm is lit and '.' while
        // it is dark.
        StringBuilder flashes = new StringBuilder();
        for (int tick = 0; tick < 156; tick++) {
            w.tick(1);
            flashes.append(w.get(alarm, EStopAlarmBlock.LIT) ? '#' : '.');
        }
        // The alarm flashes in 10-tick halves: lit 10, dark 10, lit 10, dark 10.
        assertTrue(flashes.toString().startsWith("##########..........##########.........."));
        // Only two alarm sounds are recorded across the pull and the 156 ticks.
        assertEquals(2, eStopSounds());

        // No red dust is near the alarm yet, and the 156th tick is dark; five more ticks bring the
        // first dust.
        assertTrue(dustFrom(alarm) == 0 && flashes.charAt(155) == '.');
        w.tick(5);
        assertTrue(dustFrom(alarm) > 0);
    }

    /**
     * Counts particles within 20 of pos whose options print as red dust of scale 1.35, the form
     * the alarm emits.
     */
    private long dustFrom(BlockPos pos) {
        return w.particlesIn(pos, 20).stream()
                .filter(p -> p.options().toString().equals("minecraft:dust 1.0 0.0 0.0 1.35")).count();
    }

    // Job 7
    @Test
    void thePanelSilencesFirstThenResetsAndSneakUseOpensGroupScreens() {
        // The panel's first use silences the tripped group, keeping the alarm active but dark and
        // stopping its sound. Its second use resets the station, the alarm and both links.
        BlockPos panel = w.place(at(5, 1, 0), Direction.SOUTH, FireAlarmMod.E_STOP_PANEL_ITEM);
        w.use(station);
        w.tick(3);
        w.use(panel);
        w.tick(1);

        assertTrue(w.get(alarm, EStopAlarmBlock.SILENCED) && w.get(alarm, EStopAlarmBlock.ACTIVE));
        assertFalse(w.get(alarm, EStopAlarmBlock.LIT));
        assertEquals(List.of("firealarm:e_stop_alarm"), w.soundsStopped());
        // While silenced, 200 more ticks add no alarm sound, so the count stays at the single
        // sound from the trip.
        w.tick(200);
        assertEquals(1, eStopSounds());
        w.use(panel);
        assertFalse(w.get(alarm, EStopAlarmBlock.ACTIVE) || w.get(station, EStopPullStationBlock.ACTIVE));
        assertFalse(w.get(addLink, ELinkBlock.ACTIVE) || w.get(removeLink, ELinkBlock.ACTIVE));

        // Sneak-using any of the five device kinds opens the same GroupConfigScreen.
        for (BlockPos device : List.of(station, alarm, addLink, removeLink, panel)) {
            w.useSneaking(device);
            assertInstanceOf(GroupConfigScreen.class, w.screen());
        }
        w.screen().clickButton("Group");
        w.screen().keyPress(259);
        // The field shows groups counted from 1, so the typed "7" is stored as group 6.
        w.screen().typeText("7");
        w.screen().clickButton("Save");
        assertEquals(6, FireAlarmGroups.groupOf(w.state(panel)));
    }

    // Job 8
    @Test
    void theStatusPanelShowsActiveWhileTheGroupIsTripped() {
        BlockPos panel = w.place(at(5, 1, 0), Direction.SOUTH, FireAlarmMod.E_STOP_PANEL_ITEM);
        BlockPos status = w.place(at(7, 1, 0), Direction.SOUTH, FireAlarmMod.E_STOP_STATUS_PANEL_ITEM);
        w.tick(10);
        assertFalse(w.get(status, EStopStatusPanelBlock.ACTIVE));
        w.use(station);
        w.tick(10);
        // The status panel turns active on a trip and stays active after a silence. Only the
        // second panel use, the reset, clears it.
        assertTrue(w.get(status, EStopStatusPanelBlock.ACTIVE));
        w.use(panel);
        w.tick(10);
        assertTrue(w.get(status, EStopStatusPanelBlock.ACTIVE));
        w.use(panel);
        w.tick(10);
        assertFalse(w.get(status, EStopStatusPanelBlock.ACTIVE));
    }

    /**
     * Rewrites the device's state with the new stored group through FireAlarmGroups.setGroup,
     * without any screen.
     */
    private void regroup(BlockPos pos, int group) {
        FireAlarmGroups.setGroup(w.level, pos, w.state(pos), group);
    }

    @Test
    void onlyTheOwnGroupIsTrippedSilencedResetAndShown() {
        BlockPos panel = w.place(at(5, 1, 0), Direction.SOUTH, FireAlarmMod.E_STOP_PANEL_ITEM);
        BlockPos otherStation = w.place(at(6, 1, 0), Direction.SOUTH, FireAlarmMod.E_STOP_PULL_STATION_ITEM);
        BlockPos otherAlarm = w.place(at(7, 2, 0), Direction.SOUTH, FireAlarmMod.E_STOP_ALARM_ITEM);
        BlockPos otherStatus = w.place(at(7, 1, 0), Direction.SOUTH, FireAlarmMod.E_STOP_STATUS_PANEL_ITEM);
        // Moves the second station, its alarm, its status panel and the remove-power link to
        // stored group 1. The first station, first alarm, panel and add-power link keep the group
        // they were placed with.
        for (BlockPos pos : List.of(otherStation, otherAlarm, otherStatus, removeLink)) {
            regroup(pos, 1);
        }
        w.tick(1);
        w.use(station);
        w.tick(10);
        // Tripping the first station leaves every group-1 device untouched.
        assertFalse(w.get(otherAlarm, EStopAlarmBlock.ACTIVE) || w.get(removeLink, ELinkBlock.ACTIVE));
        assertFalse(w.get(otherStatus, EStopStatusPanelBlock.ACTIVE));

        w.use(otherStation);
        // With both groups tripped, the panel's first use silences only its own group's alarm.
        w.use(panel);
        assertTrue(w.get(alarm, EStopAlarmBlock.SILENCED));
        assertFalse(w.get(otherAlarm, EStopAlarmBlock.SILENCED));
        w.use(panel);
        w.tick(10);
        assertFalse(w.get(alarm, EStopAlarmBlock.ACTIVE));
        // The second use resets only the panel's group. The group-1 station, alarm, link and
        // status panel all stay active.
        assertTrue(w.get(otherAlarm, EStopAlarmBlock.ACTIVE) && w.get(otherStation, EStopPullStationBlock.ACTIVE));
        assertTrue(w.get(removeLink, ELinkBlock.ACTIVE) && w.get(otherStatus, EStopStatusPanelBlock.ACTIVE));
    }

    @Test
    void aNewTripUnsilencesAndTheSoundRepeatsAtTheConfiguredInterval() {
        // The interval is saved here and restored in finally, so the shortened 20-tick value does
        // not leak into other tests.
        int savedInterval = FireAlarmConfig.E_STOP_ALARM_SOUND_INTERVAL_TICKS.get();
        FireAlarmConfig.E_STOP_ALARM_SOUND_INTERVAL_TICKS.set(20);
        try {
            BlockPos panel = w.place(at(5, 1, 0), Direction.SOUTH, FireAlarmMod.E_STOP_PANEL_ITEM);
            BlockPos second = w.place(at(6, 1, 0), Direction.SOUTH, FireAlarmMod.E_STOP_PULL_STATION_ITEM);
            w.use(station);
            w.tick(1);
            w.use(panel);
            w.tick(1);
            w.use(station);
            // Using the already active station again after a silence does not unsilence the alarm.
            assertTrue(w.get(alarm, EStopAlarmBlock.SILENCED));
            w.use(second);
            // Pulling a station that was not yet active does unsilence it.
            assertFalse(w.get(alarm, EStopAlarmBlock.SILENCED));
            w.tick(41);
            // Four alarm sounds are counted in all, including the first trip's; the 41 ticks span
            // two full 20-tick intervals.
            assertEquals(4, eStopSounds());
        } finally {
            FireAlarmConfig.E_STOP_ALARM_SOUND_INTERVAL_TICKS.set(savedInterval);
        }
    }
}

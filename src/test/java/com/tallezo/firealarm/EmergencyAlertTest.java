/*
 * Places an emergency-alert pull station, a strobe alarm and a wall siren on a wall before each
 * test. The tests check how the group's devices react to pulls, panel actions, screen clicks,
 * config changes and saving. Outgoing sound traffic is read from the player's sent packet list. A
 * test takes the list's size first, then reads only the packets after it with sent(from), so
 * earlier traffic cannot satisfy an assertion. Screens are driven by button labels and typed text,
 * as a player would use them.
 */
package com.tallezo.firealarm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.RecordingBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.protocol.game.ClientboundSoundPacket;
import net.minecraft.network.protocol.game.ClientboundStopSoundPacket;
import net.minecraft.server.level.ServerPlayer;

// The emergency alert system: pull stations, alarms and sirens, their sound screen and the EAS panel.
class EmergencyAlertTest {
    private static final BlockPos BASE = new BlockPos(-7000, 0, 0);
    /**
     * Prefix shared by every emergency-alert sound id checked below.
     */
    private static final String EAS = "firealarm:eas_";

    private TestWorld w;
    private BlockPos station;
    private BlockPos strobe;
    private BlockPos siren;

    @BeforeEach
    void wallWithStationStrobeAndSiren() {
        w = TestWorld.facingWall(BASE);
        station = w.place(at(1, 1, 0), Direction.SOUTH, FireAlarmMod.EAS_PULL_STATION_ITEM);
        strobe = w.place(at(3, 2, 0), Direction.SOUTH, FireAlarmMod.EAS_EATON_RSSB_24MCW_ALW_ITEM);
        siren = w.place(at(5, 2, 0), Direction.SOUTH, FireAlarmMod.EAS_MS190_MINI_SIREN_WALL_ITEM);
        w.tick(1);
    }

    private static BlockPos at(int x, int y, int z) {
        return BASE.m_7918_(x, y, z);
    }

    private boolean active(BlockPos pos) {
        return w.get(pos, EmergencyAlertAlarmBlock.ACTIVE);
    }

    /**
     * Maps each packet from index from onward to "play <sound id>", "stop <sound name>" or
     * "other", keeping their order so tests can compare positions with indexOf.
     */
    private List<String> sent(int from) {
        return w.player.f_8906_.sent.subList(from, w.player.f_8906_.sent.size()).stream()
                .map(packet -> packet instanceof ClientboundSoundPacket sound
                        ? "play " + sound.getSound().get().getLocation()
                        : packet instanceof ClientboundStopSoundPacket stop ? "stop " + stop.getName() : "other")
                .toList();
    }

    /**
     * Focuses the labelled field and sends key 259 seventy times before typing. The tests below
     * expect the field to end up holding only the typed text, for example "Lobby strobe".
     */
    private static void retype(Screen screen, String label, String text) {
        screen.clickButton(label);
        for (int i = 0; i < 70; i++) {
            screen.keyPress(259);
        }
        screen.typeText(text);
    }

    // Job 1
    @Test
    void pullingAStationActivatesItsGroupAndTwoMoreUsesResetOnlyTheStation() {
        // One use activates the station and every alarm of its group. The strobe lights up, but
        // the siren never lights.
        w.use(station);

        assertTrue(active(strobe) && w.get(strobe, EmergencyAlertAlarmBlock.LIT));
        assertTrue(active(siren));
        assertFalse(w.get(siren, EmergencyAlertAlarmBlock.LIT));
        assertTrue(w.level.m_276867_(station.m_7494_()));
        // The second use only moves the station into RESETTING. The third clears both ACTIVE and
        // RESETTING and drops the station's signal.
        w.use(station);
        assertTrue(w.get(station, EmergencyAlertPullStationBlock.RESETTING));
        w.use(station);
        assertFalse(w.get(station, EmergencyAlertPullStationBlock.ACTIVE) || w.get(station, EmergencyAlertPullStationBlock.RESETTING));
        assertFalse(w.level.m_276867_(station.m_7494_()));
        w.tick(2);
        // Resetting the station alone leaves its alarms running.
        assertTrue(active(strobe) && active(siren));

        // An alarm placed since the station's devices were last listed is found by the direct scan and set off.
        FireAlarmGroups.setGroup(w.level, station, w.state(station), 1);
        w.tick(1);
        BlockPos late = w.place(at(7, 2, 0), Direction.SOUTH, FireAlarmMod.EAS_EATON_RSSB_24MCW_ALW_ITEM);
        FireAlarmGroups.setGroup(w.level, late, w.state(late), 1);
        w.use(station);
        assertTrue(active(late));
    }

    // Job 2
    @Test
    void alarmsRepeatTheirAlertAndStrobeWhileSirensWindUpIntoTheAlarmLoop() {
        // The renderer comes from the registered block-entity type. Each tick it draws both the
        // strobe and the siren into a fresh RecordingBufferSource.
        BlockEntityRenderer<EmergencyAlertAlarmBlockEntity> renderer =
                BlockEntityRenderers.create(FireAlarmMod.EMERGENCY_ALERT_ALARM_BLOCK_ENTITY.get());
        w.use(station);
        StringBuilder flashes = new StringBuilder();
        int drawnWhileLit = 0;
        int drawnWhileDark = 0;
        // Runs 547 ticks, enough for the repeated alerts counted below; the flash string keeps
        // only the first 40.
        for (int tick = 0; tick < 547; tick++) {
            w.tick(1);
            boolean lit = w.get(strobe, EmergencyAlertAlarmBlock.LIT);
            assertFalse(w.get(siren, EmergencyAlertAlarmBlock.LIT));
            if (tick < 40) {
                flashes.append(lit ? '#' : '.');
            }
            RecordingBufferSource buffers = new RecordingBufferSource();
            renderer.m_6922_((EmergencyAlertAlarmBlockEntity) w.level.m_7702_(strobe), 0, new PoseStack(), buffers, 0, 0);
            renderer.m_6922_((EmergencyAlertAlarmBlockEntity) w.level.m_7702_(siren), 0, new PoseStack(), buffers, 0, 0);
            if (lit) {
                drawnWhileLit += buffers.vertices.size();
                // While the strobe is lit, every vertex drawn is pure blue with no red. While it
                // is dark, neither device draws anything, since drawnWhileDark sums both renders.
                assertTrue(buffers.vertices.stream().allMatch(v -> v.blue() == 255 && v.red() == 0));
            } else {
                drawnWhileDark += buffers.vertices.size();
            }
        }

        assertEquals("##########..........##########..........", flashes.toString());
        assertTrue(drawnWhileLit > 0);
        assertEquals(0, drawnWhileDark);
        List<String> sounds = w.soundsSent();
        assertEquals(2, Collections.frequency(sounds, EAS + "lockdown_alarm_1"));
        // The siren plays its windup once and then plant_alarm twice, in that order. The strobe's
        // alert repeats twice over the same span.
        assertEquals(List.of(EAS + "plant_windup", EAS + "plant_alarm", EAS + "plant_alarm"),
                sounds.stream().filter(s -> s.startsWith(EAS + "plant")).toList());
    }

    // Job 3
    @Test
    void theAlarmScreenRenamesRegroupsAndPicksTheAlertStoppingTheSounds() {
        w.use(strobe);
        Screen screen = w.screen();
        assertInstanceOf(EmergencyAlertSoundScreen.class, screen);
        // The screen marks the current alert with "> ", and a fresh strobe starts on Lockdown
        // Alarm 1.
        assertTrue(screen.renderText().contains("> Lockdown Alarm 1"));
        retype(screen, "Name", "Lobby strobe");
        retype(screen, "Group", "4");
        int before = w.player.f_8906_.sent.size();
        // Clicking an alert button saves the typed name and group and closes the screen. It also
        // sends a stop for each listed alert sound.
        screen.clickButton("Alternate Wail");

        assertNull(w.screen());
        EmergencyAlertAlarmBlockEntity alarm = (EmergencyAlertAlarmBlockEntity) w.level.m_7702_(strobe);
        assertEquals(2, alarm.getSoundIndex());
        assertEquals("Lobby strobe", alarm.getDeviceName());
        // The typed group "4" is stored as 3, because display groups count from 1.
        assertEquals(3, FireAlarmGroups.groupOf(w.state(strobe)));
        assertTrue(sent(before).containsAll(List.of("stop " + EAS + "plant_windup", "stop " + EAS + "alternate_wail",
                "stop " + EAS + "lockdown_alarm_1", "stop " + EAS + "evacuation_alarm_1")));
    }

    // Job 4
    @Test
    void thePanelOpensListsSilencesResetsAndEditsTheStrobePatterns() {
        BlockPos panel = w.place(at(7, 1, 0), Direction.SOUTH, FireAlarmMod.EAS_FA_106R_PANEL_ITEM);
        w.tick(1);
        w.use(station);
        w.useSneaking(panel);
        // Sneak-using a closed panel opens no screen. A plain use opens the panel first, and only
        // then does sneak-use show its device list.
        assertNull(w.screen());
        w.use(panel);
        assertTrue(w.get(panel, EmergencyAlertPanelBlock.OPEN));
        w.useSneaking(panel);
        Screen screen = w.screen();
        // An unnamed station is listed by its default name built from its position.
        assertTrue(screen.renderText().contains("Emergency Pull Station " + station.m_123341_() + " 1 1"));

        int beforeSilence = w.player.f_8906_.sent.size();
        screen.clickButton("Silence");
        int litTicks = 0;
        // Over 420 ticks the strobe is lit for exactly half of them, so a silence keeps the strobe
        // flashing. Its sound is only stopped and never replayed.
        for (int tick = 0; tick < 420; tick++) {
            w.tick(1);
            litTicks += w.get(strobe, EmergencyAlertAlarmBlock.LIT) ? 1 : 0;
        }
        assertEquals(210, litTicks);
        assertTrue(sent(beforeSilence).stream().noneMatch(packet -> packet.startsWith("play")));
        assertTrue(sent(beforeSilence).contains("stop " + EAS + "lockdown_alarm_1"));

        screen.clickButton("Flash");
        Screen flash = w.screen();
        assertInstanceOf(AlarmFlashPatternScreen.class, flash);
        // The pattern screen's Default button leaves the strobe on the ALTERNATING constant.
        flash.clickButton("Default");
        assertEquals(AlarmFlashPatterns.ALTERNATING,
                ((EmergencyAlertAlarmBlockEntity) w.level.m_7702_(strobe)).getFlashPattern());

        w.useSneaking(panel);
        w.screen().clickButton("Reset");
        // The panel's Reset clears the strobe, the siren and the station at once, and the strobe
        // goes dark.
        assertFalse(active(strobe) || active(siren) || w.get(strobe, EmergencyAlertAlarmBlock.LIT));
        assertFalse(w.get(station, EmergencyAlertPullStationBlock.ACTIVE));
    }

    // Job 4's mend: the reset's wind-down is not stopped by the siren on the next ticks
    @Test
    void aResetSirenPlaysItsWindDownAndNoStopForItFollows() {
        BlockPos panel = w.place(at(7, 1, 0), Direction.SOUTH, FireAlarmMod.EAS_FA_106R_PANEL_ITEM);
        // The panel is opened first, because sneak-use on a closed panel opens no screen.
        w.use(panel);
        w.use(station);
        w.tick(5);
        w.useSneaking(panel);
        int before = w.player.f_8906_.sent.size();
        w.screen().clickButton("Reset");
        w.tick(5);

        List<String> after = sent(before);
        int windDown = after.indexOf("play " + EAS + "plant_winddown");
        // A stop for the winddown may come before its play, and lastIndexOf gives -1 when there is
        // none. No stop for it may follow the play.
        assertTrue(windDown > after.lastIndexOf("stop " + EAS + "plant_winddown"));
        assertFalse(after.subList(windDown, after.size()).contains("stop " + EAS + "plant_winddown"));
    }

    // Job 5
    @Test
    void changedSoundSettingsRestartEveryActiveAlarmsProgram() {
        w.use(station);
        w.tick(20);
        int before = w.player.f_8906_.sent.size();
        // One tick after the audio version changes, every active alarm restarts its program. The
        // siren stops and replays its windup, and the strobe replays its alert.
        SoundSettingsRuntime.bumpAudioVersion();
        w.tick(1);

        List<String> after = sent(before);
        assertTrue(after.contains("stop " + EAS + "plant_windup"));
        assertTrue(after.indexOf("play " + EAS + "plant_windup") > after.indexOf("stop " + EAS + "plant_windup"));
        assertTrue(after.contains("play " + EAS + "lockdown_alarm_1"));
    }

    @Test
    void everyStationModelActivatesOnlyTheAlarmsAndSirensOfItsOwnGroup() {
        // A ceiling slab at y 4 and a floor slab at y 0 carry the downward ceiling strobe and the
        // upward top siren.
        w.solid(at(0, 4, 1), at(8, 4, 3));
        w.solid(at(0, 0, 1), at(8, 0, 3));
        BlockPos ceiling = w.place(at(2, 4, 2), Direction.DOWN, FireAlarmMod.EAS_BLUEPOINT_L_SERIES_CEILING_STROBE_ITEM);
        BlockPos top = w.place(at(6, 0, 2), Direction.UP, FireAlarmMod.EAS_MS190_MINI_SIREN_TOP_ITEM);
        BlockPos nbg = w.place(at(7, 1, 0), Direction.SOUTH, FireAlarmMod.EAS_BLUEPOINT_NBG_12L_ITEM);
        BlockPos microm = w.place(at(0, 2, 0), Direction.SOUTH, FireAlarmMod.EAS_MICROM_MS_703U_EMERGENCY_MANUAL_STATION_ITEM);
        // Only the original strobe and the MicroM station move to group 1. The NBG station and the
        // other alarms keep their placed group.
        FireAlarmGroups.setGroup(w.level, strobe, w.state(strobe), 1);
        FireAlarmGroups.setGroup(w.level, microm, w.state(microm), 1);
        w.tick(1);

        w.use(nbg);
        // The NBG pull activates every alarm of its own group, lighting the ceiling strobe but not
        // the top siren. The group-1 strobe stays off.
        assertTrue(active(ceiling) && w.get(ceiling, EmergencyAlertAlarmBlock.LIT) && active(top) && active(siren));
        assertFalse(w.get(top, EmergencyAlertAlarmBlock.LIT) || active(strobe));
        w.use(microm);
        assertTrue(active(strobe));
    }

    @Test
    void sirenProgramsFollowTheirAlertAndAPullUnsilencesWhileSilencedResetsSkipTheWindDown() {
        BlockPos panel = w.place(at(7, 1, 0), Direction.SOUTH, FireAlarmMod.EAS_FA_106R_PANEL_ITEM);
        BlockPos wailSiren = w.place(at(6, 2, 0), Direction.SOUTH, FireAlarmMod.EAS_MS190_MINI_SIREN_WALL_ITEM);
        w.tick(1);
        ((EmergencyAlertAlarmBlockEntity) w.level.m_7702_(wailSiren)).setSoundIndex(1);
        w.use(panel);
        w.use(station);
        // The second siren has sound index 1 and the first keeps the default; 510 ticks pass
        // before the reset.
        w.tick(510);
        w.useSneaking(panel);
        w.screen().clickButton("Reset");
        // Two sirens produce only one windup and one winddown, while alternate_wail plays twice.
        assertEquals(List.of(2, 1, 1), counts(EAS + "alternate_wail", EAS + "plant_windup", EAS + "plant_winddown"));

        w.use(station);
        w.tick(1);
        w.useSneaking(panel);
        w.screen().clickButton("Silence");
        w.tick(1);
        // The station is still active, so this use only enters RESETTING. The next use resets the
        // station, and the third is a fresh pull, which unsilences the strobe.
        w.use(station);
        w.use(station);
        w.use(station);
        w.tick(1);
        EmergencyAlertAlarmBlockEntity alarm = (EmergencyAlertAlarmBlockEntity) w.level.m_7702_(strobe);
        assertFalse(alarm.isSilenced());
        w.useSneaking(panel);
        w.screen().clickButton("Silence");
        assertTrue(alarm.isSilenced());
        w.screen().clickButton("Reset");
        // The winddown count stays at 1, so a reset while silenced plays no winddown. The new pull
        // added the second windup.
        assertEquals(List.of(1, 2, 4), counts(EAS + "plant_winddown", EAS + "plant_windup", EAS + "lockdown_alarm_1"));
    }

    /**
     * Returns how often each given sound id appears among all sounds sent, in argument order.
     */
    private List<Integer> counts(String... sounds) {
        List<String> sent = w.soundsSent();
        return Arrays.stream(sounds).map(sound -> Collections.frequency(sent, sound)).toList();
    }

    @Test
    void alertsReachOnlyPlayersWithinSixteenBlocksTimesTheRangeMultiplier() {
        ServerPlayer inside = new ServerPlayer(w.level, "Inside");
        // Inside stands about 127 blocks from the strobe along z and Outside about 129, bracketing
        // the hearing limit.
        inside.m_6034_(strobe.m_123341_() + 0.5, 2.5, 1.5 + 127);
        ServerPlayer outside = new ServerPlayer(w.level, "Outside");
        outside.m_6034_(strobe.m_123341_() + 0.5, 2.5, 1.5 + 129);
        w.use(station);
        w.tick(1);

        // The nearby player gets two sound packets from the pull and one tick, while the farther
        // player gets none.
        assertEquals(2, inside.f_8906_.sent.stream().filter(ClientboundSoundPacket.class::isInstance).count());
        assertEquals(0, outside.f_8906_.sent.stream().filter(ClientboundSoundPacket.class::isInstance).count());
    }

    @Test
    void alarmSettingsSurviveSaveAndLoadClampedToTheirMode() {
        EmergencyAlertAlarmBlockEntity sirenAlarm = (EmergencyAlertAlarmBlockEntity) w.level.m_7702_(siren);
        // Both alarms ask for sound index 9, but the siren clamps it to 3 and the strobe to 4, so
        // each mode has its own sound range. Pattern 99 clamps to 5.
        sirenAlarm.setSoundIndex(9);
        sirenAlarm.setFlashPattern(99);
        sirenAlarm.setDeviceName("  North siren  ");
        sirenAlarm.setSilenced(true);
        EmergencyAlertAlarmBlockEntity strobeAlarm = (EmergencyAlertAlarmBlockEntity) w.level.m_7702_(strobe);
        strobeAlarm.setSoundIndex(9);

        EmergencyAlertAlarmBlockEntity loaded = FireAlarmMod.EMERGENCY_ALERT_ALARM_BLOCK_ENTITY.get().create(siren, w.state(siren));
        loaded.m_142466_(sirenAlarm.saveToTag());
        assertEquals(List.of(3, 5, 4), List.of(loaded.getSoundIndex(), loaded.getFlashPattern(), strobeAlarm.getSoundIndex()));
        // The saved name comes back trimmed of its outer spaces.
        assertEquals("North siren", loaded.getDeviceName());
        assertTrue(loaded.isSilenced());
        loaded.setDeviceName(" ");
        // A blank name falls back to a default built from the siren's position.
        assertEquals("Emergency Siren " + siren.m_123341_() + " 2 1", loaded.getDeviceName());
    }
}

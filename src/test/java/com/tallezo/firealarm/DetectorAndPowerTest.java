/*
 * Runs the random fire starter, the F-Watch, the power block and the entity detector in worlds
 * built by area(), each test on its own stretch of x. Devices are set up through their screens,
 * then the world is ticked. Results are read from block counts, block state properties, block
 * entities and the signal beside a power block. Group numbers typed into a screen are stored one
 * lower, and the F-Watch ranges come from world settings set before the watch is placed.
 */
package com.tallezo.firealarm;

import static com.tallezo.firealarm.SprinklerWaterTest.p;
import static com.tallezo.firealarm.SprinklerWaterTest.put;
import static com.tallezo.firealarm.SprinklerWaterTest.type;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Blocks;

// The random fire starter, the F-Watch, the power block and the entity detector.
class DetectorAndPowerTest {
    // Floor at y 0 and a wall along z 0 over x from..from+20, z 0..10; the player stands at x from+5.
    private static TestWorld area(int from) {
        TestWorld w = new TestWorld();
        w.solid(p(from, 0, 0), p(from + 20, 0, 10));
        w.solid(p(from, 1, 0), p(from + 20, 3, 0));
        w.player.m_6034_(from + 5.5, 1.0, 4.5);
        return w;
    }

    private static int fires(TestWorld w, int from) {
        int count = 0;
        // Counts cells holding Blocks.f_50083_ in the layer at y 1 over x from to from+20 and z 1
        // to 10, one above the floor.
        for (BlockPos pos : BlockPos.m_121940_(p(from, 1, 1), p(from + 20, 1, 10))) {
            count += w.state(pos).m_60713_(Blocks.f_50083_) ? 1 : 0;
        }
        return count;
    }

    private static String lastMessage(TestWorld w) {
        return w.player.messages.get(w.player.messages.size() - 1).getString();
    }

    private static boolean powered(TestWorld w, BlockPos power) {
        // Reads the neighbour signal the level reports at the cell east of the power block.
        return w.level.m_276867_(power.m_121945_(Direction.EAST));
    }

    @Test
    void theRandomFireStarterLightsFiresAtItsIntervalOnlyWhileEnabled() {
        TestWorld w = area(640);
        BlockPos starter = w.place(p(645, 0, 5), Direction.UP, FireAlarmMod.RANDOM_FIRE_STARTER_ITEM);
        w.use(starter);
        Screen screen = assertInstanceOf(RandomFireStarterScreen.class, w.screen());
        type(screen, "Range", "3");
        type(screen, "Seconds", "10");
        type(screen, "Size", "3");
        screen.clickButton("Save");

        // After Save, 20 ticks light nothing; the 21st lights between one and the size of three.
        w.tick(20);
        assertEquals(0, fires(w, 640));
        w.tick(1);
        int first = fires(w, 640);
        assertTrue(first >= 1 && first <= 3, "fires: " + first);
        // With 10 seconds set, the next 200 ticks add nothing and the tick after them adds more.
        w.tick(200);
        assertEquals(first, fires(w, 640));
        w.tick(1);
        int second = fires(w, 640);
        assertTrue(second > first);

        w.use(starter);
        // Clicking "On" and saving stops the starter: 400 further ticks light nothing.
        w.screen().clickButton("On");
        w.screen().clickButton("Save");
        w.tick(400);
        assertEquals(second, fires(w, 640));
    }

    @Test
    void theFireStarterClampsItsSettingsSavesItsGroupAndNeedsASturdySpot() {
        TestWorld w = area(640);
        BlockPos starter = w.place(p(645, 0, 5), Direction.UP, FireAlarmMod.RANDOM_FIRE_STARTER_ITEM);
        w.use(starter);
        Screen screen = w.screen();
        type(screen, "Range", "999");
        type(screen, "Seconds", "5");
        type(screen, "Size", "99");
        type(screen, "Group", "4");
        screen.clickButton("Save");
        RandomFireStarterBlockEntity settings = (RandomFireStarterBlockEntity) w.level.m_7702_(starter);
        // Settings are clamped: range 999 to 150, 5 seconds up to 10, size 99 down to 10.
        assertEquals(150, settings.getRangeBlocks());
        assertEquals(10, settings.getIntervalSeconds());
        assertEquals(10, settings.getFireSize());
        assertEquals(3, w.get(starter, FireAlarmGroups.GROUP));

        // On a lone pillar with nothing sturdy around, there is nowhere to light a fire.
        w.solid(p(760, 0, 5), p(760, 0, 5));
        w.place(p(760, 0, 5), Direction.UP, FireAlarmMod.RANDOM_FIRE_STARTER_ITEM);
        w.tick(1);
        // Checks 16 blocks around the pillar in x and z, and from y -16 to 17.
        for (BlockPos pos : BlockPos.m_121940_(p(744, -16, -11), p(776, 17, 21))) {
            assertFalse(w.state(pos).m_60713_(Blocks.f_50083_), pos.toString());
        }
    }

    @Test
    void theFWatchRaisesItsGroupsAlarmForNewFireButIgnoresLearnedSources() {
        TestWorld w = area(660);
        FireAlarmSettings.setWorldValue("fWatchHorizontalRange", "10");
        FireAlarmSettings.setWorldValue("fWatchVerticalRange", "3");
        BlockPos watch = w.place(p(665, 0, 5), Direction.UP, FireAlarmMod.F_WATCH_ITEM);
        w.place(watch, Direction.UP, FireAlarmMod.F_WATCH_TOP_ITEM);
        BlockPos horn = w.place(p(662, 2, 0), Direction.SOUTH, FireAlarmMod.FIRE_ALARM_ITEM);
        // A block 7 east of the watch, inside the 10-block range, placed before the watch learns.
        put(w, p(672, 1, 5), Blocks.f_50683_);

        w.useSneaking(watch);
        // A sneaking use records the sources already in range, here one.
        assertEquals("F-Watch learned 1 existing fire/heat sources.", lastMessage(w));
        w.tick(5);
        // The learned source alone leaves the horn silent.
        assertFalse(w.get(horn, FireAlarmDeviceBlock.ACTIVE));
        put(w, p(668, 1, 8), Blocks.f_50083_);
        // A new fire 3 east and 3 south of the watch sets off the horn by the next tick.
        w.tick(1);

        assertTrue(w.get(horn, FireAlarmDeviceBlock.ACTIVE));
    }

    @Test
    void theFWatchNeedsItsTopSeesLavaSavesLearnedSourcesAndItsTopOpensTheGroupScreen() {
        TestWorld w = area(660);
        FireAlarmSettings.setWorldValue("fWatchHorizontalRange", "10");
        FireAlarmSettings.setWorldValue("fWatchVerticalRange", "3");
        BlockPos watch = w.place(p(665, 0, 5), Direction.UP, FireAlarmMod.F_WATCH_ITEM);
        BlockPos horn = w.place(p(662, 2, 0), Direction.SOUTH, FireAlarmMod.FIRE_ALARM_ITEM);
        put(w, p(670, 1, 5), Blocks.f_49991_);
        w.tick(2);
        // Without its top, the watch ignores the block at (670, 1, 5) for two ticks; once the top
        // is placed it reacts on the next tick.
        assertFalse(w.get(horn, FireAlarmDeviceBlock.ACTIVE));
        BlockPos top = w.place(watch, Direction.UP, FireAlarmMod.F_WATCH_TOP_ITEM);
        w.tick(1);
        assertTrue(w.get(horn, FireAlarmDeviceBlock.ACTIVE));

        w.useSneaking(watch);
        FWatchBlockEntity learned = (FWatchBlockEntity) w.level.m_7702_(watch);
        FWatchBlockEntity loaded = FireAlarmMod.F_WATCH_BLOCK_ENTITY.get().create(watch, w.state(watch));
        loaded.m_142466_(learned.saveToTag());
        // Learned sources are saved as a flat int array of x, y, z, here one triple, and load back
        // unchanged.
        assertArrayEquals(new int[] {670, 1, 5}, loaded.saveToTag().m_128465_("LearnedSources"));

        w.use(top);
        Screen screen = assertInstanceOf(GroupConfigScreen.class, w.screen());
        type(screen, "Group", "5");
        screen.clickButton("Save");
        // Saving from the top's screen sets the group on both halves, with 5 stored as 4.
        assertEquals(4, w.get(watch, FireAlarmGroups.GROUP));
        assertEquals(4, w.get(top, FireAlarmGroups.GROUP));
    }

    @Test
    void thePowerBlockGivesRedstoneWhileTriggeredAlternatesInIntervalsAndAPanelResetClearsIt() {
        TestWorld w = area(680);
        BlockPos station = w.place(p(682, 1, 0), Direction.SOUTH, FireAlarmMod.PULL_STATION_ITEM);
        BlockPos panel = w.place(p(684, 2, 0), Direction.SOUTH, FireAlarmMod.FIRE_ALARM_PANEL_ITEM);
        BlockPos power = w.place(p(686, 0, 5), Direction.UP, FireAlarmMod.POWER_BLOCK_ITEM);
        w.use(power);
        Screen screen = assertInstanceOf(PowerBlockScreen.class, w.screen());
        // Switches on interval output: 5 ticks on, then 3 off.
        screen.clickButton("Interval: Off");
        type(screen, "Ticks On", "5");
        type(screen, "Ticks Off", "3");
        screen.clickButton("Save");
        w.tick(1);
        // Nothing has been triggered yet, so there is no signal.
        assertFalse(powered(w, power));

        w.use(station);
        // From the pull onward: 5 on, 3 off, 5 on, in 13 samples over 12 ticks.
        assertEquals("1111100011111", outputs(w, power, 13));
        w.use(panel);
        w.screen().clickButton("Reset");
        // The panel's Reset turns the output off at once, and it stays off.
        assertFalse(powered(w, power));
        w.tick(3);
        assertFalse(powered(w, power));

        // After the reset, the first on-phase lasts its full ticksOn again.
        w.use(station);
        assertEquals("111110001", outputs(w, power, 9));
    }

    // The power block's output now and after each of the following ticks, as 1 (on) and 0 (off).
    private static String outputs(TestWorld w, BlockPos power, int samples) {
        // The first character is the state before any tick, so a string of samples characters
        // covers samples - 1 ticks.
        StringBuilder seen = new StringBuilder(powered(w, power) ? "1" : "0");
        for (int i = 1; i < samples; i++) {
            w.tick(1);
            seen.append(powered(w, power) ? "1" : "0");
        }
        return seen.toString();
    }

    @Test
    void powerBlockTriggerModesAcceptTheirSourcesRemovePowerInvertsAndTheScreenKeepsSettings() {
        TestWorld w = area(680);
        FireAlarmSettings.setWorldValue("fWatchHorizontalRange", "4");
        FireAlarmSettings.setWorldValue("fWatchVerticalRange", "2");
        BlockPos station = w.place(p(682, 1, 0), Direction.SOUTH, FireAlarmMod.PULL_STATION_ITEM);
        BlockPos pullOnly = w.place(p(684, 0, 5), Direction.UP, FireAlarmMod.POWER_BLOCK_ITEM);
        BlockPos detectorsOnly = w.place(p(687, 0, 5), Direction.UP, FireAlarmMod.POWER_BLOCK_ITEM);
        BlockPos removePower = w.place(p(690, 0, 5), Direction.UP, FireAlarmMod.POWER_BLOCK_ITEM);
        BlockPos watch = w.place(p(696, 0, 5), Direction.UP, FireAlarmMod.F_WATCH_ITEM);
        w.place(watch, Direction.UP, FireAlarmMod.F_WATCH_TOP_ITEM);
        w.use(pullOnly);
        // Each click moves the trigger button to its next mode: one click gives pull stations
        // only, and two give the mode that reacts to the F-Watch fire below but not to the pull.
        w.screen().clickButton("Trigger: System");
        w.screen().clickButton("Save");
        w.use(detectorsOnly);
        w.screen().clickButton("Trigger: System");
        w.screen().clickButton("Trigger: Pull Stations");
        w.screen().clickButton("Save");
        w.use(removePower);
        // One click switches the output mode, so the block gives a signal at rest and drops it
        // when triggered.
        w.screen().clickButton("Output: Add Power");
        w.screen().clickButton("Save");
        w.tick(1);
        assertTrue(powered(w, removePower));

        w.use(station);
        assertTrue(powered(w, pullOnly));
        assertFalse(powered(w, detectorsOnly));
        assertFalse(powered(w, removePower));
        // A fire at (698, 1, 6), 2 east and 1 south of the watch, inside its range of 4, triggers
        // the second block on the next tick.
        put(w, p(698, 1, 6), Blocks.f_50083_);
        w.tick(1);
        assertTrue(powered(w, detectorsOnly));

        w.use(pullOnly);
        assertTrue(w.screen().renderText().contains("Trigger: Pull Stations"));
        type(w.screen(), "Group", "3");
        w.screen().clickButton("Save");
        // Reopening shows the saved mode, and saving a group change keeps it.
        assertEquals(2, w.get(pullOnly, FireAlarmGroups.GROUP));
        assertEquals(PowerBlockEntity.TRIGGER_PULL_STATIONS, ((PowerBlockEntity) w.level.m_7702_(pullOnly)).getTriggerMode());
    }

    @Test
    void theEntityDetectorTripsTheEStopSystemWhenMoreThanItsAllowedAmountAreNear() {
        TestWorld w = area(720);
        BlockPos detector = w.place(p(725, 0, 5), Direction.UP, FireAlarmMod.ENTITY_DETECTOR_ITEM);
        BlockPos alarm = w.place(p(723, 2, 0), Direction.SOUTH, FireAlarmMod.E_STOP_ALARM_ITEM);
        BlockPos link = w.place(p(728, 1, 3), Direction.UP, FireAlarmMod.E_LINK_ADD_POWER_ITEM);
        w.use(detector);
        Screen screen = assertInstanceOf(EntityDetectorScreen.class, w.screen());
        type(screen, "Detector Name", "Gate");
        type(screen, "Entity ID", "minecraft:player");
        // With an allowed amount of 1, the test's own player beside the detector is not enough.
        type(screen, "Allowed Amount", "1");
        assertSame(screen, w.screen());
        screen.clickButton("Save");
        w.tick(1);
        assertFalse(w.get(alarm, EStopAlarmBlock.ACTIVE));

        new ServerPlayer(w.level, "Visitor").m_6034_(726.5, 1.0, 6.5);
        // A second player makes two, above the allowed one; within 20 ticks the detector trips and
        // sets off the E-Stop alarm and the E-Link block.
        w.tick(20);

        EntityDetectorBlockEntity entities = (EntityDetectorBlockEntity) w.level.m_7702_(detector);
        assertTrue(entities.isTriggered());
        assertEquals("Gate", entities.getDeviceName());
        assertTrue(w.get(alarm, EStopAlarmBlock.ACTIVE));
        assertTrue(w.get(link, ELinkBlock.ACTIVE));
    }

    @Test
    void theEntityDetectorIdlesOnAMalformedIdAndCountsOnlyWithinItsRange() {
        TestWorld w = area(720);
        BlockPos detector = w.place(p(725, 0, 5), Direction.UP, FireAlarmMod.ENTITY_DETECTOR_ITEM);
        BlockPos alarm = w.place(p(723, 2, 0), Direction.SOUTH, FireAlarmMod.E_STOP_ALARM_ITEM);
        EntityDetectorBlockEntity entities = (EntityDetectorBlockEntity) w.level.m_7702_(detector);
        w.use(detector);
        type(w.screen(), "Entity ID", "Not An Id!");
        w.screen().clickButton("Save");
        // A malformed entity id leaves the detector idle for 21 ticks.
        w.tick(21);
        assertFalse(entities.isTriggered());
        assertFalse(w.get(alarm, EStopAlarmBlock.ACTIVE));

        // A second player in the world: the screen's packet still comes from this client's player.
        new ServerPlayer(w.level, "Far").m_6034_(745.5, 1.0, 5.5);
        w.use(detector);
        type(w.screen(), "Entity ID", "minecraft:player");
        type(w.screen(), "Allowed Amount", "1");
        type(w.screen(), "Group", "3");
        w.screen().clickButton("Save");
        assertEquals(2, w.get(detector, FireAlarmGroups.GROUP));
        // Far, 20 blocks east of the detector, is not counted, so 40 ticks pass without a trip.
        w.tick(40);
        assertFalse(entities.isTriggered());
        // Near, 8 blocks east, makes two counted players, above the allowed one.
        new ServerPlayer(w.level, "Near").m_6034_(733.5, 1.0, 5.5);
        w.tick(20);
        assertTrue(entities.isTriggered());
        assertTrue(w.get(alarm, EStopAlarmBlock.ACTIVE));
    }
}

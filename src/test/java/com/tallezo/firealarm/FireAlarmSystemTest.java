/*
 * Drives the fire alarm blocks through a TestWorld the way a player would: placing items against
 * solid blocks, using or sneak-using them, ticking the world and clicking buttons on whatever
 * screen opens. The static helpers build a walled room and place devices on its wall or ceiling,
 * so each device's position follows from the helper's coordinates, and so does its default name.
 * Assertions then read block state properties, block entity fields, sounds sent to the player,
 * sounds and particles recorded on the level, and rendered screen text. Group numbers typed into
 * screens are one higher than the values FireAlarmGroups stores.
 */
package com.tallezo.firealarm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.renderer.RecordingBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.registries.RegistryObject;

// The fire alarm system's jobs, each run from its start as a player would.
class FireAlarmSystemTest {
    // A room at x0..x0+10: wall at z 0, floor at y 0, ceiling at y 5; the player stands in it.
    static TestWorld room(int x0) {
        TestWorld world = new TestWorld();
        world.solid(new BlockPos(x0, 0, 0), new BlockPos(x0 + 10, 5, 0));
        world.solid(new BlockPos(x0, 0, 1), new BlockPos(x0 + 10, 0, 6));
        world.solid(new BlockPos(x0, 5, 1), new BlockPos(x0 + 10, 5, 6));
        // The player stands on the floor at the room's middle: x0+5.5 across and z 3.5 deep,
        // halfway between z 1 and z 6.
        world.player.m_6034_(x0 + 5.5, 1.0, 3.5);
        return world;
    }

    /**
     * Clicks the south face of the wall block at z 0, so the device is placed at z 1 and the new
     * block's position is returned; for example, wall(w, 1302, 1, ...) gives the station the panel
     * later lists as "Pull Station 1302 1 1".
     */
    static BlockPos wall(TestWorld world, int x, int y, RegistryObject<Item> item) {
        return world.place(new BlockPos(x, y, 0), Direction.SOUTH, item);
    }

    /**
     * Clicks the underside of the ceiling at y 5, so the device hangs at y 4; for example,
     * ceiling(w, 1304, 3, ...) gives the detector named "Smoke Detector 1304 4 3".
     */
    static BlockPos ceiling(TestWorld world, int x, int z, RegistryObject<Item> item) {
        return world.place(new BlockPos(x, 5, z), Direction.DOWN, item);
    }

    /**
     * Writes the GROUP property straight into the block state and skips the screens; the value is
     * the stored one, so group 1 here is what a player would type as 2.
     */
    static void group(TestWorld world, BlockPos pos, int group) {
        world.level.m_7731_(pos, world.state(pos).m_61124_(FireAlarmGroups.GROUP, group), 3);
    }

    static void set(TestWorld world, BlockPos pos, BlockState state) {
        world.level.m_7731_(pos, state, 3);
    }

    /**
     * Casts the block entity to the expected class, so a wrong type fails the test with a
     * ClassCastException, while an empty position comes back as null.
     */
    static <T> T be(TestWorld world, BlockPos pos, Class<T> type) {
        return type.cast(world.level.m_7702_(pos));
    }

    static long count(List<String> list, String value) {
        return list.stream().filter(value::equals).count();
    }

    /**
     * Turns each sound recorded on the level into its location string, for example
     * "firealarm:panel_alarm", so that sounds the level played can be checked apart from
     * soundsSent().
     */
    static List<String> levelSounds(Level level) {
        return level.sounds.stream().map(sound -> sound.sound().getLocation().toString()).toList();
    }

    static void retype(TestWorld world, String box, String text) {
        world.screen().clickButton(box);
        for (int i = 0; i < 70; i++) {
            world.screen().keyPress(259);
        }
        world.screen().typeText(text);
    }

    @Test
    void pullingAStationSetsOffTheDevicesOfItsGroup() {
        TestWorld w = room(1000);
        BlockPos station = wall(w, 1001, 1, FireAlarmMod.PULL_STATION_ITEM);
        BlockPos horn = wall(w, 1003, 2, FireAlarmMod.FIRE_ALARM_ITEM);
        BlockPos otherGroup = wall(w, 1004, 2, FireAlarmMod.FIRE_ALARM_ITEM);
        BlockPos speaker = wall(w, 1005, 2, FireAlarmMod.SPEAKER_ITEM);
        BlockPos power = wall(w, 1006, 2, FireAlarmMod.POWER_BLOCK_ITEM);
        BlockPos sprinkler = ceiling(w, 1007, 3, FireAlarmMod.SPRINKLER_ITEM);
        // One horn moves to stored group 1 while the rest keep the group they were placed with, so
        // the pull must leave that horn inactive.
        group(w, otherGroup, 1);
        // Redstone behind the wall the station hangs on, told when a neighbour changes: it sees the station's power.
        List<Boolean> behindWall = new ArrayList<>();
        set(w, new BlockPos(1001, 1, -1), new Block(BlockBehaviour.Properties.of()) {
            @Override
            public void m_6861_(BlockState state, Level level, BlockPos pos, Block changed, BlockPos fromPos, boolean isMoving) {
                behindWall.add(level.m_276867_(pos));
            }
        }.m_49966_());
        w.tick(1);

        // A single use pulls the station; by the asserts below, the horn, speaker, power block and
        // sprinkler of its group all react within that call, with no tick in between.
        w.use(station);

        assertTrue(w.get(station, PullStationBlock.ACTIVE));
        // The station gives full strength 15 on its north side, the side toward the wall block it
        // hangs on.
        assertEquals(15, w.state(station).getSignal(w.level, station, Direction.NORTH));
        assertTrue(behindWall.contains(true));
        assertTrue(w.get(horn, FireAlarmDeviceBlock.ACTIVE) && w.get(horn, FireAlarmDeviceBlock.LIT));
        assertFalse(w.get(horn, FireAlarmDeviceBlock.SILENCED));
        assertFalse(w.get(otherGroup, FireAlarmDeviceBlock.ACTIVE));
        assertTrue(w.get(speaker, SpeakerBlock.ACTIVE));
        assertTrue(w.get(power, PowerBlock.ACTIVE));
        assertTrue(w.get(sprinkler, SprinklerBlock.ACTIVATED));
        // Using the pulled station a second time opens a SprinklerNameScreen.
        w.use(station);
        assertInstanceOf(SprinklerNameScreen.class, w.screen());
    }

    @Test
    void anActiveAlarmSoundsEachIntervalAndFlashesUntilItGoesInactive() {
        TestWorld w = room(1100);
        BlockPos station = wall(w, 1101, 1, FireAlarmMod.PULL_STATION_ITEM);
        BlockPos horn = wall(w, 1104, 2, FireAlarmMod.FIRE_ALARM_ITEM);
        w.tick(1);
        w.use(station);

        List<Boolean> lit = new ArrayList<>();
        // LIT is recorded after every tick, so index 13 is the state after the fourteenth tick
        // since the pull.
        for (int tick = 0; tick < 178; tick++) {
            w.tick(1);
            lit.add(w.get(horn, FireAlarmDeviceBlock.LIT));
        }
        // Two sends in 178 ticks show that the sound repeats rather than playing once.
        assertEquals(2, count(w.soundsSent(), "firealarm:fire_alarm"));
        // The horn is lit at index 13, dark at 14 and lit again at 28, so it flashes while active.
        assertEquals(List.of(true, false, true), List.of(lit.get(13), lit.get(14), lit.get(28)));

        set(w, horn, w.state(horn).m_61124_(FireAlarmDeviceBlock.SILENCED, true));
        w.tick(1);
        assertTrue(w.soundsStopped().contains("firealarm:fire_alarm"));
        lit.clear();
        for (int tick = 0; tick < 180; tick++) {
            w.tick(1);
            lit.add(w.get(horn, FireAlarmDeviceBlock.LIT));
        }
        // The sent list is not cleared between the two loops, so a count still at 2 after 180 more
        // ticks means nothing new was sent while silenced, yet the horn kept flashing.
        assertEquals(2, count(w.soundsSent(), "firealarm:fire_alarm"));
        assertTrue(lit.contains(true) && lit.contains(false));

        // Clears what the player has been sent, so the next stop check cannot be met by the stop
        // recorded when the horn was silenced.
        w.player.f_8906_.sent.clear();
        set(w, horn, w.state(horn).m_61124_(FireAlarmDeviceBlock.ACTIVE, false).m_61124_(FireAlarmDeviceBlock.LIT, true));
        w.tick(1);
        assertTrue(w.soundsStopped().contains("firealarm:fire_alarm"));
        assertFalse(w.get(horn, FireAlarmDeviceBlock.LIT));
    }

    @Test
    void smokeAndHeatDetectorsOnTheCeilingTripTheirGroups() {
        TestWorld w = room(1200);
        // Clicking the floor top with either detector places nothing and returns null; the
        // detectors are then placed on the ceiling instead.
        assertNull(w.place(new BlockPos(1201, 0, 3), Direction.UP, FireAlarmMod.SMOKE_DETECTOR_ITEM));
        assertNull(w.place(new BlockPos(1201, 0, 3), Direction.UP, FireAlarmMod.HEAT_DETECTOR_ITEM));
        ceiling(w, 1202, 3, FireAlarmMod.SMOKE_DETECTOR_ITEM);
        BlockPos heat = ceiling(w, 1208, 3, FireAlarmMod.HEAT_DETECTOR_ITEM);
        BlockPos smokeHorn = wall(w, 1203, 2, FireAlarmMod.FIRE_ALARM_ITEM);
        BlockPos heatHorn = wall(w, 1207, 2, FireAlarmMod.FIRE_ALARM_ITEM);
        // The heat detector and its horn share stored group 1, while the smoke detector and its
        // horn keep the default group, so each trip can be told apart.
        group(w, heat, 1);
        group(w, heatHorn, 1);
        // After 25 ticks with nothing placed near them, neither detector has set off its group.
        w.tick(25);
        assertFalse(w.get(smokeHorn, FireAlarmDeviceBlock.ACTIVE) || w.get(heatHorn, FireAlarmDeviceBlock.ACTIVE));

        set(w, new BlockPos(1208, 1, 4), Blocks.f_49991_.m_49966_());
        w.tick(21);
        assertTrue(w.get(heatHorn, FireAlarmDeviceBlock.ACTIVE));
        assertFalse(w.get(smokeHorn, FireAlarmDeviceBlock.ACTIVE));

        set(w, new BlockPos(1202, 1, 4), Blocks.f_50083_.m_49966_());
        w.tick(21);
        assertTrue(w.get(smokeHorn, FireAlarmDeviceBlock.ACTIVE));
    }

    @Test
    void thePanelListsTheTriggeredDevicesOfItsGroupByName() {
        TestWorld w = room(1300);
        // REALISTIC_SPRINKLERS is a static config value, so the finally block sets it back to
        // false whatever the outcome, and the other tests do not inherit it.
        FireAlarmConfig.REALISTIC_SPRINKLERS.set(true);
        try {
            BlockPos panel = wall(w, 1301, 1, FireAlarmMod.FIRE_ALARM_PANEL_ITEM);
            BlockPos station = wall(w, 1302, 1, FireAlarmMod.PULL_STATION_ITEM);
            BlockPos otherStation = wall(w, 1303, 1, FireAlarmMod.PULL_STATION_ITEM);
            ceiling(w, 1304, 3, FireAlarmMod.SMOKE_DETECTOR_ITEM);
            BlockPos heat = ceiling(w, 1305, 3, FireAlarmMod.HEAT_DETECTOR_ITEM);
            BlockPos sprinkler = ceiling(w, 1306, 3, FireAlarmMod.SPRINKLER_ITEM);
            // Clicking the floor top at (1308, 0, 5) puts the entity detector at (1308, 1, 5), the
            // coordinates in its name, one block from the camera feed spawned at z 4.5.
            BlockPos entities = w.place(new BlockPos(1308, 0, 5), Direction.UP, FireAlarmMod.ENTITY_DETECTOR_ITEM);
            group(w, otherStation, 1);
            be(w, sprinkler, SprinklerBlockEntity.class).setSprinklerName("Kitchen Sprinkler");
            EntityDetectorBlockEntity detector = be(w, entities, EntityDetectorBlockEntity.class);
            detector.setTargetEntityId("firealarm:camera_feed");
            Entity feed = FireAlarmMod.CAMERA_FEED_ENTITY.get().create(w.level);
            feed.m_6034_(1308.5, 1.0, 4.5);
            w.level.m_7967_(feed);
            // Both stations are pulled, but the second is in stored group 1, so the panel, in the
            // default group, must list only the first.
            w.use(station);
            w.use(otherStation);
            set(w, new BlockPos(1305, 1, 4), Blocks.f_50083_.m_49966_());
            w.tick(100);

            w.use(panel);
            List<String> text = w.screen().renderText();
            assertTrue(text.containsAll(List.of("Pull Station 1302 1 1", "Smoke Detector 1304 4 3",
                    "Heat Detector 1305 4 3", "Entity Detector 1308 1 5", "Kitchen Sprinkler")), text::toString);
            // With a name set, the sprinkler appears both under that name and as a line giving its
            // comma-separated position.
            assertTrue(text.contains("Sprinkler at 1306, 4, 3"));
            assertFalse(text.contains("Pull Station 1303 1 1"));
        } finally {
            FireAlarmConfig.REALISTIC_SPRINKLERS.set(false);
        }
    }

    @Test
    void panelButtonsSilenceAcknowledgeAndResetTheGroup() {
        TestWorld w = room(1400);
        BlockPos panel = wall(w, 1401, 1, FireAlarmMod.FIRE_ALARM_PANEL_ITEM);
        BlockPos station = wall(w, 1402, 1, FireAlarmMod.PULL_STATION_ITEM);
        BlockPos nbg = wall(w, 1403, 1, FireAlarmMod.NOTIFIER_NBG_12L_ITEM);
        BlockPos horn = wall(w, 1404, 2, FireAlarmMod.FIRE_ALARM_ITEM);
        BlockPos speaker = wall(w, 1405, 2, FireAlarmMod.SPEAKER_ITEM);
        BlockPos power = wall(w, 1406, 2, FireAlarmMod.POWER_BLOCK_ITEM);
        BlockPos sprinkler = ceiling(w, 1407, 3, FireAlarmMod.SPRINKLER_ITEM);
        w.tick(1);
        w.use(station);
        // The nbg device is a pull station too, and both are pulled; within 12 ticks, the panel
        // alarm sound is recorded on the level.
        w.use(nbg);
        w.tick(12);
        assertTrue(levelSounds(w.level).contains("firealarm:panel_alarm"));

        w.use(panel);
        // Silence marks the horn and the speaker SILENCED and stops the horn's sound, but leaves
        // them ACTIVE until Reset below.
        w.screen().clickButton("Silence");
        assertTrue(w.get(horn, FireAlarmDeviceBlock.SILENCED) && w.get(speaker, SpeakerBlock.SILENCED));
        assertTrue(w.soundsStopped().contains("firealarm:fire_alarm"));
        // Ack stops the panel's own sound; the level's recorded sounds are then cleared, to show
        // that it does not start again over 100 ticks.
        w.screen().clickButton("Ack");
        assertTrue(w.soundsStopped().contains("firealarm:panel_alarm"));
        w.level.sounds.clear();
        w.tick(100);
        assertFalse(levelSounds(w.level).contains("firealarm:panel_alarm"));

        // Reset clears ACTIVE on the horn, speaker, pull station, sprinkler and power block, but
        // the nbg station stays active.
        w.screen().clickButton("Reset");
        assertFalse(w.get(horn, FireAlarmDeviceBlock.ACTIVE) || w.get(speaker, SpeakerBlock.ACTIVE));
        assertFalse(w.get(station, PullStationBlock.ACTIVE));
        assertTrue(w.get(nbg, PullStationBlock.ACTIVE));
        assertFalse(w.get(sprinkler, SprinklerBlock.ACTIVATED) || w.get(power, PowerBlock.ACTIVE));
    }

    @Test
    void theAlarmSoundScreenPicksASoundAFavouriteAndTheGroup() {
        TestWorld w = room(1500);
        BlockPos horn = wall(w, 1502, 2, FireAlarmMod.FIRE_ALARM_ITEM);
        // A plain use of a horn opens its sound screen; button labels count from 1 while the
        // stored index counts from 0, so "Sound 3" stores 2, and the screen closes.
        w.use(horn);
        assertInstanceOf(FireAlarmSoundScreen.class, w.screen());
        assertTrue(w.screen().renderText().contains("Select alarm sound"));
        w.screen().clickButton("Sound 3");
        assertEquals(2, be(w, horn, FireAlarmBlockEntity.class).getSoundIndex());
        assertNull(w.screen());

        w.use(horn);
        // Scrolls the list with m_6050_ at screen point (213, 120) by -1 before Favorite; the
        // favourite saved is index 1, which a newly placed horn starts with and the opened horn
        // also ends on.
        w.screen().m_6050_(213, 120, -1);
        w.screen().clickButton("Favorite");
        BlockPos newHorn = wall(w, 1504, 2, FireAlarmMod.FIRE_ALARM_ITEM);
        assertEquals(1, be(w, newHorn, FireAlarmBlockEntity.class).getSoundIndex());
        assertEquals(1, be(w, horn, FireAlarmBlockEntity.class).getSoundIndex());

        w.use(horn);
        // Typing 7 into the group box stores 6.
        retype(w, "Group", "7");
        w.screen().clickButton("Save Group");
        assertEquals(6, FireAlarmGroups.groupOf(w.state(horn)));
    }

    @Test
    void theNameScreenRenamesAndRegroupsAStationAndTheNameIsSaved() {
        TestWorld w = room(1600);
        BlockPos station = wall(w, 1602, 1, FireAlarmMod.PULL_STATION_ITEM);
        // Sneak-using a pull station opens the name screen, which shows a default name built from
        // the block's position.
        w.useSneaking(station);
        assertTrue(w.screen().renderText().contains("Pull Station 1602 1 1"));
        // The name box is labelled "Sprinkler name" even for a station; group 3 is stored as 2.
        retype(w, "Sprinkler name", "Lobby West");
        retype(w, "Group", "3");
        w.screen().clickButton("Save");

        assertEquals(2, FireAlarmGroups.groupOf(w.state(station)));
        PullStationBlockEntity saved = be(w, station, PullStationBlockEntity.class);
        assertEquals("Lobby West", saved.getDeviceName());
        // The name is written under ForgeData as DeviceName, and loading that tag into a new
        // entity at the same position restores it.
        CompoundTag tag = saved.saveToTag();
        assertEquals("Lobby West", tag.getCompound("ForgeData").m_128461_("DeviceName"));
        PullStationBlockEntity loaded = new PullStationBlockEntity(station, w.state(station));
        loaded.m_142466_(tag);
        assertEquals("Lobby West", loaded.getDeviceName());

        w.useSneaking(station);
        // A name of three spaces is not kept: the saved entity falls back to the default
        // positional name.
        retype(w, "Sprinkler name", "   ");
        w.screen().clickButton("Save");
        assertEquals("Pull Station 1602 1 1", saved.getDeviceName());
    }

    @Test
    void theGroupScreenShowsAndStoresTheGroup() {
        TestWorld w = room(1700);
        BlockPos alarm = wall(w, 1702, 2, FireAlarmMod.E_STOP_ALARM_ITEM);
        // Sneak-using the E-Stop alarm opens the group screen, which shows the range 1-40 and
        // displays the stored default 0 as 1.
        w.useSneaking(alarm);
        assertInstanceOf(GroupConfigScreen.class, w.screen());
        assertTrue(w.screen().renderText().containsAll(List.of("E-Stop Alarm group (1-40)", "1")));
        // 40, the top of the shown range, is stored as 39, and the screen closes on Save.
        retype(w, "Group", "40");
        w.screen().clickButton("Save");
        assertEquals(39, FireAlarmGroups.groupOf(w.state(alarm)));
        assertNull(w.screen());
    }

    @Test
    void theFlashEditorChangesAnAlarmsRhythm() {
        TestWorld w = room(1800);
        BlockPos panel = wall(w, 1801, 1, FireAlarmMod.FIRE_ALARM_PANEL_ITEM);
        BlockPos station = wall(w, 1802, 1, FireAlarmMod.PULL_STATION_ITEM);
        BlockPos horn = wall(w, 1804, 2, FireAlarmMod.FIRE_ALARM_ITEM);
        BlockPos otherGroup = wall(w, 1805, 2, FireAlarmMod.FIRE_ALARM_ITEM);
        BlockPos farHorn = wall(w, 1810, 2, FireAlarmMod.FIRE_ALARM_ITEM);
        group(w, otherGroup, 3);
        w.tick(1);
        w.player.m_6034_(1801.5, 1.0, 3.5);
        w.use(panel);
        // The Flash button leads to the pattern editor, which lists only alarms in the panel's
        // group: the horn at 1804, but not the one moved to stored group 3.
        w.screen().clickButton("Flash");
        assertInstanceOf(AlarmFlashPatternScreen.class, w.screen());
        List<String> text = w.screen().renderText();
        assertTrue(text.contains("Fire Alarm 1804 2 1") && !text.contains("Fire Alarm 1805 2 1"), text::toString);
        // Each alarm's name is drawn on its row, beside its pattern button.
        GuiGraphics graphics = new GuiGraphics();
        // Rendering with the mouse at (-1, -1) records each drawn string, and each alarm name's y
        // must equal its Default button's y plus 2.
        w.screen().m_88315_(graphics, -1, -1, 0.0F);
        assertEquals(w.screen().children().stream().filter(c -> c instanceof Button b && b.getMessage().getString().equals("Default"))
                        .map(c -> ((Button) c).m_252907_() + 2).toList(),
                graphics.texts.stream().filter(t -> t.text().startsWith("Fire Alarm 18")).map(GuiGraphics.DrawnText::y).toList());
        w.screen().clickButton("Default");
        w.screen().clickButton("Alternating");
        assertEquals(AlarmFlashPatterns.DOUBLE, be(w, horn, FireAlarmBlockEntity.class).getFlashPattern());
        // The player stands at the panel, more than 8 blocks from the far alarm of its group.
        w.screen().clickButton("Default");
        assertEquals(AlarmFlashPatterns.ALTERNATING, be(w, farHorn, FireAlarmBlockEntity.class).getFlashPattern());

        // The pull starts the alarm, and LIT is sampled after each of 44 ticks.
        w.use(station);
        List<Integer> litTicks = new ArrayList<>();
        for (int tick = 0; tick < 44; tick++) {
            w.tick(1);
            if (w.get(horn, FireAlarmDeviceBlock.LIT)) {
                litTicks.add(tick);
            }
        }
        // The horn stays dark for ticks 0-9, is lit for 8 ticks (10-17), dark for 6 (18-23), lit
        // for 8 again (24-31), then dark through tick 43.
        assertEquals(List.of(10, 11, 12, 13, 14, 15, 16, 17, 24, 25, 26, 27, 28, 29, 30, 31), litTicks);
    }

    @Test
    void theFlareIsDrawnForALitSpectrAlertAndLitAlarmsGiveOffRedDust() {
        TestWorld w = room(1900);
        BlockPos station = wall(w, 1901, 1, FireAlarmMod.PULL_STATION_ITEM);
        BlockPos spectr = wall(w, 1903, 2, FireAlarmMod.SYSTEM_SENSOR_SPECTRALERT_ADVANCE_ITEM);
        BlockPos horn = wall(w, 1905, 2, FireAlarmMod.FIRE_ALARM_ITEM);
        // This one renderer, made for the fire alarm block entity type, draws both the spectr
        // device and the plain horn.
        BlockEntityRenderer<FireAlarmBlockEntity> renderer = BlockEntityRenderers.create(FireAlarmMod.FIRE_ALARM_BLOCK_ENTITY.get());
        assertEquals(0, drawn(renderer, be(w, spectr, FireAlarmBlockEntity.class)));
        w.tick(1);
        w.use(station);
        // The unlit spectr device draws no vertices; once the pull lights it, the flare adds 16,
        // while the lit plain horn still draws none.
        assertEquals(16, drawn(renderer, be(w, spectr, FireAlarmBlockEntity.class)));
        assertEquals(0, drawn(renderer, be(w, horn, FireAlarmBlockEntity.class)));

        assertTrue(w.get(horn, FireAlarmDeviceBlock.LIT));
        List<Level.Particle> dust = w.particlesIn(horn, 40);
        assertFalse(dust.isEmpty());
        // Every particle that particlesIn returns for the horn with 40 must be dust and sit more
        // than 0.2 above the horn's m_123342_().
        assertTrue(dust.stream().allMatch(p -> p.options() instanceof DustParticleOptions && p.y() > horn.m_123342_() + 0.2));
    }

    /**
     * Renders one frame of the alarm into a recording buffer with a fresh PoseStack and returns
     * the vertex count, so 0 means nothing was drawn.
     */
    static int drawn(BlockEntityRenderer<FireAlarmBlockEntity> renderer, FireAlarmBlockEntity alarm) {
        RecordingBufferSource buffers = new RecordingBufferSource();
        renderer.m_6922_(alarm, 0.0F, new PoseStack(), buffers, 15728880, 0);
        return buffers.vertices.size();
    }
}

/*
 * Exercises sprinklers, the water supply and the sprinkler-specific pull station in a walled room
 * built by `room`. Tests place devices with `place` or `hang`, drop raw blocks such as fire with
 * `put`, pull a station or let time pass, then read block-state properties, block entities,
 * particles and chat messages. World settings like ranges and the realistic-sprinkler mode are set
 * through `FireAlarmSettings.setWorldValue` before ticking, since the sprinklers read them while
 * running. Piped sprinklers flow only when a connected run of pipe pieces reaches a
 * `WaterTankBlockEntity` that still holds water, and each flowing period draws from it.
 */
package com.tallezo.firealarm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CampfireBlock;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.AttachFace;
import net.minecraftforge.registries.RegistryObject;

// Sprinklers, pipes and the water tank, the sprinkler activation pull station and the sprinkler name screen.
class SprinklerWaterTest {
    // A room at x 600..630: floor at y 0, ceiling at y 5, a wall along z 0; the player stands inside.
    private static TestWorld room() {
        // Floor and ceiling both span x 600..630 and z 0..8; the wall fills y 1..4 along z 0, so
        // pull stations placed on it at z 0 face south into the room.
        TestWorld w = new TestWorld();
        w.solid(p(600, 0, 0), p(630, 0, 8));
        w.solid(p(600, 5, 0), p(630, 5, 8));
        w.solid(p(600, 1, 0), p(630, 4, 0));
        w.player.m_6034_(604.5, 1.0, 4.5);
        return w;
    }

    static BlockPos p(int x, int y, int z) {
        return new BlockPos(x, y, z);
    }

    // Hangs the device under the ceiling at x, z (y 4).
    private static BlockPos hang(TestWorld w, int x, int z, RegistryObject<Item> item) {
        return w.place(p(x, 5, z), Direction.DOWN, item);
    }

    /**
     * Sets the block's default state directly, skipping item placement rules; fires, lava and
     * campfires are placed this way.
     */
    static BlockPos put(TestWorld w, BlockPos pos, Block block) {
        w.level.m_7731_(pos, block.m_49966_(), 3);
        return pos;
    }

    // Replaces the text of the screen's edit box with that label.
    static void type(Screen screen, String label, String text) {
        screen.clickButton(label);
        for (int i = 0; i < 70; i++) {
            screen.keyPress(259);
        }
        screen.typeText(text);
    }

    /**
     * Piped sprinklers carry their own `ACTIVATED` property, so the block class decides which
     * property to read.
     */
    private static boolean open(TestWorld w, BlockPos sprinkler) {
        BlockState state = w.state(sprinkler);
        return state.m_61143_(state.m_60734_() instanceof PipedSprinklerBlock ? PipedSprinklerBlock.ACTIVATED : SprinklerBlock.ACTIVATED);
    }

    private static WaterTankBlockEntity tank(TestWorld w, BlockPos pos) {
        return (WaterTankBlockEntity) w.level.m_7702_(pos);
    }

    @Test
    void thePulledAlarmOpensSprinklersThatPutOutFireAndLitCampfiresButNotLava() {
        TestWorld w = room();
        BlockPos station = w.place(p(601, 1, 0), Direction.SOUTH, FireAlarmMod.PULL_STATION_ITEM);
        BlockPos sprinkler = hang(w, 603, 4, FireAlarmMod.SPRINKLER_ITEM);
        BlockPos ceiling = hang(w, 612, 4, FireAlarmMod.CEILING_FACING_SPRINKLER_ITEM);
        BlockPos fire = put(w, p(602, 1, 3), Blocks.f_50083_);
        BlockPos soulFire = put(w, p(605, 1, 6), Blocks.f_50084_);
        BlockPos campfire = put(w, p(604, 1, 2), Blocks.f_50683_);
        BlockPos lava = put(w, p(603, 1, 5), Blocks.f_49991_);
        w.tick(1);

        w.use(station);
        // Twenty ticks let the opened sprinklers clear fire and soul fire and put out the
        // campfire; lava stays, since only fire blocks and lit campfires are affected.
        w.tick(20);

        assertTrue(open(w, sprinkler) && open(w, ceiling));
        assertTrue(w.state(fire).m_60795_() && w.state(soulFire).m_60795_());
        assertFalse(w.get(campfire, CampfireBlock.f_51227_));
        assertSame(Blocks.f_49991_, w.state(lava).m_60734_());
        int frame = w.get(ceiling, CeilingFacingSprinklerBlock.FLOW_FRAME);
        // The ceiling-facing sprinkler animates its flow, so its `FLOW_FRAME` value changes over 8
        // ticks.
        w.tick(8);
        assertNotEquals(frame, w.get(ceiling, CeilingFacingSprinklerBlock.FLOW_FRAME));
        // The standard and the ceiling-facing sprinkler emit different particle types.
        assertTrue(w.particlesIn(sprinkler, 1).stream().anyMatch(particle -> particle.options() == ParticleTypes.f_123804_));
        assertTrue(w.particlesIn(ceiling, 1).stream().anyMatch(particle -> particle.options() == ParticleTypes.f_123769_));
    }

    @Test
    void sprinklersReachTheirRangeBelowAndOnlyTheCeilingFacingOneAlsoAbove() {
        TestWorld w = room();
        // With both ranges at 2, the sprinkler at 603,4,4 reaches 605,2,4 (2 aside, 2 down) but
        // not 606,2,4 (3 aside) or 603,1,4 (3 down).
        FireAlarmSettings.setWorldValue("sprinklerHorizontalRange", "2");
        FireAlarmSettings.setWorldValue("sprinklerDownRange", "2");
        BlockPos station = w.place(p(601, 1, 0), Direction.SOUTH, FireAlarmMod.PULL_STATION_ITEM);
        hang(w, 603, 4, FireAlarmMod.SPRINKLER_ITEM);
        hang(w, 615, 4, FireAlarmMod.CEILING_FACING_SPRINKLER_ITEM);
        // Solid blocks at y 1 hold up the two fires at y 2 that probe the sideways limit.
        w.solid(p(605, 1, 4), p(606, 1, 4));
        BlockPos inReach = put(w, p(605, 2, 4), Blocks.f_50083_);
        BlockPos tooFarAside = put(w, p(606, 2, 4), Blocks.f_50083_);
        BlockPos tooFarDown = put(w, p(603, 1, 4), Blocks.f_50083_);
        // Fire on top of the ceiling, 2 above the standard sprinkler, stays lit; the
        // ceiling-facing one at 615 clears the same spot above itself.
        BlockPos aboveStandard = put(w, p(603, 6, 4), Blocks.f_50083_);
        BlockPos aboveCeilingFacing = put(w, p(615, 6, 4), Blocks.f_50083_);
        w.tick(1);

        w.use(station);
        w.tick(20);

        assertTrue(w.state(inReach).m_60795_());
        assertTrue(w.state(aboveCeilingFacing).m_60795_());
        for (BlockPos kept : List.of(tooFarAside, tooFarDown, aboveStandard)) {
            assertSame(Blocks.f_50083_, w.state(kept).m_60734_(), kept.toString());
        }
    }

    @Test
    void aRealisticSprinklerPopsAfterItsExposureTimeAndRaisesOnlyTheAlarm() {
        TestWorld w = room();
        FireAlarmSettings.setWorldValue("realisticSprinklers", "true");
        BlockPos horn = w.place(p(606, 2, 0), Direction.SOUTH, FireAlarmMod.FIRE_ALARM_ITEM);
        BlockPos fire = put(w, p(603, 1, 4), Blocks.f_50083_);
        BlockPos hot = hang(w, 603, 4, FireAlarmMod.SPRINKLER_ITEM);
        BlockPos cold = hang(w, 612, 4, FireAlarmMod.SPRINKLER_ITEM);

        // In realistic mode the sprinkler over the fire stays shut for the first 41 ticks and has
        // popped by tick 61, with no station pulled.
        w.tick(41);
        assertFalse(open(w, hot));
        w.tick(20);

        assertTrue(open(w, hot));
        // A self-triggered pop sets the flag and activates the horn, but the cold sprinkler 9
        // blocks away stays shut.
        assertTrue(((SprinklerBlockEntity) w.level.m_7702_(hot)).wasSelfTriggered());
        assertTrue(w.get(horn, FireAlarmDeviceBlock.ACTIVE));
        assertFalse(open(w, cold));
        w.tick(20);
        assertTrue(w.state(fire).m_60795_());
    }

    @Test
    void realisticModeIgnoresTheSystemAndMode2WeighsHeatWithADebugReadout() {
        TestWorld w = room();
        FireAlarmSettings.setWorldValue("realisticSprinklers", "true");
        FireAlarmSettings.setWorldValue("realisticSprinklerMode", "2");
        // Mode 2 compares accumulated heat against this threshold of 10 instead of an exposure
        // time.
        FireAlarmSettings.setWorldValue("realisticSprinklerActivationHeat", "10");
        FireAlarmSettings.setWorldValue("sprinklerHeatDebug", "true");
        BlockPos station = w.place(p(601, 1, 0), Direction.SOUTH, FireAlarmMod.PULL_STATION_ITEM);
        put(w, p(603, 1, 4), Blocks.f_50083_);
        put(w, p(616, 1, 4), Blocks.f_49991_);
        BlockPos byFire = hang(w, 603, 4, FireAlarmMod.SPRINKLER_ITEM);
        BlockPos cold = hang(w, 609, 4, FireAlarmMod.SPRINKLER_ITEM);
        BlockPos byLava = hang(w, 616, 4, FireAlarmMod.PIPED_SPRINKLER_ITEM);

        // After one tick the piped sprinkler over lava already opens on heat alone, while the one
        // over fire reports heat 0 of 10 in the debug message and stays shut.
        w.tick(1);
        assertFalse(open(w, byFire));
        assertTrue(open(w, byLava));
        assertTrue(((PipedSprinklerBlockEntity) w.level.m_7702_(byLava)).wasSelfTriggered());
        assertTrue(w.player.messages.stream().anyMatch(m -> m.getString().equals("Sprinkler heat 0 / 10 nearby 5 at 603 4 4")));
        // Pulling the station opens nothing in realistic mode: the cold sprinkler stays shut, and
        // only heat later opens the one by the fire.
        w.use(station);
        assertFalse(open(w, cold));
        w.tick(20);
        assertTrue(open(w, byFire));
        assertFalse(open(w, cold));
    }

    @Test
    void aPipedSprinklerDrawsWaterFromTheTankThroughPipes() {
        TestWorld w = room();
        BlockPos station = w.place(p(601, 1, 0), Direction.SOUTH, FireAlarmMod.PULL_STATION_ITEM);
        BlockPos sprinkler = hang(w, 603, 4, FireAlarmMod.PIPED_SPRINKLER_ITEM);
        w.place(p(604, 4, 4), Direction.UP, FireAlarmMod.PIPE_ITEM);
        w.place(p(605, 4, 4), Direction.UP, FireAlarmMod.INDUSTRIAL_PIPE_ITEM);
        BlockPos tank = w.place(p(606, 4, 4), Direction.UP, FireAlarmMod.WATER_TANK_ITEM);
        BlockPos fire = put(w, p(602, 1, 5), Blocks.f_50083_);
        w.tick(1);

        w.use(station);
        w.tick(20);

        assertTrue(w.get(sprinkler, PipedSprinklerBlock.FLOWING));
        assertTrue(w.state(fire).m_60795_());
        // A plain pipe and an industrial pipe join into one run, and 20 ticks of flow draw exactly
        // one unit from the full tank.
        assertEquals(WaterTankBlockEntity.CAPACITY - 1, tank(w, tank).getWaterAmount());
    }

    @Test
    void everyPipePieceAndShiftPipesBothWaysCarryWaterButABrokenRunOrEmptyTankDoesNot() {
        TestWorld w = room();
        BlockPos station = w.place(p(601, 1, 0), Direction.SOUTH, FireAlarmMod.PULL_STATION_ITEM);
        BlockPos run = hang(w, 603, 4, FireAlarmMod.PIPED_SPRINKLER_ITEM);
        List<RegistryObject<Item>> pieces = List.of(FireAlarmMod.PIPE_ITEM, FireAlarmMod.INDUSTRIAL_PIPE_ITEM,
                FireAlarmMod.VERTICAL_PIPE_ITEM, FireAlarmMod.PIPE_TURN_ITEM, FireAlarmMod.INDUSTRIAL_PIPE_TURN_ITEM,
                FireAlarmMod.PIPE_ELBOW_ITEM, FireAlarmMod.INDUSTRIAL_PIPE_ELBOW_ITEM, FireAlarmMod.PIPE_ADAPTER_ITEM);
        // Lays the eight pieces end to end at x 604..611 so the run meets the tank at 612; the
        // piece at 607 is the pipe turn.
        for (int i = 0; i < pieces.size(); i++) {
            w.place(p(604 + i, 4, 4), Direction.UP, pieces.get(i));
        }
        w.place(p(612, 4, 4), Direction.UP, FireAlarmMod.WATER_TANK_ITEM);
        // Tank below a shift pipe, the sprinkler at the shift pipe's upper far end (not beside the pipe).
        BlockPos farEnd = hang(w, 617, 4, FireAlarmMod.PIPED_SPRINKLER_ITEM);
        w.place(p(616, 2, 4), Direction.UP, FireAlarmMod.WATER_TANK_ITEM);
        BlockPos shift = w.place(p(616, 3, 4), Direction.UP, FireAlarmMod.VERTICAL_SHIFT_PIPE_ITEM);
        // Tank below a shift pipe, the sprinkler right above it.
        BlockPos stacked = hang(w, 622, 4, FireAlarmMod.PIPED_SPRINKLER_ITEM);
        w.place(p(622, 2, 4), Direction.UP, FireAlarmMod.WATER_TANK_ITEM);
        w.place(p(622, 3, 4), Direction.UP, FireAlarmMod.VERTICAL_SHIFT_PIPE_ITEM);
        // A tank with one unit left.
        BlockPos lastUnit = hang(w, 626, 4, FireAlarmMod.PIPED_SPRINKLER_ITEM);
        w.place(p(627, 4, 4), Direction.UP, FireAlarmMod.PIPE_ITEM);
        BlockPos lowTank = w.place(p(628, 4, 4), Direction.UP, FireAlarmMod.WATER_TANK_ITEM);
        CompoundTag saved = new CompoundTag();
        saved.m_128405_("WaterAmount", 1);
        // Loads a saved tag holding one unit, so a single draw empties this tank.
        tank(w, lowTank).m_142466_(saved);
        w.tick(1);

        w.use(station);
        w.tick(20);
        // The shift pipe faces east, toward the sprinkler at 617 that sits one block east and one
        // up from it.
        assertEquals(Direction.EAST, w.get(shift, HorizontalDirectionalBlock.f_54117_));
        for (BlockPos sprinkler : List.of(run, farEnd, stacked, lastUnit)) {
            assertTrue(w.get(sprinkler, PipedSprinklerBlock.FLOWING), sprinkler.toString());
        }
        // The low tank's single unit still lets its sprinkler flow, and the draw leaves its level
        // at 0.
        assertEquals(0, w.get(lowTank, WaterTankBlock.LEVEL));

        // Breaking the turn at 607 cuts the run from its tank; the sprinkler fed by the emptied
        // low tank stops as well, while the shift-pipe sprinkler keeps its own tank.
        w.level.m_7471_(p(607, 4, 4), false);
        w.tick(20);
        assertFalse(w.get(run, PipedSprinklerBlock.FLOWING));
        assertFalse(w.get(lastUnit, PipedSprinklerBlock.FLOWING));
        assertTrue(w.get(farEnd, PipedSprinklerBlock.FLOWING));
    }

    @Test
    void aWaterBucketRefillsTheTankAndAnEmptyHandReadsItsLevel() {
        TestWorld w = room();
        BlockPos pos = w.place(p(603, 0, 4), Direction.UP, FireAlarmMod.WATER_TANK_ITEM);
        // A full tank holds 600; this test's last assertion shows 500 remain after drawing 100.
        // Drawing 450 leaves 150, read out as 25% with level 1.
        tank(w, pos).consumeWater(450);

        w.use(pos);
        assertEquals("Tank water: 25%", w.player.messages.get(w.player.messages.size() - 1).getString());
        assertEquals(1, w.get(pos, WaterTankBlock.LEVEL));
        // Using the tank with the bucket refills it to `CAPACITY` and level 3, and the hand then
        // holds `Items.f_42446_`.
        w.player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42447_));
        w.use(pos);

        assertEquals(WaterTankBlockEntity.CAPACITY, tank(w, pos).getWaterAmount());
        assertEquals(3, w.get(pos, WaterTankBlock.LEVEL));
        assertSame(Items.f_42446_, w.player.m_21120_(InteractionHand.MAIN_HAND).m_41720_());
    }

    @Test
    void theTankLevelFollowsTheAmountKeepsACreativeBucketAndSurvivesSaving() {
        TestWorld w = room();
        BlockPos pos = w.place(p(603, 0, 4), Direction.UP, FireAlarmMod.WATER_TANK_ITEM);
        WaterTankBlockEntity tank = tank(w, pos);
        // Starting from 600: 300 left gives level 2, 150 gives level 1. Asking 200 of the last 150
        // still returns true and leaves level 0, after which any further draw returns false.
        int[][] drawAndLevel = {{300, 2}, {150, 1}, {200, 0}};
        for (int[] step : drawAndLevel) {
            assertTrue(tank.consumeWater(step[0]));
            assertEquals(step[1], w.get(pos, WaterTankBlock.LEVEL));
        }
        assertFalse(tank.consumeWater(1));

        // With the flag set through `m_150110_`, the refill leaves the held item unchanged.
        w.player.m_150110_().f_35937_ = true;
        w.player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42447_));
        w.use(pos);
        assertEquals(WaterTankBlockEntity.CAPACITY, tank.getWaterAmount());
        assertSame(Items.f_42447_, w.player.m_21120_(InteractionHand.MAIN_HAND).m_41720_());

        tank.consumeWater(100);
        // Saving to a tag and loading it into a fresh block entity keeps the amount: 600 minus 100
        // gives 500.
        WaterTankBlockEntity loaded = FireAlarmMod.WATER_TANK_BLOCK_ENTITY.get().create(pos, w.state(pos));
        loaded.m_142466_(tank.saveToTag());
        assertEquals(500, loaded.getWaterAmount());
    }

    @Test
    void pipePiecesTakeTheirOrientationWhenPlaced() {
        TestWorld w = new TestWorld();
        // The player looks south.
        assertEquals(Direction.Axis.X, w.get(w.place(p(700, 1, 0), Direction.EAST, FireAlarmMod.PIPE_ITEM), PipeBlock.AXIS));
        assertEquals(Direction.Axis.Z, w.get(w.place(p(700, 1, 2), Direction.NORTH, FireAlarmMod.PIPE_ITEM), PipeBlock.AXIS));
        assertEquals(Direction.Axis.X, w.get(w.place(p(700, 1, 4), Direction.UP, FireAlarmMod.PIPE_ITEM), PipeBlock.AXIS));
        assertEquals(Direction.Axis.Z, w.get(w.place(p(700, 1, 6), Direction.UP, FireAlarmMod.INDUSTRIAL_PIPE_ITEM), IndustrialPipeBlock.AXIS));
        assertEquals(Direction.SOUTH, w.get(w.place(p(702, 1, 0), Direction.UP, FireAlarmMod.VERTICAL_PIPE_ITEM), VerticalPipeBlock.FACING));
        assertEquals(Direction.WEST, w.get(w.place(p(702, 1, 2), Direction.UP, FireAlarmMod.PIPE_TURN_ITEM), PipeTurnBlock.FACING));
        assertEquals(Direction.SOUTH, w.get(w.place(p(702, 1, 4), Direction.UP, FireAlarmMod.INDUSTRIAL_PIPE_TURN_ITEM), HorizontalDirectionalBlock.f_54117_));
        BlockPos ceilingElbow = w.place(p(704, 1, 0), Direction.DOWN, FireAlarmMod.PIPE_ELBOW_ITEM);
        assertEquals(AttachFace.CEILING, w.get(ceilingElbow, PipeElbowBlock.FACE));
        assertEquals(Direction.SOUTH, w.get(ceilingElbow, PipeElbowBlock.FACING));
        assertEquals(AttachFace.FLOOR, w.get(w.place(p(704, 1, 2), Direction.UP, FireAlarmMod.PIPE_ELBOW_ITEM), PipeElbowBlock.FACE));
        assertEquals(AttachFace.CEILING, w.get(w.place(p(704, 1, 4), Direction.DOWN, FireAlarmMod.INDUSTRIAL_PIPE_ELBOW_ITEM), IndustrialPipeElbowBlock.FACE));
        w.player.m_146922_(270.0F);
        assertEquals(Direction.Axis.Z, w.get(w.place(p(700, 1, 8), Direction.UP, FireAlarmMod.PIPE_ITEM), PipeBlock.AXIS));

        // The adapter and the shift pipe turn toward neighbouring pipes, else take the clicked side.
        assertEquals(Direction.NORTH, w.get(w.place(p(710, 1, 0), Direction.NORTH, FireAlarmMod.PIPE_ADAPTER_ITEM), HorizontalDirectionalBlock.f_54117_));
        w.place(p(711, 1, 2), Direction.UP, FireAlarmMod.PIPE_ITEM);
        // With a pipe at 711,1,2 just east, the adapter turns east even though the north side was
        // clicked.
        assertEquals(Direction.EAST, w.get(w.place(p(710, 1, 2), Direction.NORTH, FireAlarmMod.PIPE_ADAPTER_ITEM), HorizontalDirectionalBlock.f_54117_));
        w.place(p(709, 2, 4), Direction.UP, FireAlarmMod.PIPE_ITEM);
        // The only pipe nearby sits one block east and one up, so the shift pipe faces east.
        BlockPos shift = w.place(p(708, 1, 4), Direction.NORTH, FireAlarmMod.VERTICAL_SHIFT_PIPE_ITEM);
        assertEquals(Direction.EAST, w.get(shift, HorizontalDirectionalBlock.f_54117_));
        w.place(p(708, 1, 3), Direction.UP, FireAlarmMod.PIPE_ITEM);
        // A pipe added on the same level to the north turns the existing shift pipe north.
        assertEquals(Direction.NORTH, w.get(shift, HorizontalDirectionalBlock.f_54117_));
    }

    @Test
    void theSprinklerPullStationForcesSprinklersOnAndItsScreenSetsNameGroupAndAlarms() {
        TestWorld w = room();
        FireAlarmSettings.setWorldValue("realisticSprinklers", "true");
        BlockPos station = w.place(p(601, 1, 0), Direction.SOUTH, FireAlarmMod.SPRINKLER_ACTIVATION_PULL_STATION_ITEM);
        BlockPos horn = w.place(p(606, 2, 0), Direction.SOUTH, FireAlarmMod.FIRE_ALARM_ITEM);
        BlockPos sprinkler = hang(w, 603, 4, FireAlarmMod.SPRINKLER_ITEM);
        BlockPos piped = hang(w, 608, 4, FireAlarmMod.PIPED_SPRINKLER_ITEM);
        BlockPos beside = station.m_121945_(Direction.EAST);
        w.tick(1);

        // The station opens both sprinkler kinds at once despite realistic mode, leaves the horn
        // off and makes the block-state check on `beside` return true.
        w.use(station);
        assertTrue(open(w, sprinkler) && open(w, piped));
        assertFalse(w.get(horn, FireAlarmDeviceBlock.ACTIVE));
        assertTrue(w.level.m_276867_(beside));
        // A second use puts the station into `RESETTING` and the check on `beside` turns false; a
        // third use clears both `RESETTING` and `ACTIVE`.
        w.use(station);
        assertTrue(w.get(station, SprinklerActivationPullStationBlock.RESETTING));
        assertFalse(w.level.m_276867_(beside));
        w.use(station);
        assertFalse(w.get(station, SprinklerActivationPullStationBlock.RESETTING) || w.get(station, PullStationBlock.ACTIVE));

        // Sneaking opens the station's settings screen instead of pulling it.
        w.useSneaking(station);
        Screen screen = assertInstanceOf(SprinklerActivationPullStationScreen.class, w.screen());
        type(screen, "Device name", "Riser A");
        // Saving with this toggle clicked makes the next pull also activate the horn, as
        // `sprinklerActivationTriggersAlarms` confirms later.
        screen.clickButton("Off");
        screen.clickButton("Save");
        PullStationBlockEntity pull = (PullStationBlockEntity) w.level.m_7702_(station);
        assertEquals("Riser A", pull.getDeviceName());
        w.use(station);
        assertTrue(w.get(horn, FireAlarmDeviceBlock.ACTIVE));

        w.useSneaking(station);
        // Typing group 3 stores 2 in the `GROUP` property, one less than the number typed.
        type(w.screen(), "Group", "3");
        w.screen().clickButton("Save");
        assertEquals(2, w.get(station, FireAlarmGroups.GROUP));
        assertTrue(pull.sprinklerActivationTriggersAlarms());
    }

    @Test
    void namedSprinklersThatPopByThemselvesAreListedByNameOnTheirGroupsPanel() {
        TestWorld w = room();
        BlockPos panel = w.place(p(601, 2, 0), Direction.SOUTH, FireAlarmMod.FIRE_ALARM_PANEL_ITEM);
        BlockPos sprinkler = hang(w, 604, 4, FireAlarmMod.SPRINKLER_ITEM);
        BlockPos piped = hang(w, 607, 4, FireAlarmMod.PIPED_SPRINKLER_ITEM);

        w.use(sprinkler);
        Screen screen = assertInstanceOf(SprinklerNameScreen.class, w.screen());
        type(screen, "Sprinkler name", "Kitchen");
        type(screen, "Group", "2");
        screen.clickButton("Save");
        assertEquals("Kitchen", ((SprinklerBlockEntity) w.level.m_7702_(sprinkler)).getSprinklerName());
        // The sprinkler screen shares the group rule: typing 2 stores group 1.
        assertEquals(1, w.get(sprinkler, FireAlarmGroups.GROUP));
        w.use(piped);
        type(w.screen(), "Sprinkler name", "Boiler");
        type(w.screen(), "Group", "2");
        w.screen().clickButton("Save");
        // The panel is switched to the same group as both named sprinklers, so it lists their
        // self-triggered pops.
        w.use(panel);
        type(w.screen(), "Group", "2");
        w.screen().clickButton("Save Group");
        FireAlarmSettings.setWorldValue("realisticSprinklers", "true");
        FireAlarmSettings.setWorldValue("realisticSprinklerMode", "2");
        // Lava beside each sprinkler in realistic mode 2 pops both within one tick, with no
        // station pulled.
        put(w, p(604, 1, 5), Blocks.f_49991_);
        put(w, p(606, 1, 4), Blocks.f_49991_);
        w.tick(1);

        w.use(panel);
        List<String> shown = w.screen().renderText();
        // The panel shows each sprinkler's name alongside its kind and position.
        assertTrue(shown.containsAll(List.of("Boiler", "Piped sprinkler at 607, 4, 4", "Kitchen", "Sprinkler at 604, 4, 4")),
                shown.toString());
    }
}

/*
 * Checks what loading the mod provides and how devices are placed, working through TestWorld as
 * the system test does. The registry test counts the mod's blocks, items, menu types and packet
 * types, and pairs each block with its item and block entity. The scenario test runs one
 * pull-and-panel flow from start to end. The placement test checks that devices need a supporting
 * block and which way they face once placed.
 */
package com.tallezo.firealarm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;

class ModLoadingTest {
    /**
     * Keeps the entries whose registry key's m_135827_() equals "firealarm", so each count below
     * covers this mod alone.
     */
    private static <T> List<T> ofMod(IForgeRegistry<T> registry) {
        return registry.getValues().stream()
                .filter(value -> "firealarm".equals(registry.getKey(value).m_135827_()))
                .toList();
    }

    @Test
    void loadingRegistersTheBlocksItemsBlockEntitiesMenusPacketsAndConfig() {
        // A TestWorld is built before any registry is read, and the counts below come from what
        // exists after that.
        new TestWorld();
        List<Block> blocks = ofMod(ForgeRegistries.BLOCKS);
        assertEquals(61, blocks.size());
        List<Item> items = ofMod(ForgeRegistries.ITEMS);
        // With 61 of each and a distinct BlockItem for every block, checked in the loop, every
        // item of the mod is a block item.
        assertEquals(61, items.size());
        for (Block block : blocks) {
            assertTrue(items.stream().anyMatch(item -> item instanceof BlockItem blockItem && blockItem.getBlock() == block),
                    () -> "no item for " + ForgeRegistries.BLOCKS.getKey(block));
            if (block instanceof EntityBlock entityBlock) {
                // Each EntityBlock creates its block entity at the origin, and that entity's type
                // must accept the block's default state.
                BlockEntity blockEntity = entityBlock.m_142194_(new BlockPos(0, 0, 0), block.m_49966_());
                assertTrue(blockEntity.getType().isValid(block.m_49966_()), () -> "block entity type of " + block);
            }
        }
        // There are 16 menu types, each with a registered screen, and 17 message types on the
        // firealarm:main channel.
        assertEquals(16, ofMod(ForgeRegistries.MENU_TYPES).size());
        assertTrue(ofMod(ForgeRegistries.MENU_TYPES).stream().allMatch(MenuScreens::hasScreen));
        assertEquals(17, NetworkRegistry.findChannel(new ResourceLocation("firealarm", "main")).messageTypes().size());
        // Loading must also write the common config file under the game directory.
        assertTrue(Files.exists(TestWorld.GAME_DIR.resolve("config/firealarm-common.toml")));
    }

    @Test
    void theExampleScenarioRaisesTheAlarmAndThePanelListsTheStation() {
        TestWorld world = new TestWorld();
        // A single wall at z 0, with no floor or ceiling, holds the wall devices; the station
        // lands at (3, 1, 1), hence "Pull Station 3 1 1" on the panel.
        world.solid(new BlockPos(0, 0, 0), new BlockPos(8, 3, 0));
        BlockPos panel = world.place(new BlockPos(1, 1, 0), Direction.SOUTH, FireAlarmMod.FIRE_ALARM_PANEL_ITEM);
        BlockPos station = world.place(new BlockPos(3, 1, 0), Direction.SOUTH, FireAlarmMod.PULL_STATION_ITEM);
        BlockPos horn = world.place(new BlockPos(5, 2, 0), Direction.SOUTH, FireAlarmMod.FIRE_ALARM_ITEM);
        world.tick(1);

        world.use(station);
        // 40 ticks after the pull, the horn is active and its sound has been sent.
        world.tick(40);

        assertTrue(world.get(horn, FireAlarmDeviceBlock.ACTIVE));
        assertTrue(world.soundsSent().contains("firealarm:fire_alarm"));
        world.use(panel);
        assertInstanceOf(FireAlarmPanelScreen.class, world.screen());
        assertTrue(world.screen().renderText().contains("Pull Station 3 1 1"));
    }

    @Test
    void wallFloorAndCeilingDevicesNeedSupportAndFaceAsPlaced() {
        TestWorld world = new TestWorld();
        BlockPos air = new BlockPos(20, 5, 20);
        // Clicking into open air places nothing, for all three items.
        assertNull(world.place(air, Direction.SOUTH, FireAlarmMod.PULL_STATION_ITEM));
        assertNull(world.place(air, Direction.UP, FireAlarmMod.EAS_MS190_MINI_SIREN_TOP_ITEM));
        assertNull(world.place(air, Direction.DOWN, FireAlarmMod.SYSTEM_SENSOR_PC2R_RED_HORN_ITEM));

        world.solid(new BlockPos(10, 0, 10), new BlockPos(12, 0, 12));
        world.solid(new BlockPos(10, 4, 10), new BlockPos(12, 4, 12));
        world.solid(new BlockPos(10, 1, 10), new BlockPos(10, 3, 10));
        // Clicking the east face of the pillar at (10, 2, 10) puts the station at (11, 2, 10),
        // facing east, away from the pillar.
        BlockPos wall = world.place(new BlockPos(10, 2, 10), Direction.EAST, FireAlarmMod.PULL_STATION_ITEM);
        assertEquals(Direction.EAST, world.get(wall, WallSafetyDeviceBlock.FACING));
        // Clicking the floor with a wall device turns it away from the player, onto the wall behind it if any.
        world.player.m_146922_(270.0F);
        // At the (12, 0, 12) corner, the floor click places no pull station; the siren on the
        // floor at (11, 1, 11) and the horn under the ceiling at (12, 3, 11) both face west.
        assertNull(world.place(new BlockPos(12, 0, 12), Direction.UP, FireAlarmMod.PULL_STATION_ITEM));
        BlockPos floor = world.place(new BlockPos(11, 0, 11), Direction.UP, FireAlarmMod.EAS_MS190_MINI_SIREN_TOP_ITEM);
        assertEquals(Direction.WEST, world.get(floor, WallSafetyDeviceBlock.FACING));
        BlockPos ceiling = world.place(new BlockPos(12, 4, 11), Direction.DOWN, FireAlarmMod.SYSTEM_SENSOR_PC2R_RED_HORN_ITEM);
        assertEquals(Direction.WEST, world.get(ceiling, WallSafetyDeviceBlock.FACING));
    }
}

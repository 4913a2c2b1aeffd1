/*
 * Tests the mod's crafting table in a test world. The table's screen crafts a recipe picked from
 * its list straight out of the player's inventory, while its grid menu yields only the mod's
 * devices. The tests also cover a drop into the world when the inventory is full, refused crafts,
 * the list's names and filter, and the mod's language and recipe resources. The helpers fill
 * inventory slots, move stacks with two clicks and pick a recipe through the search field. Menu
 * slots used here: grid from 0, result 9, inventory slot 9 + i at 10 + i and inventory slot i at
 * 37 + i.
 */
package com.tallezo.firealarm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.registries.ForgeRegistries;

class CraftingTableTest {
    private static BlockPos openTable(TestWorld world) {
        // A 3 by 3 solid floor; the table is placed at its centre and opened right away.
        world.solid(new BlockPos(0, 0, 0), new BlockPos(2, 0, 2));
        BlockPos table = world.place(new BlockPos(1, 0, 1), Direction.UP, FireAlarmMod.FIRE_ALARM_CRAFTING_TABLE_ITEM);
        world.use(table);
        return table;
    }

    private static int count(Inventory inventory, Item item) {
        int total = 0;
        // Adds up every stack of the item over all slots, so split stacks count together.
        for (int slot = 0; slot < inventory.m_6643_(); slot++) {
            ItemStack stack = inventory.m_8020_(slot);
            if (stack.m_41720_() == item) {
                total += stack.getCount();
            }
        }
        return total;
    }

    // One item per slot: the table's inventory crafting takes each ingredient from its own slot.
    private static void give(Inventory inventory, Item... items) {
        for (int slot = 0; slot < items.length; slot++) {
            inventory.m_6836_(slot, new ItemStack(items[slot], 1));
        }
    }

    // Moves what a menu slot holds into another menu slot with two left-clicks, as a player drags an item.
    private static void move(AbstractContainerMenu menu, Player player, int from, int to) {
        menu.clickSlot(from, player);
        menu.clickSlot(to, player);
    }

    // Picks the recipe found by the search text: clicks the first row of the screen's list.
    private static void select(Screen screen, String search) {
        screen.clickButton("Search");
        for (int i = 0; i < 10; i++) {
            screen.keyPress(259);
        }
        screen.typeText(search);
        // The panel is 318 by 236 and centred, so the click lands on the same spot of the panel
        // for any screen size.
        int left = (screen.f_96543_ - 318) / 2;
        int top = (screen.f_96544_ - 236) / 2;
        screen.m_6375_(left + 250, top + 67, 0);
    }

    @Test
    void aSelectedRecipeIsCraftedFromTheInventoryWithTheCraftButton() {
        TestWorld world = new TestWorld();
        openTable(world);
        assertInstanceOf(FireAlarmCraftingScreen.class, world.screen());
        Inventory inventory = world.player.m_150109_();
        // Seven single items: two iron, a note block, three stone and a redstone.
        give(inventory, Items.IRON_INGOT, Items.IRON_INGOT, Items.NOTE_BLOCK, Items.STONE, Items.STONE, Items.STONE, Items.REDSTONE);

        select(world.screen(), "speak");
        world.screen().clickButton("Craft");

        // The speaker takes two iron, a note block, two stone and a redstone, so one of the three
        // stones is left and no iron.
        assertEquals(1, count(inventory, FireAlarmMod.SPEAKER_ITEM.get()));
        assertEquals(1, count(inventory, Items.STONE));
        assertEquals(0, count(inventory, Items.IRON_INGOT));
    }

    @Test
    void theGridCraftsOnlyFireAlarmDevicesTakingTheResultConsumesItAndClosingReturnsTheRest() {
        TestWorld world = new TestWorld();
        BlockPos tablePos = openTable(world);
        AbstractContainerMenu menu = world.player.f_36096_;
        Inventory inventory = world.player.m_150109_();
        // The table's own recipe (red dye, redstone, red dye / iron, crafting table, iron) gives nothing here.
        Item[] table = {Items.RED_DYE, Items.REDSTONE, Items.RED_DYE, Items.IRON_INGOT, Items.CRAFTING_TABLE, Items.IRON_INGOT};
        give(inventory, table);
        for (int i = 0; i < table.length; i++) {
            // Inventory slot i is menu slot 37 + i; each stack goes into grid slot i.
            move(menu, world.player, 37 + i, i);
        }
        assertTrue(menu.m_38853_(9).m_7993_().m_41619_());
        // Key 256 closes the screen, and what lay in the grid comes back: two iron and the
        // crafting table.
        world.screen().keyPress(256);
        assertEquals(2, count(inventory, Items.IRON_INGOT));
        assertEquals(1, count(inventory, Items.CRAFTING_TABLE));

        world.use(tablePos);
        menu = world.player.f_36096_;
        // The first 36 slots are emptied, so the counts below see only what comes back from the
        // grid.
        for (int slot = 0; slot < 36; slot++) {
            inventory.m_6836_(slot, ItemStack.f_41583_);
        }
        // Speaker: iron, note block, iron / stone, redstone, stone; three of each in every grid slot.
        Item[] speaker = {Items.IRON_INGOT, Items.NOTE_BLOCK, Items.IRON_INGOT, Items.STONE, Items.REDSTONE, Items.STONE};
        for (int i = 0; i < speaker.length; i++) {
            inventory.m_6836_(9 + i, new ItemStack(speaker[i], 3));
            // Inventory slot 9 + i is menu slot 10 + i; each whole stack of three moves into grid
            // slot i.
            move(menu, world.player, 10 + i, i);
        }
        assertEquals(FireAlarmMod.SPEAKER_ITEM.get(), menu.m_38853_(9).m_7993_().m_41720_());
        // Moving the result into menu slot 10, emptied by the first move, crafts once and takes
        // one item from each grid slot, so slot 0 goes from 3 to 2.
        move(menu, world.player, 9, 10);
        assertEquals(1, count(inventory, FireAlarmMod.SPEAKER_ITEM.get()));
        assertEquals(2, menu.m_38853_(0).m_7993_().getCount());
        // The next result stays on the cursor when the screen closes, and goes to the inventory with the rest.
        menu.clickSlot(9, world.player);
        world.screen().keyPress(256);
        assertNull(world.screen());
        // The result on the cursor makes two speakers, and each grid slot, down to one item after
        // the second craft, returns: two iron, two stone, one note block, one redstone.
        assertEquals(2, count(inventory, FireAlarmMod.SPEAKER_ITEM.get()));
        assertEquals(2, count(inventory, Items.IRON_INGOT));
        assertEquals(2, count(inventory, Items.STONE));
        assertEquals(1, count(inventory, Items.NOTE_BLOCK));
        assertEquals(1, count(inventory, Items.REDSTONE));
    }

    @Test
    void aCraftIntoAFullInventoryDropsTheResultAtThePlayer() {
        TestWorld world = new TestWorld();
        openTable(world);
        Inventory inventory = world.player.m_150109_();
        Item[] speaker = {Items.IRON_INGOT, Items.IRON_INGOT, Items.NOTE_BLOCK, Items.STONE, Items.STONE, Items.STONE, Items.REDSTONE};
        for (int slot = 0; slot < inventory.m_6643_(); slot++) {
            // Every slot starts with two items, the first seven holding the speaker's ingredients
            // and the rest crafting tables.
            inventory.m_6836_(slot, new ItemStack(slot < speaker.length ? speaker[slot] : Items.CRAFTING_TABLE, 2));
        }
        select(world.screen(), "speak");
        world.screen().clickButton("Craft");

        // The speaker is not in the inventory but lies in the world as an item entity, and the
        // ingredients are still taken: redstone goes from 2 to 1.
        assertEquals(0, count(inventory, FireAlarmMod.SPEAKER_ITEM.get()));
        assertEquals(1, count(inventory, Items.REDSTONE));
        assertTrue(world.level.entities().stream().anyMatch(entity -> entity instanceof ItemEntity item
                && item.stack.m_41720_() == FireAlarmMod.SPEAKER_ITEM.get()));
    }

    @Test
    void craftingFromTheInventoryTakesNothingWhenAnIngredientIsMissingOrTheRecipeIsTheTable() {
        TestWorld world = new TestWorld();
        BlockPos table = openTable(world);
        Inventory inventory = world.player.m_150109_();
        // No redstone is given, so the craft takes nothing and both iron and both stone stay.
        give(inventory, Items.IRON_INGOT, Items.IRON_INGOT, Items.NOTE_BLOCK, Items.STONE, Items.STONE);
        select(world.screen(), "speak");
        world.screen().clickButton("Craft");
        assertEquals(0, count(inventory, FireAlarmMod.SPEAKER_ITEM.get()));
        assertEquals(2, count(inventory, Items.IRON_INGOT));
        assertEquals(2, count(inventory, Items.STONE));

        give(inventory, Items.RED_DYE, Items.REDSTONE, Items.RED_DYE, Items.IRON_INGOT, Items.CRAFTING_TABLE, Items.IRON_INGOT);
        // A craft packet naming the table's own recipe is refused even with all six ingredients
        // present: no table is made and the crafting table stays.
        FireAlarmNetworking.sendToServer(new FireAlarmCraftingCraftPacket(table, new ResourceLocation("firealarm", "fire_alarm_crafting_table")));
        assertEquals(0, count(inventory, FireAlarmMod.FIRE_ALARM_CRAFTING_TABLE_ITEM.get()));
        assertEquals(1, count(inventory, Items.CRAFTING_TABLE));
    }

    @Test
    void theScreenListsTheDevicesByNameFiltersThemAndShowsTheSelectedRecipeAsGhostItems() {
        TestWorld world = new TestWorld();
        openTable(world);
        Screen screen = world.screen();
        // Eight rows, names cut to the row's width.
        assertEquals(List.of("Camera", "Camera Vi...", "Ceiling F...", "E-Link Ad...", "E-Link Re...", "E-Stop Alarm",
                "E-Stop Panel", "E-Stop Pu..."), rows(screen));

        select(screen, "pull st");
        // "pull st" keeps four devices, and selecting the first one shows its full name on the
        // screen.
        assertEquals(List.of("E-Stop Pu...", "EAS Pull ...", "Pull Station", "Sprinkler..."), rows(screen));
        assertTrue(screen.renderText().contains("E-Stop Pull Station"));

        // The speaker recipe has six ingredients; an item put into the grid hides the ghost under it.
        select(screen, "speaker");
        // Selecting a recipe keeps the same screen open.
        assertSame(screen, world.screen());
        assertEquals("Speaker", rows(screen).get(0));
        assertEquals(6, ghosts(screen));
        world.player.m_150109_().m_6836_(9, new ItemStack(Items.IRON_INGOT, 1));
        // Inventory slot 9 is menu slot 10, so the iron goes into grid slot 0.
        move(world.player.f_36096_, world.player, 10, 0);
        assertEquals(5, ghosts(screen));
        screen.typeText("zz");
        // After "zz" is typed into the screen, no recipe matches.
        assertTrue(screen.renderText().contains("No matches"));
    }

    private static List<String> rows(Screen screen) {
        List<String> shown = screen.renderText();
        // Rows are the texts rendered after the "Fire items" heading.
        return shown.subList(shown.indexOf("Fire items") + 1, shown.size());
    }

    // Items drawn over the crafting grid (left of the recipe list).
    private static long ghosts(Screen screen) {
        GuiGraphics graphics = new GuiGraphics();
        // Renders into a GuiGraphics that records drawn items, then counts those left of left +
        // 100, where left is the centred panel's edge.
        screen.m_88315_(graphics, 0, 0, 0);
        int left = (screen.f_96543_ - 318) / 2;
        return graphics.items.stream().filter(item -> item.x() < left + 100).count();
    }

    @Test
    void theResourcesNameEveryBlockAndTabAndGiveARecipeForTheTableAndEveryDevice() {
        TestWorld world = new TestWorld();
        List<Item> items = ForgeRegistries.ITEMS.getValues().stream()
                .filter(item -> ForgeRegistries.ITEMS.getKey(item).m_135827_().equals("firealarm")).toList();
        for (Item item : items) {
            // A name still starting with "block." is an untranslated key; the item's description
            // id serves as the failure message.
            assertFalse(new ItemStack(item, 1).m_41786_().getString().startsWith("block."), item.getDescriptionId());
        }
        for (CreativeModeTab tab : ForgeRegistries.CREATIVE_MODE_TABS.getValues()) {
            assertFalse(tab.getDisplayName().getString().startsWith("itemGroup."), tab.getDisplayName().getString());
        }
        // 61 mod items and one recipe entry fewer for the player, while the table's recipe must
        // still exist under its id in the world's recipe manager.
        assertEquals(61, items.size());
        assertEquals(items.size() - 1, FireAlarmCraftingRecipes.entriesFor(world.player).size());
        assertTrue(world.level.m_7465_().m_44043_(new ResourceLocation("firealarm", "fire_alarm_crafting_table")).isPresent());
    }
}

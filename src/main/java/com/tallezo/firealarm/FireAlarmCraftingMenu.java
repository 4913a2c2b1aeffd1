/*
 * Container menu for the fire alarm crafting table: a 3x3 grid feeds a single result slot, and the
 * player's inventory sits below. Every grid change reruns updateResult, which on the server fills
 * the result from the matching recipe only if FireAlarmCraftingRecipes allows that recipe. Taking
 * the result through FireAlarmCraftingResultSlot consumes one item from each occupied grid slot.
 * The recipe list reaches the client through writeNetworkData and fromNetwork. The menu also keeps
 * the screen's selected index into that list.
 */
package com.tallezo.firealarm;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.inventory.ResultContainer;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.inventory.TransientCraftingContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeType;

public class FireAlarmCraftingMenu extends AbstractContainerMenu {
    /**
     * Menu slot indices, with exclusive range ends as m_7648_ uses them. They hold only because
     * the constructor adds the nine grid slots, then the result slot, then 27 storage slots and 9
     * hotbar slots, in that order, for 46 in all.
     */
    private static final int GRID_START = 0;
    private static final int GRID_END = 9;
    private static final int RESULT_SLOT = 9;
    private static final int PLAYER_INV_START = 10;
    private static final int PLAYER_INV_END = 46;

    private final BlockPos pos;
    private final Player player;
    private final CraftingContainer craftSlots = new TransientCraftingContainer(this, 3, 3);
    private final ResultContainer resultSlots = new ResultContainer();
    /**
     * The unfiltered recipe list; selectedIndex always indexes this list, never a filtered view of
     * it.
     */
    private final List<FireAlarmCraftingRecipes.Entry> entries;
    private int selectedIndex;

    public FireAlarmCraftingMenu(int containerId, Inventory inventory, BlockPos pos, List<FireAlarmCraftingRecipes.Entry> entries) {
        super(FireAlarmMod.FIRE_ALARM_CRAFTING_MENU.get(), containerId);
        this.pos = pos;
        this.player = inventory.f_35978_;
        this.entries = entries;

        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 3; col++) {
                // Grid index is col + row * 3, drawn at x = 36 + col * 18. For example, row 1, col
                // 2 is index 5 at (72, 68).
                m_38897_(new Slot(craftSlots, col + row * 3, 36 + col * 18, 50 + row * 18));
            }
        }
        m_38897_(new FireAlarmCraftingResultSlot(player, craftSlots, resultSlots, 0, 128, 68));

        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                // Inventory indices 9 to 35 form the three storage rows; the hotbar row below uses
                // indices 0 to 8 at y 206.
                m_38897_(new Slot(inventory, col + row * 9 + 9, 28 + col * 18, 148 + row * 18));
            }
        }

        for (int col = 0; col < 9; col++) {
            m_38897_(new Slot(inventory, col, 28 + col * 18, 206));
        }
    }

    /**
     * Reads fields in exactly the order writeNetworkData writes them: the position, the entry
     * count, then for each entry its id, result, width, height, ingredient count and ingredients.
     * Changing one side alone breaks the client menu.
     */
    public static FireAlarmCraftingMenu fromNetwork(int containerId, Inventory inventory, FriendlyByteBuf buffer) {
        BlockPos pos = buffer.m_130135_();
        int count = buffer.m_130242_();
        List<FireAlarmCraftingRecipes.Entry> entries = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            ResourceLocation id = buffer.m_130281_();
            ItemStack result = buffer.m_130267_();
            int width = buffer.m_130242_();
            int height = buffer.m_130242_();
            int ingredientCount = buffer.m_130242_();
            List<Ingredient> ingredients = new ArrayList<>();
            for (int ingredient = 0; ingredient < ingredientCount; ingredient++) {
                ingredients.add(Ingredient.m_43940_(buffer));
            }
            entries.add(new FireAlarmCraftingRecipes.Entry(id, result, width, height, ingredients));
        }
        return new FireAlarmCraftingMenu(containerId, inventory, pos, entries);
    }

    /**
     * The size prefixes written here tell fromNetwork how many entries, and how many ingredients
     * per entry, follow.
     */
    public static void writeNetworkData(FriendlyByteBuf buffer, BlockPos pos, List<FireAlarmCraftingRecipes.Entry> entries) {
        buffer.m_130064_(pos);
        buffer.m_130130_(entries.size());
        for (FireAlarmCraftingRecipes.Entry entry : entries) {
            buffer.m_130085_(entry.id());
            buffer.m_130055_(entry.result());
            buffer.m_130130_(entry.width());
            buffer.m_130130_(entry.height());
            buffer.m_130130_(entry.ingredients().size());
            for (Ingredient ingredient : entry.ingredients()) {
                ingredient.m_43923_(buffer);
            }
        }
    }

    @Override
    public void m_6199_(Container container) {
        super.m_6199_(container);
        // Any change reported by a slot container of this menu recomputes the crafting result.
        updateResult();
    }

    // Only the server resolves the recipe; the result is synced to the client.
    private void updateResult() {
        if (!(player.m_9236_() instanceof ServerLevel serverLevel)) {
            return;
        }

        // The matching recipe is dropped unless it is in the firealarm namespace and does not make
        // the crafting table item, so other recipes leave the result empty.
        Optional<CraftingRecipe> recipe = serverLevel.m_7465_()
                .m_44015_(RecipeType.f_44107_, craftSlots, serverLevel)
                .filter(craftingRecipe -> FireAlarmCraftingRecipes.isAllowedFireAlarmRecipe(serverLevel, craftingRecipe));
        if (recipe.isPresent()) {
            resultSlots.m_6836_(0, recipe.get().m_5874_(craftSlots, serverLevel.m_9598_()));
        } else {
            resultSlots.m_6836_(0, ItemStack.f_41583_);
        }
        m_38946_();
    }

    @Override
    public boolean m_6875_(Player player) {
        // The menu stays valid while the value from m_20275_ is at most 64.0, measured from the
        // block centre by adding 0.5 to each coordinate.
        return player.m_20275_(pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5) <= 64.0;
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        ItemStack moved = ItemStack.f_41583_;
        Slot slot = f_38839_.get(index);
        if (!slot.m_6657_()) {
            return moved;
        }

        ItemStack stack = slot.m_7993_();
        moved = stack.m_41777_();
        // A result stack goes into the player inventory with the reverse flag set. m_40234_ then
        // receives the stack as it is after the move and the copy taken before it.
        if (index == RESULT_SLOT) {
            if (!m_38903_(stack, PLAYER_INV_START, PLAYER_INV_END, true)) {
                return ItemStack.f_41583_;
            }
            slot.m_40234_(stack, moved);
        } else if (index >= PLAYER_INV_START && index < PLAYER_INV_END) {
            if (!m_38903_(stack, GRID_START, GRID_END, false)) {
                return ItemStack.f_41583_;
            }
        } else if (!m_38903_(stack, PLAYER_INV_START, PLAYER_INV_END, false)) {
            return ItemStack.f_41583_;
        }

        // A fully moved stack clears the slot, while a partly moved one only marks it changed.
        // m_142406_ runs afterwards, and for the result slot this consumes the grid.
        if (stack.m_41619_()) {
            slot.m_5852_(ItemStack.f_41583_);
        } else {
            slot.m_6654_();
        }
        slot.m_142406_(player, stack);
        return moved;
    }

    // Returns whatever is left in the crafting grid to the player.
    @Override
    public void m_6877_(Player player) {
        super.m_6877_(player);
        // Runs only when f_46443_ is false. Each non-empty grid stack is removed with m_8016_ and
        // passed to m_150079_ of the player's inventory.
        if (!player.m_9236_().f_46443_) {
            for (int i = 0; i < craftSlots.m_6643_(); i++) {
                ItemStack stack = craftSlots.m_8016_(i);
                if (!stack.m_41619_()) {
                    player.m_150109_().m_150079_(stack);
                }
            }
        }
    }

    public BlockPos getPos() {
        return pos;
    }

    public List<FireAlarmCraftingRecipes.Entry> getEntries() {
        return entries;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * Wraps with floorMod, so with 5 entries -1 becomes 4 and 7 becomes 2; an empty list pins the
     * index to 0.
     */
    public void setSelectedIndex(int selectedIndex) {
        if (entries.isEmpty()) {
            this.selectedIndex = 0;
        } else {
            this.selectedIndex = Math.floorMod(selectedIndex, entries.size());
        }
    }

    /**
     * Returns null when there are no entries; the screen checks for this before crafting or
     * drawing hints.
     */
    public FireAlarmCraftingRecipes.Entry selectedEntry() {
        if (entries.isEmpty()) {
            return null;
        }
        return entries.get(selectedIndex);
    }

    /**
     * Output slot: nothing can be placed into it, it can be taken only while it holds an item, and
     * taking from it consumes the grid.
     */
    private static class FireAlarmCraftingResultSlot extends Slot {
        private final Player player;
        private final CraftingContainer input;

        FireAlarmCraftingResultSlot(Player player, CraftingContainer input, ResultContainer result, int slot, int x, int y) {
            super(result, slot, x, y);
            this.player = player;
            this.input = input;
        }

        @Override
        public boolean m_5857_(ItemStack stack) {
            return false;
        }

        // Consumes one item from every occupied grid slot when the result is taken.
        @Override
        public void m_142406_(Player player, ItemStack stack) {
            for (int i = 0; i < input.m_6643_(); i++) {
                ItemStack inputStack = input.m_8020_(i);
                if (!inputStack.m_41619_()) {
                    // Each occupied slot loses exactly one item, so grid stacks of 4 and 1 become
                    // 3 and empty.
                    inputStack.m_41774_(1);
                    input.m_6836_(i, inputStack);
                }
            }
            super.m_142406_(player, stack);
        }

        @Override
        public boolean m_8010_(Player player) {
            return m_6657_();
        }
    }
}

// Stand-in for Minecraft 1.20.1's Inventory: only what the Fire Alarm mod uses.
package net.minecraft.world.entity.player;

import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
    private static final int MAIN_SIZE = 36;
    private static final int OFFHAND_SLOT = 40;

    /** Host side: slots 0-8 are the hotbar, 9-35 the main inventory; container slots 36-39 armor, 40 offhand. */
    public final NonNullList<ItemStack> items = NonNullList.withSize(MAIN_SIZE, ItemStack.f_41583_);
    public final NonNullList<ItemStack> armor = NonNullList.withSize(4, ItemStack.f_41583_);
    public final NonNullList<ItemStack> offhand = NonNullList.withSize(1, ItemStack.f_41583_);
    /** Host side: the selected hotbar slot (the main hand). */
    public int selected;
    public final Player f_35978_;

    /** Host side: the inventory of player (Player creates it). */
    public Inventory(Player player) {
        this.f_35978_ = player;
    }

    /** Host side: the stack in the main hand. */
    public ItemStack getSelected() {
        return items.get(selected);
    }

    @Override
    public int m_6643_() {
        return MAIN_SIZE + armor.size() + offhand.size();
    }

    @Override
    public ItemStack m_8020_(int slot) {
        if (slot < 0 || slot >= m_6643_()) {
            return ItemStack.f_41583_;
        }
        return slot < MAIN_SIZE ? items.get(slot) : slot < OFFHAND_SLOT ? armor.get(slot - MAIN_SIZE) : offhand.get(0);
    }

    @Override
    public ItemStack m_8016_(int slot) {
        ItemStack stack = m_8020_(slot);
        if (slot >= 0 && slot < m_6643_()) {
            m_6836_(slot, ItemStack.f_41583_);
        }
        return stack;
    }

    @Override
    public void m_6836_(int slot, ItemStack stack) {
        if (slot < MAIN_SIZE) {
            items.set(slot, stack);
        } else if (slot < OFFHAND_SLOT) {
            armor.set(slot - MAIN_SIZE, stack);
        } else {
            offhand.set(0, stack);
        }
    }

    // Fills stacks of the same item first, then free slots; true when all of it went in (always in creative).
    public boolean m_36054_(ItemStack stack) {
        if (stack.m_41619_()) {
            return false;
        }
        int before;
        do {
            before = stack.getCount();
            addResource(stack);
        } while (!stack.m_41619_() && stack.getCount() < before);
        if (f_35978_.m_150110_().f_35937_) {
            stack.setCount(0);
            return true;
        }
        return stack.getCount() < before;
    }

    // Puts the stack back like add, and drops what does not fit.
    public void m_150079_(ItemStack stack) {
        while (!stack.m_41619_()) {
            int before = stack.getCount();
            addResource(stack);
            if (stack.getCount() == before) {
                f_35978_.m_36176_(stack, false);
                return;
            }
        }
    }

    // Moves as much of the stack as fits into one slot: a stack of the same item with room, else a free slot.
    private void addResource(ItemStack stack) {
        int slot = slotWithRemainingSpace(stack);
        if (slot < 0) {
            for (int i = 0; i < MAIN_SIZE && slot < 0; i++) {
                if (items.get(i).m_41619_()) {
                    slot = i;
                }
            }
        }
        if (slot < 0) {
            return;
        }
        ItemStack existing = m_8020_(slot);
        if (existing.m_41619_()) {
            m_6836_(slot, stack.split(stack.getMaxStackSize()));
        } else {
            existing.grow(stack.split(stack.getMaxStackSize() - existing.getCount()).getCount());
        }
    }

    private int slotWithRemainingSpace(ItemStack stack) {
        if (hasRemainingSpaceFor(getSelected(), stack)) {
            return selected;
        }
        if (hasRemainingSpaceFor(offhand.get(0), stack)) {
            return OFFHAND_SLOT;
        }
        for (int i = 0; i < MAIN_SIZE; i++) {
            if (hasRemainingSpaceFor(items.get(i), stack)) {
                return i;
            }
        }
        return -1;
    }

    private static boolean hasRemainingSpaceFor(ItemStack existing, ItemStack stack) {
        return !existing.m_41619_() && ItemStack.isSameItem(existing, stack) && existing.getCount() < existing.getMaxStackSize();
    }
}

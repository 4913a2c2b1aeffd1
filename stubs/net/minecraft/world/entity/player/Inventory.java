// Stand-in for Minecraft 1.20.1's Inventory: only what the Fire Alarm mod uses.
package net.minecraft.world.entity.player;

import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
    /** Host side: slots 0-8 are the hotbar, 9-35 the main inventory. */
    public final NonNullList<ItemStack> items = NonNullList.withSize(36, ItemStack.f_41583_);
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
        return items.size();
    }

    @Override
    public ItemStack m_8020_(int slot) {
        return items.get(slot);
    }

    @Override
    public ItemStack m_8016_(int slot) {
        return items.set(slot, ItemStack.f_41583_);
    }

    @Override
    public void m_6836_(int slot, ItemStack stack) {
        items.set(slot, stack);
    }

    // True when all of the stack went in (always in creative).
    public boolean m_36054_(ItemStack stack) {
        if (stack.m_41619_()) {
            return false;
        }
        fill(stack);
        if (f_35978_.m_150110_().f_35937_) {
            stack.setCount(0);
        }
        return stack.m_41619_();
    }

    // Puts the stack in, and drops what does not fit.
    public void m_150079_(ItemStack stack) {
        fill(stack);
        if (!stack.m_41619_()) {
            f_35978_.m_36176_(stack, false);
        }
    }

    // Tops up the stacks of the same item first, then takes empty slots, until the stack is used up.
    private void fill(ItemStack stack) {
        for (ItemStack existing : items) {
            if (!existing.m_41619_() && ItemStack.isSameItem(existing, stack)) {
                int moved = Math.min(stack.getCount(), existing.getMaxStackSize() - existing.getCount());
                existing.grow(moved);
                stack.m_41774_(moved);
            }
        }
        for (int slot = 0; slot < items.size() && !stack.m_41619_(); slot++) {
            if (items.get(slot).m_41619_()) {
                items.set(slot, stack.split(stack.getMaxStackSize()));
            }
        }
    }
}

// Stand-in for Minecraft 1.20.1's Slot: only what the Fire Alarm mod uses.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class Slot {
    /** Host side: the container and the slot index in it. */
    public final Container container;
    private final int slot;

    public Slot(Container container, int slot, int x, int y) {
        this.container = container;
        this.slot = slot;
    }

    public boolean m_6657_() {
        return !m_7993_().m_41619_();
    }

    public ItemStack m_7993_() {
        return container.m_8020_(slot);
    }

    // The base slot keeps no crafting statistics, so a quick craft has nothing more to record.
    public void m_40234_(ItemStack newStack, ItemStack oldStack) {
    }

    public void m_5852_(ItemStack stack) {
        container.m_6836_(slot, stack);
    }

    // No container here keeps track of changes, so there is nothing to tell.
    public void m_6654_() {
    }

    public void m_142406_(Player player, ItemStack stack) {
    }

    public boolean m_5857_(ItemStack stack) {
        return true;
    }

    public boolean m_8010_(Player player) {
        return true;
    }

    /** Host side: how many of that stack this slot holds. */
    public int getMaxStackSize(ItemStack stack) {
        return stack.getMaxStackSize();
    }
}

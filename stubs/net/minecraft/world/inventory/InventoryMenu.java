// Stand-in for Minecraft 1.20.1's InventoryMenu: only what the Fire Alarm mod uses.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class InventoryMenu extends AbstractContainerMenu {
    private static final int MAIN_START = 0;
    private static final int HOTBAR_START = 27;
    private static final int END = 36;

    /** Host side: the player's own menu over the 27 main slots and the 9 hotbar slots (no 2x2 grid or armor). */
    public InventoryMenu(Inventory inventory) {
        super(null, 0);
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                m_38897_(new Slot(inventory, col + row * 9 + 9, 8 + col * 18, 84 + row * 18));
            }
        }
        for (int col = 0; col < 9; col++) {
            m_38897_(new Slot(inventory, col, 8 + col * 18, 142));
        }
    }

    @Override
    public boolean m_6875_(Player player) {
        return true;
    }

    // Shift-click moves between the main inventory and the hotbar.
    @Override
    public ItemStack m_7648_(Player player, int slotIndex) {
        Slot slot = f_38839_.get(slotIndex);
        if (!slot.m_6657_()) {
            return ItemStack.f_41583_;
        }
        ItemStack stack = slot.m_7993_();
        ItemStack moved = stack.m_41777_();
        boolean ok = slotIndex < HOTBAR_START
                ? m_38903_(stack, HOTBAR_START, END, false)
                : m_38903_(stack, MAIN_START, HOTBAR_START, false);
        if (!ok) {
            return ItemStack.f_41583_;
        }
        if (stack.m_41619_()) {
            slot.m_5852_(ItemStack.f_41583_);
        } else {
            slot.m_6654_();
        }
        slot.m_142406_(player, stack);
        return moved;
    }
}

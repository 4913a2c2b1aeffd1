// Stand-in for Minecraft 1.20.1's InventoryMenu: only what the Fire Alarm mod uses.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class InventoryMenu extends AbstractContainerMenu {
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

    // Nothing shift-clicks in the player's own menu here, so nothing moves.
    @Override
    public ItemStack m_7648_(Player player, int slotIndex) {
        return ItemStack.f_41583_;
    }
}

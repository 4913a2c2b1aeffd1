// Stand-in for Minecraft 1.20.1's MenuAccess: only what the Fire Alarm mod uses.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.world.inventory.AbstractContainerMenu;

public interface MenuAccess<T extends AbstractContainerMenu> {
}

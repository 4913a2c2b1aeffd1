// Stand-in for Minecraft 1.20.1's Container: only what the Fire Alarm mod uses.
package net.minecraft.world;

import net.minecraft.world.item.ItemStack;

public interface Container {
    int m_6643_();

    ItemStack m_8020_(int slot);

    ItemStack m_8016_(int slot);

    void m_6836_(int slot, ItemStack stack);
}

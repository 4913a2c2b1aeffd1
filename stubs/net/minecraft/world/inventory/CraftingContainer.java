// Stand-in for Minecraft 1.20.1's CraftingContainer: only what the Fire Alarm mod uses.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;

public interface CraftingContainer extends Container {
    /** Host side: grid width, for recipe matching. */
    int getWidth();

    /** Host side: grid height, for recipe matching. */
    int getHeight();
}

// Stand-in for Minecraft 1.20.1's ItemLike: only what the Fire Alarm mod uses.
package net.minecraft.world.level;

/**
 * Unlike the game's ItemLike, no asItem is declared here.
 */
public interface ItemLike {
}

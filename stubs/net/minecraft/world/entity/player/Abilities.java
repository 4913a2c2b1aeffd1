// Stand-in for Minecraft 1.20.1's Abilities: only what the Fire Alarm mod uses.
package net.minecraft.world.entity.player;

public class Abilities {
    // Creative mode: blocks break at once and used items are not consumed.
    public boolean f_35937_;
}

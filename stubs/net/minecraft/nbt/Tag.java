// Stand-in for Minecraft 1.20.1's Tag: only what the Fire Alarm mod uses.
package net.minecraft.nbt;

public interface Tag {
    Tag copy();
}

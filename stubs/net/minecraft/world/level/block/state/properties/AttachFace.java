// Stand-in for Minecraft 1.20.1's AttachFace: only what the Fire Alarm mod uses.
package net.minecraft.world.level.block.state.properties;

import net.minecraft.util.StringRepresentable;

public enum AttachFace implements StringRepresentable {
    FLOOR,
    WALL,
    CEILING
}

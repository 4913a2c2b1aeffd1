// Stand-in for Minecraft 1.20.1's Mirror: only what the Fire Alarm mod uses.
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;

public enum Mirror {
    NONE,
    // Flips north and south.
    LEFT_RIGHT,
    // Flips east and west.
    FRONT_BACK;

    // The rotation that has the same effect as this mirror on the given direction.
    public Rotation m_54846_(Direction direction) {
        Direction.Axis flipped = switch (this) {
            case LEFT_RIGHT -> Direction.Axis.Z;
            case FRONT_BACK -> Direction.Axis.X;
            case NONE -> null;
        };
        return direction.m_122434_() == flipped ? Rotation.CLOCKWISE_180 : Rotation.NONE;
    }
}

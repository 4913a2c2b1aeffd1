// Stand-in for Minecraft 1.20.1's StringRepresentable: only what the Fire Alarm mod uses.
package net.minecraft.util;

public interface StringRepresentable {
}

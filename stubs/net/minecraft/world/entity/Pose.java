// Stand-in for Minecraft 1.20.1's Pose: only what the Fire Alarm mod uses.
package net.minecraft.world.entity;

public enum Pose {
}

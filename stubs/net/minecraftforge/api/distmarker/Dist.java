// Stand-in for Forge 47's Dist: only what the Fire Alarm mod uses.
package net.minecraftforge.api.distmarker;

public enum Dist {
    CLIENT
}

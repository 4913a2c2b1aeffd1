// Stand-in for Minecraft 1.20.1's NarratableEntry: only what the Fire Alarm mod uses.
package net.minecraft.client.gui.narration;

public interface NarratableEntry {
}

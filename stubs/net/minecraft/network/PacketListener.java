// Stand-in for Minecraft 1.20.1's PacketListener: only what the Fire Alarm mod uses.
package net.minecraft.network;

public interface PacketListener {
}

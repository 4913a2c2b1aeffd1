// Stand-in for Minecraft 1.20.1's SoundSource: only what the Fire Alarm mod uses.
package net.minecraft.sounds;

public enum SoundSource {
    BLOCKS
}

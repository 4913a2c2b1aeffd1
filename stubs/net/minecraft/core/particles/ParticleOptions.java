// Stand-in for Minecraft 1.20.1's ParticleOptions: only what the Fire Alarm mod uses.
package net.minecraft.core.particles;

public interface ParticleOptions {
}

// Stand-in for Minecraft 1.20.1's ParticleTypes: only what the Fire Alarm mod uses.
package net.minecraft.core.particles;

import net.minecraft.resources.ResourceLocation;

public final class ParticleTypes {
    public static final SimpleParticleType f_123769_ = new SimpleParticleType(new ResourceLocation("minecraft", "splash"));
    public static final SimpleParticleType f_123804_ = new SimpleParticleType(new ResourceLocation("minecraft", "falling_water"));

    private ParticleTypes() {
    }
}

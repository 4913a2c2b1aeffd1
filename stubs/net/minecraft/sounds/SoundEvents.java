// Stand-in for Minecraft 1.20.1's SoundEvents: only what the Fire Alarm mod uses.
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public final class SoundEvents {
    public static final SoundEvent f_12088_ = register("block.lever.click").get();
    public static final Holder.Reference<SoundEvent> f_12215_ = register("block.note_block.hat");
    public static final Holder.Reference<SoundEvent> f_12216_ = register("block.note_block.pling");

    private SoundEvents() {
    }

    private static Holder.Reference<SoundEvent> register(String path) {
        ResourceLocation id = new ResourceLocation("minecraft", path);
        return BuiltInRegistries.f_256894_.register(id, SoundEvent.m_262824_(id));
    }
}

// Stand-in for Minecraft 1.20.1's BuiltInRegistries: only what the Fire Alarm mod uses.
package net.minecraft.core.registries;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.sounds.SoundEvent;

public final class BuiltInRegistries {
    public static final Registry<SoundEvent> f_256894_ = new MappedRegistry<>("sound_event");

    private BuiltInRegistries() {
    }
}

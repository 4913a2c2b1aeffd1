// Stand-in for Forge 47's RegistryObject: only what the Fire Alarm mod uses.
package net.minecraftforge.registries;

import net.minecraft.resources.ResourceLocation;

import java.util.function.Supplier;

public final class RegistryObject<T> implements Supplier<T> {
    private final ResourceLocation id;
    private T value;

    RegistryObject(ResourceLocation id) {
        this.id = id;
    }

    public ResourceLocation getId() {
        return id;
    }

    @Override
    public T get() {
        if (value == null) {
            // Forge throws NullPointerException here; this stub throws IllegalStateException.
            throw new IllegalStateException(id + " is not registered yet");
        }
        return value;
    }

    void set(T value) {
        this.value = value;
    }
}

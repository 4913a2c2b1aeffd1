// Stand-in for Minecraft 1.20.1's Holder (with Forge 47's Supplier patch): only what the Fire Alarm mod uses.
package net.minecraft.core;

import java.util.function.Supplier;
import net.minecraft.resources.ResourceLocation;

public interface Holder<T> extends Supplier<T> {
    @Override
    T get();

    record Direct<T>(T value) implements Holder<T> {
        @Override
        public T get() {
            return value;
        }
    }

    // A value registered under an id.
    class Reference<T> implements Holder<T> {
        private final ResourceLocation id;
        private final T value;

        public Reference(ResourceLocation id, T value) {
            this.id = id;
            this.value = value;
        }

        @Override
        public T get() {
            return value;
        }

        public ResourceLocation id() {
            return id;
        }

        @Override
        public String toString() {
            return "Reference{" + id + "=" + value + "}";
        }
    }
}

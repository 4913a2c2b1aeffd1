// Stand-in for Minecraft 1.20.1's Holder (with Forge 47's Supplier patch): only what the Fire Alarm mod uses.
package net.minecraft.core;

import java.util.function.Supplier;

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
        private final T value;

        /**
         * Always bound at creation, so get never fails; the game's unbound Reference throws on
         * access.
         */
        public Reference(T value) {
            this.value = value;
        }

        @Override
        public T get() {
            return value;
        }
    }
}

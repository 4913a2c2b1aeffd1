// Stand-in for Minecraft 1.20.1's MappedRegistry: only what the Fire Alarm mod uses.
package net.minecraft.core;

import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import org.jetbrains.annotations.Nullable;
import net.minecraft.resources.ResourceLocation;

/**
 * A value registered under a second id silently replaces its byValue holder; the game's registry
 * throws on duplicate values and once frozen, which this stub never is.
 */
public class MappedRegistry<T> implements Registry<T> {
    private final String name;
    private final Map<ResourceLocation, Holder.Reference<T>> byId = new LinkedHashMap<>();
    private final Map<T, Holder.Reference<T>> byValue = new IdentityHashMap<>();

    public MappedRegistry(String name) {
        this.name = name;
    }

    @Override
    public Optional<T> m_6612_(@Nullable ResourceLocation id) {
        Holder.Reference<T> holder = id == null ? null : byId.get(id);
        return holder == null ? Optional.empty() : Optional.of(holder.get());
    }

    @Override
    public Holder<T> m_263177_(T value) {
        Holder.Reference<T> holder = byValue.get(value);
        return holder != null ? holder : new Holder.Direct<>(value);
    }

    @Override
    public Holder.Reference<T> register(ResourceLocation id, T value) {
        if (byId.containsKey(id)) {
            throw new IllegalStateException("Duplicate " + name + " entry " + id);
        }
        Holder.Reference<T> holder = new Holder.Reference<>(value);
        byId.put(id, holder);
        byValue.put(value, holder);
        return holder;
    }
}

// Stand-in for Forge 47's IForgeRegistry: only what the Fire Alarm mod uses.
package net.minecraftforge.registries;

import net.minecraft.resources.ResourceLocation;
import org.jetbrains.annotations.Nullable;

import java.util.Collection;

public interface IForgeRegistry<V> {
    ResourceLocation getRegistryName();

    @Nullable
    V getValue(ResourceLocation key);

    @Nullable
    ResourceLocation getKey(V value);

    Collection<V> getValues();

    /** Host side: adds an entry; vanilla content and DeferredRegister use it. */
    void register(ResourceLocation key, V value);
}

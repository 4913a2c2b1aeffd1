// Stand-in for Minecraft 1.20.1's Registry: only what the Fire Alarm mod uses.
package net.minecraft.core;

import java.util.Optional;
import org.jetbrains.annotations.Nullable;
import net.minecraft.resources.ResourceLocation;

public interface Registry<T> {
    Optional<T> m_6612_(@Nullable ResourceLocation id);

    Holder<T> m_263177_(T value);

    // Host side: adds value under id (DeferredRegister and the vanilla constants use it).
    Holder.Reference<T> register(ResourceLocation id, T value);
}

// Stand-in for Minecraft 1.20.1's LevelReader: only what the Fire Alarm mod uses.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;

public interface LevelReader extends SignalGetter {
    default boolean m_46859_(BlockPos pos) {
        return m_8055_(pos).m_60795_();
    }

    RegistryAccess m_9598_();
}

// Stand-in for Forge 47's IForgeBlockEntity: only what the Fire Alarm mod uses.
package net.minecraftforge.common.extensions;

import net.minecraft.nbt.CompoundTag;

public interface IForgeBlockEntity {
    CompoundTag getPersistentData();
}

// Stand-in for Minecraft 1.20.1's Item: only what the Fire Alarm mod uses.
package net.minecraft.world.item;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.registries.ForgeRegistries;
import org.jetbrains.annotations.Nullable;

public class Item implements ItemLike {
    private final int maxStackSize;

    public Item(Item.Properties properties) {
        this.maxStackSize = properties.maxStackSize;
    }

    /** Host side: the item's registry id (ForgeRegistries.ITEMS, where Items also puts the vanilla items). */
    @Nullable
    public ResourceLocation getId() {
        return ForgeRegistries.ITEMS.getKey(this);
    }

    /** Host side: translation key, "item.<namespace>.<path>". */
    public String getDescriptionId() {
        ResourceLocation id = getId();
        return "item." + id.m_135827_() + "." + id.getPath();
    }

    /** Host side: how many fit in one stack. */
    public int getMaxStackSize() {
        return maxStackSize;
    }

    @Override
    public String toString() {
        ResourceLocation id = getId();
        return id == null ? super.toString() : id.toString();
    }

    public static class Properties {
        private int maxStackSize = 64;

        public Properties() {
        }

        /** Host side: the stack size (64 unless set). */
        public Item.Properties stacksTo(int maxStackSize) {
            this.maxStackSize = maxStackSize;
            return this;
        }
    }
}

// Stand-in for Minecraft 1.20.1's Recipe: only what the Fire Alarm mod uses.
package net.minecraft.world.item.crafting;

import net.minecraft.core.NonNullList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public interface Recipe<C extends Container> {
    /** Host side: whether the container's contents make this recipe. */
    boolean matches(C container, Level level);

    ItemStack m_5874_(C container, RegistryAccess registryAccess);

    ItemStack m_8043_(RegistryAccess registryAccess);

    ResourceLocation m_6423_();

    /** Host side: the kind of recipe (RecipeType.f_44107_ for crafting). */
    RecipeType<?> getType();

    NonNullList<Ingredient> m_7527_();
}

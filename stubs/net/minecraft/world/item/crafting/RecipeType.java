// Stand-in for Minecraft 1.20.1's RecipeType: only what the Fire Alarm mod uses.
package net.minecraft.world.item.crafting;

public interface RecipeType<T extends Recipe<?>> {
    /**
     * Unregistered and unnamed here, unlike the game's crafting type.
     */
    RecipeType<CraftingRecipe> f_44107_ = new RecipeType<>() {
    };
}

// Stand-in for Minecraft 1.20.1's ShapedRecipe: only what the Fire Alarm mod uses.
package net.minecraft.world.item.crafting;

import net.minecraft.core.NonNullList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ShapedRecipe implements CraftingRecipe {
    private final ResourceLocation id;
    private final int width;
    private final int height;
    private final NonNullList<Ingredient> ingredients;
    private final ItemStack result;

    /** Host side: a width x height pattern of ingredients (row by row) giving result. */
    public ShapedRecipe(ResourceLocation id, int width, int height, NonNullList<Ingredient> ingredients, ItemStack result) {
        this.id = id;
        this.width = width;
        this.height = height;
        this.ingredients = ingredients;
        this.result = result;
    }

    public int m_44220_() {
        return width;
    }

    public int m_44221_() {
        return height;
    }

    @Override
    public ResourceLocation m_6423_() {
        return id;
    }

    @Override
    public ItemStack m_8043_(RegistryAccess registryAccess) {
        return result;
    }

    @Override
    public NonNullList<Ingredient> m_7527_() {
        return ingredients;
    }

    @Override
    public ItemStack m_5874_(CraftingContainer container, RegistryAccess registryAccess) {
        return result.m_41777_();
    }

    // The pattern may sit anywhere in the grid, and may be mirrored left to right.
    @Override
    public boolean matches(CraftingContainer container, Level level) {
        for (int left = 0; left <= container.getWidth() - width; left++) {
            for (int top = 0; top <= container.getHeight() - height; top++) {
                if (matches(container, left, top, false) || matches(container, left, top, true)) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean matches(CraftingContainer container, int left, int top, boolean mirrored) {
        for (int x = 0; x < container.getWidth(); x++) {
            for (int y = 0; y < container.getHeight(); y++) {
                int column = x - left;
                int row = y - top;
                Ingredient ingredient = Ingredient.EMPTY;
                if (column >= 0 && row >= 0 && column < width && row < height) {
                    ingredient = ingredients.get((mirrored ? width - column - 1 : column) + row * width);
                }
                if (!ingredient.test(container.m_8020_(x + y * container.getWidth()))) {
                    return false;
                }
            }
        }
        return true;
    }
}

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

    // The box around the grid's items must hold the pattern, as it is or mirrored left to right (the mod's patterns
    // have no empty edge row or column).
    @Override
    public boolean matches(CraftingContainer container, Level level) {
        int gridWidth = container.getWidth();
        int left = gridWidth;
        int top = container.getHeight();
        int right = -1;
        int bottom = -1;
        for (int slot = 0; slot < container.m_6643_(); slot++) {
            if (!container.m_8020_(slot).m_41619_()) {
                left = Math.min(left, slot % gridWidth);
                right = Math.max(right, slot % gridWidth);
                top = Math.min(top, slot / gridWidth);
                bottom = Math.max(bottom, slot / gridWidth);
            }
        }
        if (right - left + 1 != width || bottom - top + 1 != height) {
            return false;
        }
        boolean plain = true;
        boolean mirrored = true;
        for (int row = 0; row < height; row++) {
            for (int column = 0; column < width; column++) {
                ItemStack stack = container.m_8020_(left + column + (top + row) * gridWidth);
                plain &= ingredients.get(column + row * width).test(stack);
                mirrored &= ingredients.get(width - 1 - column + row * width).test(stack);
            }
        }
        return plain || mirrored;
    }
}

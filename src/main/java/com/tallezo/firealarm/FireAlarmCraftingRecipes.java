/*
 * Collects and performs this mod's crafting recipes. entriesFor turns each crafting recipe in the
 * firealarm namespace into an Entry, skipping recipes with an empty result or one that makes the
 * crafting table item, and the menu and screen use these entries. isAllowedFireAlarmRecipe applies
 * the same namespace and table check to a recipe matched in the grid. craft(ServerPlayer,
 * ResourceLocation) applies it to a recipe id before crafting straight from the player's
 * inventory. That inventory craft reserves one distinct slot per non-empty ingredient before
 * removing anything, so it either completes or changes nothing.
 */
package com.tallezo.firealarm;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.ShapedRecipe;
import net.minecraft.world.level.Level;

public final class FireAlarmCraftingRecipes {
    private FireAlarmCraftingRecipes() {
    }

    // Crafting recipes of this mod, excluding the crafting table itself, sorted by result name.
    public static List<Entry> entriesFor(Player player) {
        return player.m_9236_().m_7465_().m_44013_(RecipeType.f_44107_).stream()
                .filter(recipe -> "firealarm".equals(recipe.m_6423_().m_135827_()))
                .map(recipe -> entryFor(player, recipe))
                .filter(entry -> !entry.result().m_41619_() && entry.result().m_41720_() != FireAlarmMod.FIRE_ALARM_CRAFTING_TABLE_ITEM.get())
                .sorted(Comparator.comparing(entry -> entry.result().m_41786_().getString()))
                .toList();
    }

    private static Entry entryFor(Player player, CraftingRecipe recipe) {
        // Recipes that are not ShapedRecipe are treated as 3 wide, so the screen's hint lays their
        // ingredients out in rows of three.
        int width = 3;
        int height = 3;
        if (recipe instanceof ShapedRecipe shapedRecipe) {
            width = shapedRecipe.m_44220_();
            height = shapedRecipe.m_44221_();
        }
        return new Entry(
                recipe.m_6423_(),
                recipe.m_8043_(player.m_9236_().m_9598_()).m_41777_(),
                width,
                height,
                new ArrayList<>(recipe.m_7527_())
        );
    }

    public static boolean craft(ServerPlayer player, ResourceLocation recipeId) {
        // An unknown id, a recipe that is not a CraftingRecipe, another namespace, or the crafting
        // table result all give false.
        return player.m_9236_().m_7465_().m_44043_(recipeId)
                .filter(recipe -> recipe instanceof CraftingRecipe && "firealarm".equals(recipeId.m_135827_()))
                .filter(recipe -> recipe.m_8043_(player.m_9236_().m_9598_()).m_41720_() != FireAlarmMod.FIRE_ALARM_CRAFTING_TABLE_ITEM.get())
                .map(recipe -> craft(player, (CraftingRecipe) recipe))
                .orElse(false);
    }

    public static boolean isAllowedFireAlarmRecipe(Level level, CraftingRecipe recipe) {
        return "firealarm".equals(recipe.m_6423_().m_135827_())
                && recipe.m_8043_(level.m_9598_()).m_41720_() != FireAlarmMod.FIRE_ALARM_CRAFTING_TABLE_ITEM.get();
    }

    // Crafts straight from the inventory: each non-empty ingredient needs its own distinct slot.
    private static boolean craft(ServerPlayer player, CraftingRecipe recipe) {
        List<Ingredient> ingredients = recipe.m_7527_().stream()
                .filter(ingredient -> !ingredient.m_43947_())
                .toList();
        List<Integer> matchedSlots = new ArrayList<>();
        // Matching is greedy and first-fit, and slots are only reserved here. A recipe needing two
        // iron ingots fails when all of them sit in one stack in a single slot, because the second
        // ingredient may not reuse that slot.
        for (Ingredient ingredient : ingredients) {
            int slot = findMatchingSlot(player, ingredient, matchedSlots);
            if (slot < 0) {
                return false;
            }
            matchedSlots.add(slot);
        }

        // Items are removed only after every ingredient has a slot, so a failed match leaves the
        // inventory unchanged.
        for (int slot : matchedSlots) {
            player.m_150109_().m_8020_(slot).m_41774_(1);
        }

        ItemStack result = recipe.m_8043_(player.m_9236_().m_9598_()).m_41777_();
        // The result falls back to m_36176_ when m_36054_ reports it could not place the stack.
        if (!player.m_150109_().m_36054_(result)) {
            player.m_36176_(result, false);
        }
        player.f_36095_.m_38946_();
        return true;
    }

    private static int findMatchingSlot(ServerPlayer player, Ingredient ingredient, List<Integer> alreadyMatched) {
        // Scans from index 0 and returns the first non-empty, unreserved slot the ingredient
        // accepts, or -1 if there is none.
        for (int slot = 0; slot < player.m_150109_().m_6643_(); slot++) {
            ItemStack stack = player.m_150109_().m_8020_(slot);
            if (!stack.m_41619_() && !alreadyMatched.contains(slot) && ingredient.test(stack)) {
                return slot;
            }
        }
        return -1;
    }

    public record Entry(ResourceLocation id, ItemStack result, int width, int height, List<Ingredient> ingredients) {
    }
}

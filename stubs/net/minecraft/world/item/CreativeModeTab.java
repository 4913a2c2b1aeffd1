// Stand-in for Minecraft 1.20.1's CreativeModeTab: only what the Fire Alarm mod uses.
package net.minecraft.world.item;

import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.world.level.ItemLike;

public class CreativeModeTab {
    private final Component title;

    private CreativeModeTab(Component title) {
        this.title = title;
    }

    public static CreativeModeTab.Builder builder() {
        return new Builder();
    }

    /** Host side: the tab's title. */
    public Component getDisplayName() {
        return title;
    }

    public static class Builder {
        private Component title;

        public CreativeModeTab.Builder m_257941_(Component title) {
            this.title = title;
            return this;
        }

        /**
         * This stub ignores the icon; the game's builder keeps it.
         */
        public CreativeModeTab.Builder m_257737_(Supplier<ItemStack> icon) {
            return this;
        }

        /**
         * This stub ignores the generator; the game's builder keeps it to fill the tab.
         */
        public CreativeModeTab.Builder m_257501_(DisplayItemsGenerator generator) {
            return this;
        }

        public CreativeModeTab m_257652_() {
            return new CreativeModeTab(title);
        }
    }

    @FunctionalInterface
    public interface DisplayItemsGenerator {
        void accept(ItemDisplayParameters parameters, Output output);
    }

    public record ItemDisplayParameters() {
    }

    @FunctionalInterface
    public interface Output {
        void m_246326_(ItemLike item);
    }
}

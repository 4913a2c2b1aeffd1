// Stand-in for Forge 47's ForgeRegistries: only what the Fire Alarm mod uses.
package net.minecraftforge.registries;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;

import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class ForgeRegistries {
    /**
     * Only SOUND_EVENTS also fills a vanilla registry; the other stores keep their entries to
     * themselves, unlike Forge, whose registries are backed by the vanilla ones.
     */
    public static final IForgeRegistry<Block> BLOCKS = new Store<>("block");
    public static final IForgeRegistry<Item> ITEMS = new Store<>("item");
    public static final IForgeRegistry<BlockEntityType<?>> BLOCK_ENTITY_TYPES = new Store<>("block_entity_type");
    public static final IForgeRegistry<EntityType<?>> ENTITY_TYPES = new Store<>("entity_type");
    public static final IForgeRegistry<SoundEvent> SOUND_EVENTS = new Store<>("sound_event", BuiltInRegistries.f_256894_);
    public static final IForgeRegistry<MenuType<?>> MENU_TYPES = new Store<>("menu");
    /** Host side: vanilla keeps creative tabs in a registry Forge does not name; DeferredRegister reaches it by key. */
    public static final IForgeRegistry<CreativeModeTab> CREATIVE_MODE_TABS = new Store<>("creative_mode_tab");

    /** Host side: every registry in the order the host fires registration. */
    public static final List<IForgeRegistry<?>> ALL = List.of(BLOCKS, ITEMS, BLOCK_ENTITY_TYPES, ENTITY_TYPES,
            SOUND_EVENTS, MENU_TYPES, CREATIVE_MODE_TABS);

    private ForgeRegistries() {
    }

    /** Host side: the registry with that name ("minecraft:item" ...). */
    public static IForgeRegistry<?> byName(ResourceLocation name) {
        for (IForgeRegistry<?> registry : ALL) {
            if (registry.getRegistryName().equals(name)) {
                return registry;
            }
        }
        throw new IllegalArgumentException("No registry " + name);
    }

    private static final class Store<V> implements IForgeRegistry<V> {
        private final ResourceLocation name;
        private final Map<ResourceLocation, V> byKey = new LinkedHashMap<>();
        private final Map<V, ResourceLocation> byValue = new IdentityHashMap<>();
        private final Registry<V> vanilla;

        Store(String name) {
            this(name, null);
        }

        /** A store that also fills the vanilla registry the game reads the same content from. */
        Store(String name, Registry<V> vanilla) {
            this.name = new ResourceLocation("minecraft", name);
            this.vanilla = vanilla;
        }

        @Override
        public ResourceLocation getRegistryName() {
            return name;
        }

        @Override
        public V getValue(ResourceLocation key) {
            return byKey.get(key);
        }

        @Override
        public ResourceLocation getKey(V value) {
            return byValue.get(value);
        }

        @Override
        public Collection<V> getValues() {
            return Collections.unmodifiableCollection(byKey.values());
        }

        @Override
        public void register(ResourceLocation key, V value) {
            byKey.put(key, value);
            byValue.put(value, key);
            if (vanilla != null) {
                vanilla.register(key, value);
            }
        }
    }
}

// Stand-in for Minecraft 1.20.1's MenuType: only what the Fire Alarm mod uses.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Inventory;

public class MenuType<T extends AbstractContainerMenu> {
    private final MenuSupplier<T> constructor;

    /** Host side: Forge's IForgeMenuType.create passes its factory here. */
    public MenuType(MenuSupplier<T> constructor) {
        this.constructor = constructor;
    }

    /** Host side: the factory this type was made with (Forge's IContainerFactory when made by IForgeMenuType). */
    public MenuSupplier<T> getConstructor() {
        return constructor;
    }

    /** Host side: builds a menu of this type without extra data. */
    public T create(int containerId, Inventory inventory) {
        return constructor.create(containerId, inventory);
    }

    @FunctionalInterface
    public interface MenuSupplier<T extends AbstractContainerMenu> {
        T create(int containerId, Inventory inventory);
    }
}

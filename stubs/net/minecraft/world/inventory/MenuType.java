// Stand-in for Minecraft 1.20.1's MenuType: only what the Fire Alarm mod uses.
package net.minecraft.world.inventory;

import net.minecraftforge.network.IContainerFactory;

public class MenuType<T extends AbstractContainerMenu> {
    private final IContainerFactory<T> constructor;

    /** Host side: Forge's IForgeMenuType.create passes its factory here. */
    public MenuType(IContainerFactory<T> constructor) {
        this.constructor = constructor;
    }

    /** Host side: the factory this type was made with. */
    public IContainerFactory<T> getConstructor() {
        return constructor;
    }
}

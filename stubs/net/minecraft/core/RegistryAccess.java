// Stand-in for Minecraft 1.20.1's RegistryAccess: only what the Fire Alarm mod uses.
package net.minecraft.core;

public interface RegistryAccess {
    RegistryAccess EMPTY = new RegistryAccess() {
    };
}

// Stand-in for Forge 47's IExtensionPoint: only what the Fire Alarm mod uses.
package net.minecraftforge.fml;

public interface IExtensionPoint<T extends Record> {
}

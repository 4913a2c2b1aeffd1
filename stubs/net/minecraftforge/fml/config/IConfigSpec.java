// Stand-in for Forge 47's IConfigSpec: only what the Fire Alarm mod uses.
package net.minecraftforge.fml.config;

import java.nio.file.Path;

public interface IConfigSpec<T extends IConfigSpec<T>> {
    void loadFrom(Path file);
}

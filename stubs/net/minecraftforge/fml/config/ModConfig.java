// Stand-in for Forge 47's ModConfig: only what the Fire Alarm mod uses.
package net.minecraftforge.fml.config;

import java.util.Locale;

public class ModConfig {
    private ModConfig() {
    }

    public enum Type {
        COMMON;

        public String extension() {
            return name().toLowerCase(Locale.ROOT);
        }
    }
}

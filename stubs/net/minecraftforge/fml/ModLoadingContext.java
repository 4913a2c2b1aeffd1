// Stand-in for Forge 47's ModLoadingContext: only what the Fire Alarm mod uses.
package net.minecraftforge.fml;

import net.minecraftforge.fml.config.IConfigSpec;
import net.minecraftforge.fml.config.ModConfig;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.Supplier;

public class ModLoadingContext {
    private static ModLoadingContext current;

    final Map<ModConfig.Type, IConfigSpec<?>> configs = new EnumMap<>(ModConfig.Type.class);
    private final Map<Class<?>, Supplier<?>> extensionPoints = new HashMap<>();

    ModLoadingContext() {
    }

    public static ModLoadingContext get() {
        // Throws when no context has been set, unlike Forge, whose get() returns the current
        // thread's context without this check.
        if (current == null) {
            throw new IllegalStateException("No mod is being loaded: use ModHost.loadMod");
        }
        return current;
    }

    static void setCurrent(ModLoadingContext context) {
        current = context;
    }

    public void registerConfig(ModConfig.Type type, IConfigSpec<?> spec) {
        configs.put(type, spec);
    }

    public <T extends Record & IExtensionPoint<T>> void registerExtensionPoint(Class<? extends T> point,
                                                                               Supplier<T> extension) {
        extensionPoints.put(point, extension);
    }

    /** Host side: the extension the mod registered for that point (e.g. its config screen factory). */
    public <T extends Record> Optional<T> getExtensionPoint(Class<T> point) {
        Supplier<?> extension = extensionPoints.get(point);
        return extension == null ? Optional.empty() : Optional.of(point.cast(extension.get()));
    }
}

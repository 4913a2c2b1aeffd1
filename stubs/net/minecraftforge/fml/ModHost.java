// Stand-in for Forge 47's mod loader (FML), plain host side: loads one mod the way FML would.
package net.minecraftforge.fml;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;
import org.jetbrains.annotations.Nullable;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URISyntaxException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;
import java.util.function.Supplier;
import java.util.stream.Stream;

public final class ModHost {
    /** The Forge event bus (MinecraftForge.EVENT_BUS in the game); the host posts game events here. */
    public static final EventBus FORGE_BUS = new EventBus();

    private ModHost() {
    }

    /** The server-side player of our client: the server player behind Minecraft's LocalPlayer. */
    @Nullable
    public static ServerPlayer currentSender() {
        Minecraft minecraft = Minecraft.m_91087_();
        return minecraft == null || minecraft.f_91074_ == null ? null : minecraft.f_91074_.serverPlayer;
    }

    /**
     * Constructs the mod inside a fresh mod-loading context, fires registration for every DeferredRegister on the
     * mod bus, loads the registered configs from gameDir/config, registers the mod's event subscribers and fires
     * FMLClientSetupEvent. Returns the mod instance.
     */
    public static Object loadMod(Supplier<?> modConstructor, Path gameDir) {
        EventBus modBus = new EventBus();
        ModLoadingContext context = new ModLoadingContext();
        ModLoadingContext.setCurrent(context);
        FMLJavaModLoadingContext.begin(modBus);

        Object mod = modConstructor.get();
        Mod annotation = mod.getClass().getAnnotation(Mod.class);
        if (annotation == null) {
            throw new IllegalArgumentException(mod.getClass() + " has no @Mod annotation");
        }
        String modId = annotation.value();

        for (IForgeRegistry<?> registry : ForgeRegistries.ALL) {
            modBus.post(new RegisterEvent(registry));
        }
        context.configs.forEach((type, spec) ->
                spec.loadFrom(gameDir.resolve("config").resolve(modId + "-" + type.extension() + ".toml")));
        for (Class<?> type : classesOf(mod.getClass())) {
            Mod.EventBusSubscriber subscriber = type.getAnnotation(Mod.EventBusSubscriber.class);
            if (subscriber != null) {
                (subscriber.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : FORGE_BUS).register(type);
            }
        }
        modBus.post(new FMLClientSetupEvent());
        return mod;
    }

    /** The classes in the mod class's package (and below), from its classpath directory. */
    private static List<Class<?>> classesOf(Class<?> modClass) {
        String packagePath = modClass.getPackageName().replace('.', '/') + "/";
        List<String> names = new ArrayList<>();
        try {
            Path location = Path.of(modClass.getProtectionDomain().getCodeSource().getLocation().toURI());
            try (Stream<Path> files = Files.walk(location.resolve(packagePath))) {
                files.map(file -> location.relativize(file).toString().replace('\\', '/'))
                        .forEach(names::add);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        List<Class<?>> classes = new ArrayList<>();
        names.stream().filter(name -> name.endsWith(".class")).sorted().forEach(name -> {
            String className = name.substring(0, name.length() - ".class".length()).replace('/', '.');
            try {
                classes.add(Class.forName(className, false, modClass.getClassLoader()));
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        });
        return classes;
    }

    /** Fired on the mod bus once per registry, in ForgeRegistries.ALL order; DeferredRegisters listen for it. */
    public static final class RegisterEvent extends Event {
        private final IForgeRegistry<?> registry;

        RegisterEvent(IForgeRegistry<?> registry) {
            this.registry = registry;
        }

        public IForgeRegistry<?> getRegistry() {
            return registry;
        }
    }

    /** A plain event bus: listeners by event class, called in the order they were added. */
    public static final class EventBus implements IEventBus {
        private record Listener(Class<?> type, Consumer<Event> action) {
        }

        private final List<Listener> listeners = new CopyOnWriteArrayList<>();

        @Override
        public <T extends Event> void addListener(Class<T> eventType, Consumer<T> listener) {
            listeners.add(new Listener(eventType, event -> listener.accept(eventType.cast(event))));
        }

        /** Adds every static @SubscribeEvent method of the class. */
        public void register(Class<?> subscriberClass) {
            for (Method method : subscriberClass.getDeclaredMethods()) {
                if (!method.isAnnotationPresent(SubscribeEvent.class) || !Modifier.isStatic(method.getModifiers())
                        || method.getParameterCount() != 1 || !Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
                    continue;
                }
                method.setAccessible(true);
                listeners.add(new Listener(method.getParameterTypes()[0], event -> invoke(method, event)));
            }
        }

        /** Calls every listener of the event's type; returns whether the event ended up canceled. */
        @Override
        public boolean post(Event event) {
            for (Listener listener : listeners) {
                if (listener.type().isInstance(event)) {
                    listener.action().accept(event);
                }
            }
            return event.isCanceled();
        }

        private static void invoke(Method method, Event event) {
            try {
                method.invoke(null, event);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            } catch (InvocationTargetException e) {
                if (e.getCause() instanceof RuntimeException runtime) {
                    throw runtime;
                }
                if (e.getCause() instanceof Error error) {
                    throw error;
                }
                throw new IllegalStateException(e.getCause());
            }
        }
    }
}

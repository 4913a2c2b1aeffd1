// Stand-in for Minecraft 1.20.1's MinecraftServer: only what the Fire Alarm mod uses.
package net.minecraft.server;

import java.nio.file.Path;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraftforge.server.ServerLifecycleHooks;

public class MinecraftServer {
    private final Path worldDir;
    private final ServerLevel overworld;

    // Host-side: a running server whose world lives in worldDir; it becomes ServerLifecycleHooks' current server.
    public MinecraftServer(Path worldDir) {
        this.worldDir = worldDir.toAbsolutePath().normalize();
        this.overworld = new ServerLevel();
        ServerLifecycleHooks.setCurrentServer(this);
    }

    public Path m_129843_(LevelResource resource) {
        return worldDir.resolve(resource.getId()).normalize();
    }

    // Host-side: the server's only level.
    public ServerLevel overworld() {
        return overworld;
    }

    // Host-side: one server tick.
    public void tick() {
        overworld.tick();
    }
}

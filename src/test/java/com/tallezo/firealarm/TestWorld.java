package com.tallezo.firealarm;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.protocol.game.ClientboundSoundPacket;
import net.minecraft.network.protocol.game.ClientboundStopSoundPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraftforge.fml.ModHost;
import net.minecraftforge.registries.RegistryObject;

// A fresh world with a running server, one player and the client, with the mod loaded once per test run.
final class TestWorld {
    static final Path GAME_DIR;

    static {
        // Runs once, on first use of this class: the mod loads one time for all worlds, after its
        // game folder exists. A static initializer cannot throw IOException, so it is wrapped.
        try {
            GAME_DIR = Files.createTempDirectory("firealarm-test");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        ModHost.loadMod(FireAlarmMod::new, GAME_DIR);
    }

    final MinecraftServer server;
    final ServerLevel level;
    final ServerPlayer player;
    final Minecraft client;

    TestWorld() {
        try {
            // Each world gets its own new folder under GAME_DIR, so no two worlds share a save.
            server = new MinecraftServer(Files.createTempDirectory(GAME_DIR, "world"));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        level = server.overworld();
        player = new ServerPlayer(level, "Tester");
        player.m_6034_(0.5, 1.0, 2.5);
        client = Minecraft.start(level, player);
    }

    // A world with a wall of iron along x from base to base + 8 (y 0..3), the player in front of it, and the system
    // range of this world cut to 8.
    static TestWorld facingWall(BlockPos base) {
        TestWorld world = new TestWorld();
        FireAlarmSettings.setWorldValue("systemRange", "8");
        // Example: base (10, 0, 0) puts the wall over x 10..18, y 0..3 at z 0, and the player at x
        // 14.5, z 3.5. The player's z does not follow base.
        world.player.m_6034_(base.m_123341_() + 4.5, 1.0, 3.5);
        world.solid(base, base.m_7918_(8, 3, 0));
        return world;
    }

    // Fills the box between the two corners with iron blocks: walls, floors and ceilings to place devices on.
    void solid(BlockPos from, BlockPos to) {
        for (BlockPos pos : BlockPos.m_121940_(from, to)) {
            level.m_7731_(pos.m_7949_(), Blocks.f_50075_.m_49966_(), 3);
        }
    }

    // Places the item against the given face of the clicked block as a player would; null when refused.
    BlockPos place(BlockPos clicked, Direction face, RegistryObject<Item> item) {
        return player.placeBlock(clicked, face, item.get());
    }

    InteractionResult use(BlockPos pos) {
        // Cleared first, so a plain use never acts as a sneaking one.
        player.setShiftKeyDown(false);
        return player.useBlock(pos, Direction.UP);
    }

    InteractionResult useSneaking(BlockPos pos) {
        player.setShiftKeyDown(true);
        InteractionResult result = player.useBlock(pos, Direction.UP);
        player.setShiftKeyDown(false);
        return result;
    }

    void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            server.tick();
            client.tick();
        }
    }

    // Client ticks, each animating the blocks near the player as the game's client does; the particles shown in pos.
    List<Level.Particle> particlesIn(BlockPos pos, int clientTicks) {
        List<Level.Particle> particles = client.f_91073_.particles;
        // Only particles added after this point, by these client ticks, are returned.
        int before = particles.size();
        for (int i = 0; i < clientTicks; i++) {
            client.tick();
        }
        // A particle belongs to the block at the floor of each coordinate: (3.9, 1.2, -0.5) is in
        // block (3, 1, -1).
        return particles.subList(before, particles.size()).stream()
                .filter(p -> Math.floor(p.x()) == pos.m_123341_() && Math.floor(p.y()) == pos.m_123342_()
                        && Math.floor(p.z()) == pos.m_123343_())
                .toList();
    }

    <T extends Comparable<T>> T get(BlockPos pos, Property<T> property) {
        return level.m_8055_(pos).m_61143_(property);
    }

    BlockState state(BlockPos pos) {
        return level.m_8055_(pos);
    }

    Screen screen() {
        return client.f_91080_;
    }

    List<String> soundsSent() {
        // Every sound packet sent to this player so far, in order, as sound locations.
        return player.f_8906_.sent.stream()
                .filter(ClientboundSoundPacket.class::isInstance)
                .map(packet -> ((ClientboundSoundPacket) packet).getSound().get().getLocation().toString())
                .toList();
    }

    List<String> soundsStopped() {
        // A packet with no name gives the string "null".
        return player.f_8906_.sent.stream()
                .filter(ClientboundStopSoundPacket.class::isInstance)
                .map(packet -> String.valueOf(((ClientboundStopSoundPacket) packet).getName()))
                .toList();
    }
}

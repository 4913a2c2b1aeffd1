// Stand-in for Minecraft 1.20.1's Minecraft (the client): only what the Fire Alarm mod uses.
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import org.jetbrains.annotations.Nullable;

public class Minecraft {
    /** Host-side: the GUI size screens get (854x480 window at GUI scale 2). */
    public static final int GUI_WIDTH = 427;
    public static final int GUI_HEIGHT = 240;

    private static Minecraft instance;

    @Nullable
    public ClientLevel f_91073_;
    @Nullable
    public LocalPlayer f_91074_;
    public final Options f_91066_ = new Options();
    @Nullable
    public Screen f_91080_;
    public final Font font = new Font();
    @Nullable
    private Entity cameraEntity;

    /** The running client (made by start). */
    public static Minecraft m_91087_() {
        return instance;
    }

    /**
     * Host-side: starts a fresh client in this JVM on the server's world: a ClientLevel sharing the level's
     * storage and a LocalPlayer mirroring the server player, who is also the camera entity.
     */
    public static Minecraft start(ServerLevel level, ServerPlayer player) {
        Minecraft minecraft = new Minecraft();
        instance = minecraft;
        minecraft.f_91073_ = new ClientLevel(level);
        minecraft.f_91074_ = new LocalPlayer(minecraft.f_91073_, player);
        minecraft.cameraEntity = minecraft.f_91074_;
        return minecraft;
    }

    public void m_91152_(@Nullable Screen screen) {
        Screen old = f_91080_;
        if (old != null && old != screen) {
            old.m_7861_();
        }
        f_91080_ = screen;
        if (screen != null) {
            screen.init(this, GUI_WIDTH, GUI_HEIGHT);
        }
    }

    /**
     * Host-side: one client tick. A menu the server has closed (e.g. no longer stillValid) is closed here too, as
     * the game's close packet does; the blocks within 16 of the player animate; then the open screen ticks.
     */
    public void tick() {
        LocalPlayer player = f_91074_;
        if (player != null && player.f_36096_ != player.f_36095_
                && player.serverPlayer.f_36096_.f_38840_ != player.f_36096_.f_38840_) {
            player.f_36096_ = player.f_36095_;
            m_91152_(null);
        }
        if (player != null) {
            ServerPlayer at = player.serverPlayer;
            f_91073_.animateTick(at.m_20185_(), at.m_20186_(), at.m_20189_(), 16);
        }
        if (f_91080_ != null) {
            f_91080_.m_86600_();
        }
    }

    @Nullable
    public Entity m_91288_() {
        return cameraEntity;
    }

    public void m_91118_(Entity entity) {
        cameraEntity = entity;
    }
}

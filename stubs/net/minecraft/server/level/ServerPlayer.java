// Stand-in for Minecraft 1.20.1's ServerPlayer: only what the Fire Alarm mod uses.
package net.minecraft.server.level;

import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Player;

import org.jetbrains.annotations.Nullable;

public class ServerPlayer extends Player {
    public ServerGamePacketListenerImpl f_8906_;
    // Host-side: told when the server closes this player's open menu (where the game sends its close packet),
    // so the client of the same JVM can close the screen.
    @Nullable
    public Runnable onMenuClosed;

    // Host-side: a player named name, joined to level (at 0, 0, 0 until moved with m_6034_).
    public ServerPlayer(ServerLevel level, String name) {
        super(level, name);
        this.f_8906_ = new ServerGamePacketListenerImpl(this);
        level.addServerPlayer(this);
    }

    @Override
    public void closeContainer() {
        boolean wasOpen = f_36096_ != f_36095_;
        super.closeContainer();
        if (wasOpen && onMenuClosed != null) {
            onMenuClosed.run();
        }
    }
}

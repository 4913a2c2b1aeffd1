// Stand-in for Minecraft 1.20.1's ServerPlayer: only what the Fire Alarm mod uses.
package net.minecraft.server.level;

import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public ServerGamePacketListenerImpl f_8906_;

    // Host-side: a player named name, joined to level (at 0, 0, 0 until moved with m_6034_).
    public ServerPlayer(ServerLevel level, String name) {
        super(level, name);
        this.f_8906_ = new ServerGamePacketListenerImpl();
        level.addServerPlayer(this);
    }
}

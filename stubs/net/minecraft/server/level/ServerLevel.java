// Stand-in for Minecraft 1.20.1's ServerLevel: only what the Fire Alarm mod uses.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    public ServerLevel() {
        super(false);
    }

    @Override
    public List<ServerPlayer> m_6907_() {
        List<ServerPlayer> players = new ArrayList<>();
        for (Player player : super.m_6907_()) {
            if (player instanceof ServerPlayer serverPlayer) {
                players.add(serverPlayer);
            }
        }
        return players;
    }

    @Override
    public boolean m_7967_(Entity entity) {
        return addEntity(entity);
    }

    // Host-side: one level tick (game time, block entity tickers, entities, players' open menus).
    public void tick() {
        tickWorld();
    }

    void addServerPlayer(ServerPlayer player) {
        addPlayer(player);
    }
}

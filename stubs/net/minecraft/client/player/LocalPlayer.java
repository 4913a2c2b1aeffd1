// Stand-in for Minecraft 1.20.1's LocalPlayer: only what the Fire Alarm mod uses.
package net.minecraft.client.player;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

/** The client-side copy of a server player, in the same JVM (the game would sync it over the network). */
public class LocalPlayer extends Player {
    /** Host-side: the server player this client player mirrors. */
    public final ServerPlayer serverPlayer;

    public LocalPlayer(ClientLevel level, ServerPlayer serverPlayer) {
        super(level, "local player");
        this.serverPlayer = serverPlayer;
        m_6034_(serverPlayer.m_20185_(), serverPlayer.m_20186_(), serverPlayer.m_20189_());
        m_146922_(serverPlayer.getYRot());
        m_146926_(serverPlayer.getXRot());
    }

    // As the game's close packet: the server player closes its menu; the client returns to its inventory menu
    // and closes the screen (whose removed() tells the client menu).
    @Override
    public void closeContainer() {
        // The server side closes at once, not when a packet arrives.
        serverPlayer.closeContainer();
        f_36096_ = f_36095_;
        Minecraft.m_91087_().m_91152_(null);
    }
}

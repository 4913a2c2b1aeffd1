// Stand-in for Minecraft 1.20.1's ServerGamePacketListenerImpl: only what the Fire Alarm mod uses.
package net.minecraft.server.network;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.protocol.Packet;

public class ServerGamePacketListenerImpl {
    // Host-side: every packet sent to this player's client, in order.
    public final List<Packet<?>> sent = new ArrayList<>();

    /**
     * Only recorded in sent; nothing reaches a client.
     */
    public void m_9829_(Packet<?> packet) {
        sent.add(packet);
    }
}

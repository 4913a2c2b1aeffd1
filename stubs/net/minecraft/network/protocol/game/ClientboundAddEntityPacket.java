// Stand-in for Minecraft 1.20.1's ClientboundAddEntityPacket: only what the Fire Alarm mod uses.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.Entity;

public class ClientboundAddEntityPacket implements Packet<ClientGamePacketListener> {
    private final Entity entity;

    public ClientboundAddEntityPacket(Entity entity) {
        this.entity = entity;
    }

    /** Host side: the entity this packet spawns on the client. */
    public Entity getEntity() {
        return entity;
    }
}

// Stand-in for Minecraft 1.20.1's ClientLevel: only what the Fire Alarm mod uses.
package net.minecraft.client.multiplayer;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

/** The client's view of the same world as the server level it is made from (one JVM, shared storage). */
public class ClientLevel extends Level {
    public ClientLevel(Level serverLevel) {
        super(serverLevel, true);
    }

    // Entities reach a client level only from the server; adding one here does nothing, as in the game.
    @Override
    public boolean m_7967_(Entity entity) {
        return false;
    }
}

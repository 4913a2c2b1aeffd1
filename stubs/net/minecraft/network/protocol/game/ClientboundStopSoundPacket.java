// Stand-in for Minecraft 1.20.1's ClientboundStopSoundPacket: only what the Fire Alarm mod uses.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;
import org.jetbrains.annotations.Nullable;

public class ClientboundStopSoundPacket implements Packet<ClientGamePacketListener> {
    private final ResourceLocation name;

    public ClientboundStopSoundPacket(@Nullable ResourceLocation name, @Nullable SoundSource source) {
        this.name = name;
    }

    // Host side: what was sent (null = every sound), for a caller to read.
    @Nullable
    public ResourceLocation getName() {
        return name;
    }
}

/*
 * Sends a typed password and the wanted target to the server. The handler checks the sender's
 * distance to the viewer and that a camera viewer block entity is there, then compares the
 * password with passwordMatches. A match opens either the settings menu or the camera view through
 * CameraViewerBlock. A mismatch sends the player a wrong-password message.
 */
package com.tallezo.firealarm;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.network.NetworkEvent;

public record CameraViewerPasswordPacket(BlockPos pos, String password, boolean configAccess) {
    public static void encode(CameraViewerPasswordPacket packet, FriendlyByteBuf buffer) {
        buffer.m_130064_(packet.pos);
        buffer.m_130070_(packet.password);
        buffer.writeBoolean(packet.configAccess);
    }

    public static CameraViewerPasswordPacket decode(FriendlyByteBuf buffer) {
        return new CameraViewerPasswordPacket(buffer.m_130135_(), buffer.m_130277_(), buffer.readBoolean());
    }

    public static void handle(CameraViewerPasswordPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            if (player == null || player.m_20275_(packet.pos.m_123341_() + 0.5D, packet.pos.m_123342_() + 0.5D, packet.pos.m_123343_() + 0.5D) > 64.0D) {
                return;
            }
            // Unlike the config packet, no open menu is required here, only a viewer at the
            // position.
            if (!(player.m_9236_().m_7702_(packet.pos) instanceof CameraViewerBlockEntity viewer)) {
                return;
            }
            if (viewer.passwordMatches(packet.password)) {
                // The block state is read only after a match and is passed to the opener together
                // with the viewer.
                BlockState state = player.m_9236_().m_8055_(packet.pos);
                // The flag decides which menu opens, and both targets need the same correct
                // password.
                if (packet.configAccess) {
                    CameraViewerBlock.openConfig(player, packet.pos, state, viewer);
                } else {
                    CameraViewerBlock.openViewer(player, player.m_9236_(), packet.pos, state, viewer);
                }
            } else {
                player.m_5661_(Component.m_237113_("Wrong camera viewer password."), true);
            }
        });
        // Marked handled at once, whatever the queued check later decides.
        context.setPacketHandled(true);
    }
}

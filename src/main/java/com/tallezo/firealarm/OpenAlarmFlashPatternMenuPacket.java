/*
 * Carries a client request to open the flash pattern menu for a panel, with a flag that chooses
 * the emergency panel or the safety panel. On the server, the handler queues its work, checks the
 * sender's distance, collects entries from the matching panel block entity and opens the menu. The
 * same position, group, mode and entries are sent to the client.
 */
package com.tallezo.firealarm;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkHooks;

public record OpenAlarmFlashPatternMenuPacket(BlockPos panelPos, boolean emergencyMode) {
    public static void encode(OpenAlarmFlashPatternMenuPacket packet, FriendlyByteBuf buffer) {
        // Written as position then boolean; decode must read them in this order.
        buffer.m_130064_(packet.panelPos);
        buffer.writeBoolean(packet.emergencyMode);
    }

    public static OpenAlarmFlashPatternMenuPacket decode(FriendlyByteBuf buffer) {
        return new OpenAlarmFlashPatternMenuPacket(buffer.m_130135_(), buffer.readBoolean());
    }

    public static void handle(OpenAlarmFlashPatternMenuPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            // Ignore requests from players more than 8 blocks away from the panel
            if (player == null || player.m_20275_(packet.panelPos.m_123341_() + 0.5, packet.panelPos.m_123342_() + 0.5, packet.panelPos.m_123343_() + 0.5) > 64.0) {
                return;
            }

            int group = FireAlarmGroups.groupOf(player.m_9236_().m_8055_(packet.panelPos));
            // Stays empty when the block entity is not the type the mode asks for; the menu still
            // opens, with no entries.
            List<AlarmFlashPatternEntry> entries = List.of();
            if (packet.emergencyMode && player.m_9236_().m_7702_(packet.panelPos) instanceof EmergencyAlertPanelBlockEntity emergencyPanel) {
                entries = emergencyPanel.collectFlashPatternEntries(player.m_9236_(), packet.panelPos, group);
            } else if (!packet.emergencyMode && player.m_9236_().m_7702_(packet.panelPos) instanceof SafetyPanelBlockEntity safetyPanel) {
                entries = safetyPanel.collectFlashPatternEntries(player.m_9236_(), packet.panelPos, group);
            }

            // Copied into a final local because the lambdas below cannot capture the reassigned
            // entries.
            List<AlarmFlashPatternEntry> finalEntries = entries;
            NetworkHooks.openScreen(player,
                    new SimpleMenuProvider((containerId, inventory, menuPlayer) -> new AlarmFlashPatternMenu(containerId, inventory, packet.panelPos, group, packet.emergencyMode, finalEntries),
                            Component.m_237113_(packet.emergencyMode ? "Emergency Flash Patterns" : "Alarm Flash Patterns")),
                    buffer -> AlarmFlashPatternMenu.writeNetworkData(buffer, packet.panelPos, group, packet.emergencyMode, finalEntries));
        });
        // Marked handled at once, before the queued work runs.
        context.setPacketHandled(true);
    }
}

/*
 * Sets up one Forge SimpleChannel for the mod and registers seventeen message types on it, each
 * with an encoder, a decoder and a handler run on the game thread. A client and server connect
 * only when both report the same protocol string. The sendToServer overloads are how the client
 * posts these messages, with one overload per registered type, so only types listed in register
 * can be passed through them. register must run before any message is sent or received.
 */
package com.tallezo.firealarm;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

public final class FireAlarmNetworking {
    /**
     * Both sides must report exactly this string, so bumping it makes peers with a different
     * encoding or id layout refuse to connect.
     */
    private static final String PROTOCOL_VERSION = "1";

    /**
     * The channel is named in the mod's namespace, and all three version lambdas compare against
     * PROTOCOL_VERSION.
     */
    private static final SimpleChannel CHANNEL = NetworkRegistry.ChannelBuilder
            .named(new ResourceLocation("firealarm", "main"))
            .clientAcceptedVersions(version -> PROTOCOL_VERSION.equals(version))
            .serverAcceptedVersions(version -> PROTOCOL_VERSION.equals(version))
            .networkProtocolVersion(() -> PROTOCOL_VERSION)
            .simpleChannel();

    private FireAlarmNetworking() {
    }

    /**
     * Ids 0 to 16 identify each type on the wire, so both sides must register the same classes
     * under the same numbers; a reused or renumbered id would make a peer decode the wrong type.
     */
    public static void register() {
        // consumerMainThread runs each handle method on the game thread after decoding, so
        // handlers can work with the world directly.
        CHANNEL.messageBuilder(EntityDetectorUpdatePacket.class, 0)
                .encoder(EntityDetectorUpdatePacket::encode)
                .decoder(EntityDetectorUpdatePacket::decode)
                .consumerMainThread(EntityDetectorUpdatePacket::handle)
                .add();

        CHANNEL.messageBuilder(SprinklerNameUpdatePacket.class, 1)
                .encoder(SprinklerNameUpdatePacket::encode)
                .decoder(SprinklerNameUpdatePacket::decode)
                .consumerMainThread(SprinklerNameUpdatePacket::handle)
                .add();

        // FireAlarmPanelActionPacket.handle checks the sender's distance and the target block
        // before acting on messages with id 2.
        CHANNEL.messageBuilder(FireAlarmPanelActionPacket.class, 2)
                .encoder(FireAlarmPanelActionPacket::encode)
                .decoder(FireAlarmPanelActionPacket::decode)
                .consumerMainThread(FireAlarmPanelActionPacket::handle)
                .add();

        CHANNEL.messageBuilder(SpeakerAlertUpdatePacket.class, 3)
                .encoder(SpeakerAlertUpdatePacket::encode)
                .decoder(SpeakerAlertUpdatePacket::decode)
                .consumerMainThread(SpeakerAlertUpdatePacket::handle)
                .add();

        CHANNEL.messageBuilder(FireAlarmSoundUpdatePacket.class, 4)
                .encoder(FireAlarmSoundUpdatePacket::encode)
                .decoder(FireAlarmSoundUpdatePacket::decode)
                .consumerMainThread(FireAlarmSoundUpdatePacket::handle)
                .add();

        CHANNEL.messageBuilder(EmergencyLightUpdatePacket.class, 5)
                .encoder(EmergencyLightUpdatePacket::encode)
                .decoder(EmergencyLightUpdatePacket::decode)
                .consumerMainThread(EmergencyLightUpdatePacket::handle)
                .add();

        CHANNEL.messageBuilder(FireAlarmCraftingCraftPacket.class, 6)
                .encoder(FireAlarmCraftingCraftPacket::encode)
                .decoder(FireAlarmCraftingCraftPacket::decode)
                .consumerMainThread(FireAlarmCraftingCraftPacket::handle)
                .add();

        CHANNEL.messageBuilder(EmergencyAlertSoundUpdatePacket.class, 7)
                .encoder(EmergencyAlertSoundUpdatePacket::encode)
                .decoder(EmergencyAlertSoundUpdatePacket::decode)
                .consumerMainThread(EmergencyAlertSoundUpdatePacket::handle)
                .add();

        CHANNEL.messageBuilder(BlockGroupUpdatePacket.class, 8)
                .encoder(BlockGroupUpdatePacket::encode)
                .decoder(BlockGroupUpdatePacket::decode)
                .consumerMainThread(BlockGroupUpdatePacket::handle)
                .add();

        CHANNEL.messageBuilder(RandomFireStarterUpdatePacket.class, 9)
                .encoder(RandomFireStarterUpdatePacket::encode)
                .decoder(RandomFireStarterUpdatePacket::decode)
                .consumerMainThread(RandomFireStarterUpdatePacket::handle)
                .add();

        CHANNEL.messageBuilder(SprinklerActivationPullStationUpdatePacket.class, 10)
                .encoder(SprinklerActivationPullStationUpdatePacket::encode)
                .decoder(SprinklerActivationPullStationUpdatePacket::decode)
                .consumerMainThread(SprinklerActivationPullStationUpdatePacket::handle)
                .add();

        CHANNEL.messageBuilder(CameraViewerUpdatePacket.class, 11)
                .encoder(CameraViewerUpdatePacket::encode)
                .decoder(CameraViewerUpdatePacket::decode)
                .consumerMainThread(CameraViewerUpdatePacket::handle)
                .add();

        CHANNEL.messageBuilder(CameraViewerConfigPacket.class, 12)
                .encoder(CameraViewerConfigPacket::encode)
                .decoder(CameraViewerConfigPacket::decode)
                .consumerMainThread(CameraViewerConfigPacket::handle)
                .add();

        CHANNEL.messageBuilder(CameraViewerPasswordPacket.class, 13)
                .encoder(CameraViewerPasswordPacket::encode)
                .decoder(CameraViewerPasswordPacket::decode)
                .consumerMainThread(CameraViewerPasswordPacket::handle)
                .add();

        CHANNEL.messageBuilder(AlarmFlashPatternUpdatePacket.class, 14)
                .encoder(AlarmFlashPatternUpdatePacket::encode)
                .decoder(AlarmFlashPatternUpdatePacket::decode)
                .consumerMainThread(AlarmFlashPatternUpdatePacket::handle)
                .add();

        CHANNEL.messageBuilder(OpenAlarmFlashPatternMenuPacket.class, 15)
                .encoder(OpenAlarmFlashPatternMenuPacket::encode)
                .decoder(OpenAlarmFlashPatternMenuPacket::decode)
                .consumerMainThread(OpenAlarmFlashPatternMenuPacket::handle)
                .add();

        // The highest id is 16, so a new message type takes the next unused number on both sides.
        CHANNEL.messageBuilder(PowerBlockUpdatePacket.class, 16)
                .encoder(PowerBlockUpdatePacket::encode)
                .decoder(PowerBlockUpdatePacket::decode)
                .consumerMainThread(PowerBlockUpdatePacket::handle)
                .add();
    }

    /**
     * Each overload sends from the client over its single connection to the server; the server
     * side receives the message through the matching handle method.
     */
    public static void sendToServer(EntityDetectorUpdatePacket packet) {
        CHANNEL.sendToServer(packet);
    }

    public static void sendToServer(SprinklerNameUpdatePacket packet) {
        CHANNEL.sendToServer(packet);
    }

    public static void sendToServer(FireAlarmPanelActionPacket packet) {
        CHANNEL.sendToServer(packet);
    }

    public static void sendToServer(SpeakerAlertUpdatePacket packet) {
        CHANNEL.sendToServer(packet);
    }

    public static void sendToServer(FireAlarmSoundUpdatePacket packet) {
        CHANNEL.sendToServer(packet);
    }

    public static void sendToServer(EmergencyLightUpdatePacket packet) {
        CHANNEL.sendToServer(packet);
    }

    public static void sendToServer(FireAlarmCraftingCraftPacket packet) {
        CHANNEL.sendToServer(packet);
    }

    public static void sendToServer(EmergencyAlertSoundUpdatePacket packet) {
        CHANNEL.sendToServer(packet);
    }

    public static void sendToServer(BlockGroupUpdatePacket packet) {
        CHANNEL.sendToServer(packet);
    }

    public static void sendToServer(RandomFireStarterUpdatePacket packet) {
        CHANNEL.sendToServer(packet);
    }

    public static void sendToServer(SprinklerActivationPullStationUpdatePacket packet) {
        CHANNEL.sendToServer(packet);
    }

    public static void sendToServer(CameraViewerUpdatePacket packet) {
        CHANNEL.sendToServer(packet);
    }

    public static void sendToServer(CameraViewerConfigPacket packet) {
        CHANNEL.sendToServer(packet);
    }

    public static void sendToServer(CameraViewerPasswordPacket packet) {
        CHANNEL.sendToServer(packet);
    }

    public static void sendToServer(AlarmFlashPatternUpdatePacket packet) {
        CHANNEL.sendToServer(packet);
    }

    public static void sendToServer(OpenAlarmFlashPatternMenuPacket packet) {
        CHANNEL.sendToServer(packet);
    }

    public static void sendToServer(PowerBlockUpdatePacket packet) {
        CHANNEL.sendToServer(packet);
    }
}

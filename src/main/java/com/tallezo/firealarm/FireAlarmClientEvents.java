/*
 * Does client-only setup on the mod event bus. Once client setup runs, it binds each of the mod's
 * menu types to the screen built for it, attaches renderers to the camera feed entity and to two
 * alarm block entities, and sets one block's render layer. registerConfigScreen is not an event
 * handler. It installs a factory that builds the mod's config screen with the parent screen to
 * return to, so it has to be called during mod loading.
 */
package com.tallezo.firealarm;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.renderer.ItemBlockRenderTypes;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.ConfigScreenHandler;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

@Mod.EventBusSubscriber(modid = "firealarm", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class FireAlarmClientEvents {
    /**
     * Holds only static handlers and is never instantiated.
     */
    private FireAlarmClientEvents() {
    }

    @SubscribeEvent
    public static void onClientSetup(FMLClientSetupEvent event) {
        // enqueueWork defers these registrations to the main client thread, since the setup event
        // can run in parallel with other mods' setup.
        event.enqueueWork(() -> {
            // Each factory takes the menu, the player inventory and the title, so the client can
            // build the matching screen when the server opens that menu type.
            MenuScreens.m_96206_(FireAlarmMod.ENTITY_DETECTOR_MENU.get(),
                    (menu, inventory, title) -> new EntityDetectorScreen(menu, inventory, title));
            MenuScreens.m_96206_(FireAlarmMod.RANDOM_FIRE_STARTER_MENU.get(),
                    (menu, inventory, title) -> new RandomFireStarterScreen(menu, inventory, title));
            MenuScreens.m_96206_(FireAlarmMod.POWER_BLOCK_MENU.get(),
                    (menu, inventory, title) -> new PowerBlockScreen(menu, inventory, title));
            MenuScreens.m_96206_(FireAlarmMod.SPRINKLER_NAME_MENU.get(),
                    (menu, inventory, title) -> new SprinklerNameScreen(menu, inventory, title));
            MenuScreens.m_96206_(FireAlarmMod.FIRE_ALARM_PANEL_MENU.get(),
                    (menu, inventory, title) -> new FireAlarmPanelScreen(menu, inventory, title));
            MenuScreens.m_96206_(FireAlarmMod.SPEAKER_MENU.get(),
                    (menu, inventory, title) -> new SpeakerScreen(menu, inventory, title));
            MenuScreens.m_96206_(FireAlarmMod.FIRE_ALARM_SOUND_MENU.get(),
                    (menu, inventory, title) -> new FireAlarmSoundScreen(menu, inventory, title));
            MenuScreens.m_96206_(FireAlarmMod.EMERGENCY_LIGHT_MENU.get(),
                    (menu, inventory, title) -> new EmergencyLightScreen(menu, inventory, title));
            MenuScreens.m_96206_(FireAlarmMod.FIRE_ALARM_CRAFTING_MENU.get(),
                    (menu, inventory, title) -> new FireAlarmCraftingScreen(menu, inventory, title));
            MenuScreens.m_96206_(FireAlarmMod.EMERGENCY_ALERT_SOUND_MENU.get(),
                    (menu, inventory, title) -> new EmergencyAlertSoundScreen(menu, inventory, title));
            MenuScreens.m_96206_(FireAlarmMod.GROUP_CONFIG_MENU.get(),
                    (menu, inventory, title) -> new GroupConfigScreen(menu, inventory, title));
            MenuScreens.m_96206_(FireAlarmMod.SPRINKLER_ACTIVATION_PULL_STATION_MENU.get(),
                    (menu, inventory, title) -> new SprinklerActivationPullStationScreen(menu, inventory, title));
            MenuScreens.m_96206_(FireAlarmMod.CAMERA_VIEWER_MENU.get(),
                    (menu, inventory, title) -> new CameraViewerScreen(menu, inventory, title));
            MenuScreens.m_96206_(FireAlarmMod.CAMERA_VIEWER_CONFIG_MENU.get(),
                    (menu, inventory, title) -> new CameraViewerConfigScreen(menu, inventory, title));
            MenuScreens.m_96206_(FireAlarmMod.CAMERA_VIEWER_PASSWORD_MENU.get(),
                    (menu, inventory, title) -> new CameraViewerPasswordScreen(menu, inventory, title));
            MenuScreens.m_96206_(FireAlarmMod.ALARM_FLASH_PATTERN_MENU.get(),
                    (menu, inventory, title) -> new AlarmFlashPatternScreen(menu, inventory, title));
            // Renderers are looked up by type when the entity or block entity is drawn, so they
            // are registered here before rendering begins.
            EntityRenderers.m_174036_(FireAlarmMod.CAMERA_FEED_ENTITY.get(), CameraFeedRenderer::new);
            BlockEntityRenderers.m_173590_(FireAlarmMod.FIRE_ALARM_BLOCK_ENTITY.get(), FireAlarmFlareRenderer::new);
            BlockEntityRenderers.m_173590_(FireAlarmMod.EMERGENCY_ALERT_ALARM_BLOCK_ENTITY.get(), EmergencyAlertAlarmRenderer::new);
            // Sets the render layer used when this block is drawn.
            ItemBlockRenderTypes.setRenderLayer(FireAlarmMod.EAS_WHEELOCK_MT_24_LSM.get(), RenderType.m_110466_());
        });
    }

    public static void registerConfigScreen() {
        // The supplier returns a factory that builds a fresh FireAlarmConfigScreen on each
        // request.
        ModLoadingContext.get().registerExtensionPoint(
                ConfigScreenHandler.ConfigScreenFactory.class,
                () -> new ConfigScreenHandler.ConfigScreenFactory((minecraft, parent) -> new FireAlarmConfigScreen(parent))
        );
    }
}

/*
 * Hides the first-person hand while the open client screen is a CameraFocusScreen, by cancelling
 * each hand render event on the Forge bus; with any other screen, or none, the hand renders
 * normally.
 */
package com.tallezo.firealarm;

import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderHandEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "firealarm", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public final class FireAlarmClientForgeEvents {
    private FireAlarmClientForgeEvents() {
    }

    @SubscribeEvent
    public static void onRenderHand(RenderHandEvent event) {
        if (Minecraft.m_91087_().f_91080_ instanceof CameraFocusScreen) {
            event.setCanceled(true);
        }
    }
}

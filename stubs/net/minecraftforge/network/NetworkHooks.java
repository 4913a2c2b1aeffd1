// Stand-in for Forge 47's NetworkHooks: only what the Fire Alarm mod uses.
package net.minecraftforge.network;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;

import java.util.function.Consumer;

public class NetworkHooks {
    private static int lastContainerId;

    private NetworkHooks() {
    }

    /**
     * Opens a menu as the game does: closes the player's open menu, creates the server menu through the provider
     * with the next container id and sets it as the player's containerMenu; then, on the client, builds the
     * menu through the menu type's factory from the extra data and opens the screen registered with MenuScreens.
     */
    public static void openScreen(ServerPlayer player, MenuProvider provider, Consumer<FriendlyByteBuf> extraDataWriter) {
        player.closeContainer();
        int containerId = ++lastContainerId;
        AbstractContainerMenu menu = provider.m_7208_(containerId, player.m_150109_(), player);
        if (menu == null) {
            return;
        }
        FriendlyByteBuf extraData = new FriendlyByteBuf();
        extraDataWriter.accept(extraData);
        player.f_36096_ = menu;
        menu.remoteMenu = openOnClient(menu.getType(), containerId, provider.m_5446_(), extraData);
        menu.m_38946_();
    }

    private static AbstractContainerMenu openOnClient(MenuType<?> type, int containerId, Component title, FriendlyByteBuf extraData) {
        Minecraft minecraft = Minecraft.m_91087_();
        LocalPlayer player = minecraft.f_91074_;
        AbstractContainerMenu menu = type.getConstructor().create(containerId, player.m_150109_(), extraData);
        Screen screen = MenuScreens.create(type, menu, player.m_150109_(), title);
        if (screen != null) {
            player.f_36096_ = menu;
            minecraft.m_91152_(screen);
        }
        return menu;
    }
}

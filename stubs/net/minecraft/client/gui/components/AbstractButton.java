// Stand-in for Minecraft 1.20.1's AbstractButton: only what the Fire Alarm mod uses.
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public abstract class AbstractButton extends AbstractWidget {
    protected AbstractButton(int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
    }

    public abstract void onPress();

    @Override
    protected void onClick(double mouseX, double mouseY) {
        onPress();
    }

    @Override
    protected void renderWidget(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        Font font = Minecraft.m_91087_().font;
        String text = getMessage().getString();
        int textX = x + (width - font.m_92895_(text)) / 2;
        // Unlike the game, this draws no button background and keeps the label white when the
        // button is inactive.
        graphics.m_280056_(font, text, textX, y + (height - 8) / 2, 0xFFFFFF, true);
    }
}

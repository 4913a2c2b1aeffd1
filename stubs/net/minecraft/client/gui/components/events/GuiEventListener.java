// Stand-in for Minecraft 1.20.1's GuiEventListener: only what the Fire Alarm mod uses.
package net.minecraft.client.gui.components.events;

public interface GuiEventListener {
    boolean m_6375_(double mouseX, double mouseY, int button);

    default boolean m_6050_(double mouseX, double mouseY, double delta) {
        return false;
    }

    default boolean m_5534_(char codePoint, int modifiers) {
        return false;
    }

    default boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        return false;
    }

    void setFocused(boolean focused);
}

// Stand-in for Minecraft 1.20.1's ContainerEventHandler: only what the Fire Alarm mod uses.
package net.minecraft.client.gui.components.events;

import java.util.List;

import org.jetbrains.annotations.Nullable;

public interface ContainerEventHandler extends GuiEventListener {
    List<? extends GuiEventListener> children();

    @Nullable
    GuiEventListener m_7222_();

    void setFocused(@Nullable GuiEventListener listener);

    @Override
    default boolean m_6375_(double mouseX, double mouseY, int button) {
        // Unlike the game, a left click that a child takes does not start dragging here.
        for (GuiEventListener child : List.copyOf(children())) {
            if (child.m_6375_(mouseX, mouseY, button)) {
                setFocused(child);
                return true;
            }
        }
        return false;
    }

    @Override
    default boolean m_5534_(char codePoint, int modifiers) {
        GuiEventListener focused = m_7222_();
        return focused != null && focused.m_5534_(codePoint, modifiers);
    }

    @Override
    default boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        GuiEventListener focused = m_7222_();
        return focused != null && focused.m_7933_(keyCode, scanCode, modifiers);
    }

    @Override
    default void setFocused(boolean focused) {
    }
}

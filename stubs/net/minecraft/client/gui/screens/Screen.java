// Stand-in for Minecraft 1.20.1's Screen: only what the Fire Alarm mod uses.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.components.events.AbstractContainerEventHandler;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.narration.NarratableEntry;
import net.minecraft.network.chat.Component;
import org.jetbrains.annotations.Nullable;

public abstract class Screen extends AbstractContainerEventHandler implements Renderable {
    public static final int KEY_ESCAPE = 256;
    // Characters typed with shift on a US layout, and the key each is on.
    private static final String SHIFTED = "!@#$%^&*()_+{}|:\"<>?~";
    private static final String UNSHIFTED = "1234567890-=[]\\;',./`";

    protected final Component f_96539_;
    @Nullable
    protected Minecraft f_96541_;
    public int f_96543_;
    public int f_96544_;
    protected Font f_96547_;
    private final List<GuiEventListener> children = new ArrayList<>();
    private final List<Renderable> renderables = new ArrayList<>();

    protected Screen(Component title) {
        this.f_96539_ = title;
    }

    /** Called by Minecraft.setScreen: sets the size and (re)builds the widgets through init. */
    public void init(Minecraft minecraft, int width, int height) {
        this.f_96541_ = minecraft;
        this.f_96547_ = minecraft.font;
        this.f_96543_ = width;
        this.f_96544_ = height;
        m_169413_();
        setFocused(null);
        m_7856_();
    }

    protected void m_7856_() {
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        for (Renderable renderable : List.copyOf(renderables)) {
            renderable.m_88315_(graphics, mouseX, mouseY, partialTick);
        }
    }

    // The dimmed backdrop behind a screen: nothing that a caller reads.
    public void m_280273_(GuiGraphics graphics) {
    }

    public void m_7379_() {
        if (f_96541_ != null) {
            f_96541_.m_91152_(null);
        }
    }

    public void m_7861_() {
    }

    public void m_86600_() {
    }

    public boolean m_7043_() {
        return true;
    }

    protected <T extends GuiEventListener & Renderable & NarratableEntry> T m_142416_(T widget) {
        renderables.add(widget);
        children.add(widget);
        return widget;
    }

    protected void m_169413_() {
        renderables.clear();
        children.clear();
    }

    protected void m_264313_(GuiEventListener listener) {
        setFocused(listener);
    }

    @Override
    public List<? extends GuiEventListener> children() {
        return children;
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        // Escape always closes here; the game asks shouldCloseOnEsc first, and also moves focus on
        // tab and arrow keys.
        if (keyCode == KEY_ESCAPE) {
            m_7379_();
            return true;
        }
        return super.m_7933_(keyCode, scanCode, modifiers);
    }

    /** Host-side: clicks the centre of the visible widget whose message is {@code label}; false if it ignored the click. */
    public boolean clickButton(String label) {
        for (GuiEventListener child : children) {
            if (child instanceof AbstractWidget widget && widget.f_93624_ && label.equals(widget.getMessage().getString())) {
                return m_6375_(widget.getX() + widget.getWidth() / 2.0, widget.m_252907_() + widget.getHeight() / 2.0, 0);
            }
        }
        throw new IllegalArgumentException("No visible widget labelled '" + label + "' on " + getClass().getSimpleName());
    }

    /**
     * Host-side: types each character as the game's keyboard gives it: first the press of its key (the GLFW code of
     * the key on a US layout, so 'e' and 'E' both press 69, '!' presses '1'), then the character itself, both
     * reaching the focused widget. Typing stops once this screen is no longer the open one: the rest would go elsewhere.
     */
    public void typeText(String text) {
        for (char c : text.toCharArray()) {
            if (f_96541_.f_91080_ != this) {
                return;
            }
            int shifted = SHIFTED.indexOf(c);
            m_7933_(Character.toUpperCase(shifted < 0 ? c : UNSHIFTED.charAt(shifted)), 0, 0);
            if (f_96541_.f_91080_ == this) {
                m_5534_(c, 0);
            }
        }
    }

    /** Host-side: presses a GLFW key code (256 escape, 257 enter, 259 backspace, ...). */
    public boolean keyPress(int keyCode) {
        return m_7933_(keyCode, 0, 0);
    }

    /** Host-side: renders the screen into a recording GuiGraphics and returns the strings drawn. */
    public List<String> renderText() {
        GuiGraphics graphics = new GuiGraphics();
        m_88315_(graphics, -1, -1, 0.0F);
        return graphics.strings();
    }
}

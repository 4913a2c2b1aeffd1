// Stand-in for Minecraft 1.20.1's GuiGraphics: only what the Fire Alarm mod uses; records what is drawn.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

public class GuiGraphics {
    public record DrawnText(String text, int x, int y) {
    }

    public record DrawnItem(ItemStack stack, int x, int y) {
    }

    /** Host-side records, in drawing order, in screen coordinates; text cut away by a scissor is left out. */
    public final List<DrawnText> texts = new ArrayList<>();
    public final List<DrawnItem> items = new ArrayList<>();

    private int[] scissor;
    private int offsetX;
    private int offsetY;

    /**
     * Draws nothing here; the game's fill paints the rectangle.
     */
    public void m_280509_(int x1, int y1, int x2, int y2, int color) {
    }

    public int m_280614_(Font font, Component text, int x, int y, int color, boolean dropShadow) {
        return m_280056_(font, text.getString(), x, y, color, dropShadow);
    }

    public int m_280056_(Font font, String text, int x, int y, int color, boolean dropShadow) {
        if (text == null) {
            return 0;
        }
        int width = font.m_92895_(text);
        int left = x + offsetX;
        int top = y + offsetY;
        if (visible(left, top, left + width, top + Font.LINE_HEIGHT)) {
            texts.add(new DrawnText(text, left, top));
        }
        return x + width + (dropShadow ? 1 : 0);
    }

    public void m_280588_(int x1, int y1, int x2, int y2) {
        // Keeps one area only, each replacing the last, where the game stacks nested areas and
        // intersects them.
        scissor = new int[] {x1, y1, x2, y2};
    }

    public void m_280618_() {
        scissor = null;
    }

    public void m_280480_(ItemStack stack, int x, int y) {
        renderItem(stack, x, y);
    }

    public void m_280203_(ItemStack stack, int x, int y) {
        renderItem(stack, x, y);
    }

    /** Host-side: what the game does with pose().translate(x, y, 0) for 2D drawing. */
    public void translate(int x, int y) {
        offsetX += x;
        offsetY += y;
    }

    /** Host-side: the strings drawn, in order. */
    public List<String> strings() {
        return texts.stream().map(DrawnText::text).toList();
    }

    private void renderItem(ItemStack stack, int x, int y) {
        int left = x + offsetX;
        int top = y + offsetY;
        if (stack != null && !stack.m_41619_() && visible(left, top, left + 16, top + 16)) {
            items.add(new DrawnItem(stack, left, top));
        }
    }

    private boolean visible(int x1, int y1, int x2, int y2) {
        return scissor == null || (x1 < scissor[2] && x2 > scissor[0] && y1 < scissor[3] && y2 > scissor[1]);
    }
}

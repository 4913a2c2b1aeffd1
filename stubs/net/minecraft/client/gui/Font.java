// Stand-in for Minecraft 1.20.1's Font: only what the Fire Alarm mod uses (fixed width, 6 px a character).
package net.minecraft.client.gui;

public class Font {
    public static final int CHAR_WIDTH = 6;
    public static final int LINE_HEIGHT = 9;

    public int m_92895_(String text) {
        return text == null ? 0 : text.length() * CHAR_WIDTH;
    }
}

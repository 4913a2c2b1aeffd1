// Stand-in for Minecraft 1.20.1's EditBox: only what the Fire Alarm mod uses.
package net.minecraft.client.gui.components;

import java.util.function.Predicate;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private final Font font;
    private String value = "";
    private int maxLength = 32;
    private int cursor;
    private boolean editable = true;
    private int textColor;
    private Predicate<String> filter = value -> true;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    public void m_94144_(String text) {
        if (filter.test(text)) {
            value = text.length() > maxLength ? text.substring(0, maxLength) : text;
            cursor = value.length();
        }
    }

    public String m_94155_() {
        return value;
    }

    public void m_94153_(Predicate<String> filter) {
        this.filter = filter;
    }

    public void m_94199_(int maxLength) {
        this.maxLength = maxLength;
        if (value.length() > maxLength) {
            value = value.substring(0, maxLength);
            cursor = Math.min(cursor, maxLength);
        }
    }

    public void m_94186_(boolean editable) {
        this.editable = editable;
    }

    public void m_94202_(int color) {
        this.textColor = color;
    }

    public boolean m_94204_() {
        return f_93624_ && m_93696_() && editable;
    }

    @Override
    public boolean m_5534_(char codePoint, int modifiers) {
        if (!m_94204_() || codePoint < ' ' || codePoint == 127 || codePoint == '\u00a7') {
            return false;
        }
        if (value.length() < maxLength) {
            change(value.substring(0, cursor) + codePoint + value.substring(cursor), cursor + 1);
        }
        return true;
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        if (!m_94204_()) {
            return false;
        }
        // Only backspace is handled, removing one character before the cursor; the game's EditBox
        // also handles delete, arrow, home and end keys and clipboard shortcuts.
        if (keyCode != 259) { // backspace
            return false;
        }
        if (cursor > 0) {
            change(value.substring(0, cursor - 1) + value.substring(cursor), cursor - 1);
        }
        return true;
    }

    private void change(String newValue, int newCursor) {
        if (filter.test(newValue)) {
            value = newValue;
            cursor = newCursor;
        }
    }

    @Override
    protected void onClick(double mouseX, double mouseY) {
        // Unlike the game, which moves the cursor to the clicked character, a click here puts it
        // at the end.
        cursor = value.length();
    }

    public boolean isMouseOver(double mouseX, double mouseY) {
        return f_93624_ && mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        if (f_93624_ && button == 0 && isMouseOver(mouseX, mouseY)) {
            onClick(mouseX, mouseY);
            return true;
        }
        return false;
    }

    @Override
    protected void renderWidget(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Only the text is drawn, without the game's border, background and cursor.
        int inner = width - 8;
        int start = 0;
        while (start < cursor && font.m_92895_(value.substring(start, cursor)) > inner) {
            start++;
        }
        int end = start;
        while (end < value.length() && font.m_92895_(value.substring(start, end + 1)) <= inner) {
            end++;
        }
        String shown = value.substring(start, end);
        if (!shown.isEmpty()) {
            graphics.m_280056_(font, shown, x + 4, y + (height - 8) / 2, textColor, true);
        }
    }
}

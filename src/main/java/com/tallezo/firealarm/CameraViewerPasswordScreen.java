/*
 * Shows a small password prompt for a camera viewer: one text box capped at 12 characters after
 * CameraViewerBlockEntity.sanitizePassword, plus Open and Cancel buttons. Typed characters go
 * through m_5534_, which sanitizes the whole candidate text before accepting it. m_7933_ hands
 * other keys to a focused box so they stay with the box. Open sends a CameraViewerPasswordPacket
 * with the menu's viewer position, the trimmed text and the menu's config-access flag.
 */
package com.tallezo.firealarm;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

public class CameraViewerPasswordScreen extends AbstractContainerScreen<CameraViewerPasswordMenu> {
    private static final int PANEL_COLOR = 0xFF202124;
    private static final int PANEL_EDGE = 0xFF5F6368;
    private static final int HEADER_COLOR = 0xFF1565C0;
    private static final int TEXT_COLOR = 0xFFE8EAED;
    private static final int MUTED_TEXT_COLOR = 0xFFB0B4B9;

    private EditBox passwordBox;

    /**
     * The panel is 240 by 126, and every offset in m_7856_ and m_7286_ assumes that size.
     */
    public CameraViewerPasswordScreen(CameraViewerPasswordMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        this.f_97726_ = 240;
        this.f_97727_ = 126;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();

        // The box sits at offset (18, 55), inside the darker frame that m_7286_ draws from (18,
        // 52) to (222, 77).
        passwordBox = new EditBox(f_96547_, f_97735_ + 18, f_97736_ + 55, 204, 20, Component.m_237113_("Password"));
        passwordBox.m_94199_(12);
        // The filter measures the sanitized form, not the raw text, so the limit of 12 applies to
        // what sanitizePassword returns.
        passwordBox.m_94153_(value -> CameraViewerBlockEntity.sanitizePassword(value).length() <= 12);
        m_142416_(passwordBox);
        m_264313_(passwordBox);

        m_142416_(Button.m_253074_(Component.m_237113_("Open"), button -> submit())
                .m_252987_(f_97735_ + 138, f_97736_ + 90, 84, 20)
                .m_253136_());

        m_142416_(Button.m_253074_(Component.m_237113_("Cancel"), button -> m_7379_())
                .m_252987_(f_97735_ + 48, f_97736_ + 90, 84, 20)
                .m_253136_());
    }

    @Override
    public boolean m_5534_(char codePoint, int modifiers) {
        if (passwordBox != null && passwordBox.m_93696_()) {
            // The check is made on the current text plus the new character. If sanitizing drops
            // that character, the candidate still fits, and the box is rewritten with the
            // sanitized text rather than the raw input.
            String candidate = passwordBox.m_94155_() + codePoint;
            String sanitized = CameraViewerBlockEntity.sanitizePassword(candidate);
            // A candidate longer than 12 after sanitizing falls through to the default handling.
            if (sanitized.length() <= 12) {
                passwordBox.m_94144_(sanitized);
                return true;
            }
        }
        return super.m_5534_(codePoint, modifiers);
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        // A focused text box keeps every key but escape, the inventory key included.
        if (keyCode != 256 && m_7222_() instanceof EditBox box && box.m_94204_()) {
            // The box's own return value is ignored; returning true stops the key from reaching
            // the parent screen.
            box.m_7933_(keyCode, scanCode, modifiers);
            return true;
        }
        return super.m_7933_(keyCode, scanCode, modifiers);
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Order matters here: the call before super paints beneath the panel, and the call after
        // paints on top of it.
        m_280273_(graphics);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
        m_280072_(graphics, mouseX, mouseY);
    }

    @Override
    protected void m_7286_(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        // The edge colour fills the whole panel and PANEL_COLOR is then inset by 3, which leaves a
        // 3-pixel border. The header band runs down to y + 30.
        graphics.m_280509_(f_97735_, f_97736_, f_97735_ + f_97726_, f_97736_ + f_97727_, PANEL_EDGE);
        graphics.m_280509_(f_97735_ + 3, f_97736_ + 3, f_97735_ + f_97726_ - 3, f_97736_ + f_97727_ - 3, PANEL_COLOR);
        graphics.m_280509_(f_97735_ + 3, f_97736_ + 3, f_97735_ + f_97726_ - 3, f_97736_ + 30, HEADER_COLOR);
        graphics.m_280509_(f_97735_ + 18, f_97736_ + 52, f_97735_ + 222, f_97736_ + 77, 0xFF101214);
    }

    @Override
    protected void m_280003_(GuiGraphics graphics, int mouseX, int mouseY) {
        // These coordinates are relative to the panel corner, unlike m_7286_, which adds f_97735_
        // and f_97736_ itself.
        graphics.m_280614_(f_96547_, f_96539_, 14, 11, TEXT_COLOR, false);
        graphics.m_280056_(f_96547_, "Enter viewer password", 18, 42, MUTED_TEXT_COLOR, false);
    }

    private void submit() {
        // Only the trimmed text comes from the box; the position and the config-access flag come
        // from the menu this screen was opened with.
        FireAlarmNetworking.sendToServer(new CameraViewerPasswordPacket(
                f_97732_.getViewerPos(),
                passwordBox.m_94155_().trim(),
                f_97732_.isConfigAccess()
        ));
    }
}

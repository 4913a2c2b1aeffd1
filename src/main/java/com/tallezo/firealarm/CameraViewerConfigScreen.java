/*
 * Draws the viewer settings panel and lets the player edit name, group and password. The fields
 * are filled from the config menu when the screen initialises. Save sends a group update and a
 * name-and-password packet for the same viewer position and then closes; Cancel closes without
 * sending. Key handling keeps typing inside focused text boxes, and the panel is drawn as flat
 * coloured rectangles behind the fields.
 */
package com.tallezo.firealarm;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

public class CameraViewerConfigScreen extends AbstractContainerScreen<CameraViewerConfigMenu> {
    private static final int PANEL_COLOR = 0xFF202124;
    private static final int PANEL_EDGE = 0xFF5F6368;
    private static final int HEADER_COLOR = 0xFF1565C0;
    private static final int TEXT_COLOR = 0xFFE8EAED;
    private static final int MUTED_TEXT_COLOR = 0xFFB0B4B9;

    private EditBox nameBox;
    private EditBox groupBox;
    private EditBox passwordBox;

    public CameraViewerConfigScreen(CameraViewerConfigMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        // Panel size in pixels. The widget offsets in m_7856_ and the background rectangles in
        // m_7286_ assume this 286 by 184 area.
        f_97726_ = 286;
        f_97727_ = 184;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        // Widgets are placed from the same origin as the background, so each box lines up with its
        // dark well. For example, the name box at +18,+55 sits inside the well from +18,+52 to
        // +268,+77.
        nameBox = new EditBox(f_96547_, f_97735_ + 18, f_97736_ + 55, 250, 20, Component.m_237113_("Viewer name"));
        // The limit of 64 matches the block entity's name cut-off.
        nameBox.m_94199_(64);
        nameBox.m_94144_(f_97732_.getViewerName());
        m_142416_(nameBox);

        groupBox = new EditBox(f_96547_, f_97735_ + 18, f_97736_ + 87, 70, 20, Component.m_237113_("Group"));
        groupBox.m_94199_(2);
        // Accepts at most two digits, so "a" or "123" is refused. An empty box is allowed and is
        // passed to parseDisplayGroup unchanged.
        groupBox.m_94153_(value -> value.isEmpty() || value.matches("\\d{0,2}"));
        // The group is shown through displayGroup, and saveAndClose converts it back with
        // parseDisplayGroup.
        groupBox.m_94144_(FireAlarmGroups.displayGroup(f_97732_.getGroup()));
        m_142416_(groupBox);

        passwordBox = new EditBox(f_96547_, f_97735_ + 18, f_97736_ + 119, 160, 20, Component.m_237113_("Password"));
        passwordBox.m_94199_(12);
        // The filter measures the sanitized length, so spaces or symbols that sanitizing drops do
        // not count, while the box limit of 12 still caps the raw text.
        passwordBox.m_94153_(value -> CameraViewerBlockEntity.sanitizePassword(value).length() <= 12);
        passwordBox.m_94144_(f_97732_.getPassword());
        m_142416_(passwordBox);

        m_142416_(Button.m_253074_(Component.m_237113_("Save"), button -> saveAndClose())
            .m_252987_(f_97735_ + 184, f_97736_ + 150, 84, 20)
            .m_253136_());
        m_142416_(Button.m_253074_(Component.m_237113_("Cancel"), button -> m_7379_())
            .m_252987_(f_97735_ + 94, f_97736_ + 150, 84, 20)
            .m_253136_());
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        // A focused text box keeps every key but escape, the inventory key included.
        if (keyCode != 256 && m_7222_() instanceof EditBox box && box.m_94204_()) {
            box.m_7933_(keyCode, scanCode, modifiers);
            return true;
        }
        return super.m_7933_(keyCode, scanCode, modifiers);
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        m_280273_(guiGraphics);
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
        m_280072_(guiGraphics, mouseX, mouseY);
    }

    @Override
    protected void m_7286_(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY) {
        // Filled in order: edge, inner panel, header strip, then the dark wells for the three
        // boxes. Each later fill covers the earlier ones, which leaves a 3-pixel edge.
        guiGraphics.m_280509_(f_97735_, f_97736_, f_97735_ + f_97726_, f_97736_ + f_97727_, PANEL_EDGE);
        guiGraphics.m_280509_(f_97735_ + 3, f_97736_ + 3, f_97735_ + f_97726_ - 3, f_97736_ + f_97727_ - 3, PANEL_COLOR);
        guiGraphics.m_280509_(f_97735_ + 3, f_97736_ + 3, f_97735_ + f_97726_ - 3, f_97736_ + 30, HEADER_COLOR);
        guiGraphics.m_280509_(f_97735_ + 18, f_97736_ + 52, f_97735_ + 268, f_97736_ + 77, 0xFF101214);
        guiGraphics.m_280509_(f_97735_ + 18, f_97736_ + 84, f_97735_ + 88, f_97736_ + 109, 0xFF101214);
        guiGraphics.m_280509_(f_97735_ + 18, f_97736_ + 116, f_97735_ + 178, f_97736_ + 141, 0xFF101214);
    }

    @Override
    protected void m_280003_(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        // These coordinates are relative to the panel. m_7286_, by contrast, adds f_97735_ and
        // f_97736_ itself.
        guiGraphics.m_280614_(f_96547_, f_96539_, 14, 11, TEXT_COLOR, false);
        guiGraphics.m_280056_(f_96547_, "Viewer name", 18, 42, MUTED_TEXT_COLOR, false);
        guiGraphics.m_280056_(f_96547_, "Group", 18, 76, MUTED_TEXT_COLOR, false);
        guiGraphics.m_280056_(f_96547_, "Password", 18, 108, MUTED_TEXT_COLOR, false);
        guiGraphics.m_280056_(f_96547_, "A-Z and 0-9, up to 12 chars. Leave blank for no password.", 18, 142, MUTED_TEXT_COLOR, false);
    }

    private void saveAndClose() {
        // Both packets target the menu's viewer position, and the group update is sent first. Name
        // and password are trimmed here, then trimmed or sanitized again by the block entity.
        FireAlarmNetworking.sendToServer(new BlockGroupUpdatePacket(f_97732_.getViewerPos(), FireAlarmGroups.parseDisplayGroup(groupBox.m_94155_())));
        FireAlarmNetworking.sendToServer(new CameraViewerConfigPacket(f_97732_.getViewerPos(), nameBox.m_94155_().trim(), passwordBox.m_94155_().trim()));
        m_7379_();
    }
}

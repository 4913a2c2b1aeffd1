/*
 * Provides the settings screen for an entity detector. Setup lays out four text boxes filled from
 * the menu's current name, target entity id, allowed amount and group, and adds Save and Cancel
 * buttons. The background pass paints a bordered panel with a header strip and darker wells behind
 * the boxes, and the label pass writes the title and field captions. Save reads the boxes, sends a
 * group update and then a detector update for the menu's detector position, and closes the screen;
 * Cancel closes without sending anything.
 */
package com.tallezo.firealarm;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

public class EntityDetectorScreen extends AbstractContainerScreen<EntityDetectorMenu> {
    /**
     * Colours are ARGB with a full 0xFF alpha byte; the darker well colour is written inline in
     * the background pass.
     */
    private static final int PANEL_COLOR = 0xFF202124;
    private static final int PANEL_EDGE = 0xFF5F6368;
    private static final int HEADER_COLOR = 0xFFB71C1C;
    private static final int TEXT_COLOR = 0xFFE8EAED;
    private static final int MUTED_TEXT_COLOR = 0xFFB0B4B9;

    private EditBox entityIdBox;
    private EditBox allowedAmountBox;
    private EditBox nameBox;
    private EditBox groupBox;

    public EntityDetectorScreen(EntityDetectorMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        // These act as the panel's width and height, because the background pass uses them as its
        // right and bottom extents. The box, well and label offsets are fixed numbers, so changing
        // these alone does not move the contents.
        this.f_97726_ = 286;
        this.f_97727_ = 184;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        // Rows are anchored at panel offset (18, 42) and step down by 38: name at +0, entity id at
        // +38, and amount and group at +76.
        int left = this.f_97735_ + 18;
        int top = this.f_97736_ + 42;

        this.nameBox = new EditBox(this.f_96547_, left, top, 250, 20, Component.m_237113_("Detector Name"));
        this.nameBox.m_94199_(64);
        this.nameBox.m_94144_(this.f_97732_.getDeviceName());
        this.m_142416_(this.nameBox);

        this.entityIdBox = new EditBox(this.f_96547_, left, top + 38, 250, 20, Component.m_237113_("Entity ID"));
        this.entityIdBox.m_94199_(128);
        this.entityIdBox.m_94144_(this.f_97732_.getTargetEntityId());
        this.m_142416_(this.entityIdBox);

        // The lambda accepts only empty text or up to five digits, so the saved text is either
        // blank or a whole number no larger than 99999.
        this.allowedAmountBox = new EditBox(this.f_96547_, left, top + 76, 76, 20, Component.m_237113_("Allowed Amount"));
        this.allowedAmountBox.m_94199_(5);
        this.allowedAmountBox.m_94144_(Integer.toString(this.f_97732_.getAllowedAmount()));
        this.allowedAmountBox.m_94153_(value -> value.isEmpty() || value.matches("\\d{0,5}"));
        this.m_142416_(this.allowedAmountBox);

        // Placed at left + 174, which is panel x + 192, so it lines up with the "Group" caption
        // and the well that both start at 192. Its lambda allows up to two digits.
        this.groupBox = new EditBox(this.f_96547_, left + 174, top + 76, 76, 20, Component.m_237113_("Group"));
        this.groupBox.m_94199_(2);
        // The stored group is shown through displayGroup, and saveAndClose reads it back through
        // parseDisplayGroup, so those two conversions must stay inverse.
        this.groupBox.m_94144_(FireAlarmGroups.displayGroup(this.f_97732_.getGroup()));
        this.groupBox.m_94153_(value -> value.isEmpty() || value.matches("\\d{0,2}"));
        this.m_142416_(this.groupBox);

        // Both buttons sit on row y + 150 and are 84 wide: Cancel at x + 94 and Save at x + 184.
        this.m_142416_(Button.m_253074_(Component.m_237113_("Save"), button -> this.saveAndClose())
                .m_252987_(this.f_97735_ + 184, this.f_97736_ + 150, 84, 20)
                .m_253136_());
        this.m_142416_(Button.m_253074_(Component.m_237113_("Cancel"), button -> this.m_7379_())
                .m_252987_(this.f_97735_ + 94, this.f_97736_ + 150, 84, 20)
                .m_253136_());
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        // A focused text box keeps every key but escape, the inventory key included.
        if (keyCode != 256 && this.m_7222_() instanceof EditBox box && box.m_94204_()) {
            // Returning true stops the key at the box, so keys that would otherwise act on the
            // screen only type into the box.
            box.m_7933_(keyCode, scanCode, modifiers);
            return true;
        }
        return super.m_7933_(keyCode, scanCode, modifiers);
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTicks) {
        // The first call runs before the panel and widgets are drawn and the last runs after them,
        // so they end up underneath and on top respectively.
        this.m_280273_(graphics);
        super.m_88315_(graphics, mouseX, mouseY, partialTicks);
        this.m_280072_(graphics, mouseX, mouseY);
    }

    @Override
    protected void m_7286_(GuiGraphics graphics, float partialTicks, int mouseX, int mouseY) {
        // The edge colour fills the whole panel, then the body is inset by 3 on each side, leaving
        // a 3-pixel frame. The header then covers the body from y + 3 to y + 30.
        graphics.m_280509_(this.f_97735_, this.f_97736_, this.f_97735_ + this.f_97726_, this.f_97736_ + this.f_97727_, PANEL_EDGE);
        graphics.m_280509_(this.f_97735_ + 3, this.f_97736_ + 3, this.f_97735_ + this.f_97726_ - 3, this.f_97736_ + this.f_97727_ - 3, PANEL_COLOR);
        graphics.m_280509_(this.f_97735_ + 3, this.f_97736_ + 3, this.f_97735_ + this.f_97726_ - 3, this.f_97736_ + 30, HEADER_COLOR);

        // Each well is 3 pixels taller above its box and 2 pixels taller below it. For example,
        // the name box spans y 42 to 62 and its well spans 39 to 64, both 250 wide from x + 18.
        graphics.m_280509_(this.f_97735_ + 18, this.f_97736_ + 39, this.f_97735_ + 268, this.f_97736_ + 64, 0xFF101214);
        graphics.m_280509_(this.f_97735_ + 18, this.f_97736_ + 77, this.f_97735_ + 268, this.f_97736_ + 102, 0xFF101214);
        graphics.m_280509_(this.f_97735_ + 18, this.f_97736_ + 115, this.f_97735_ + 94, this.f_97736_ + 140, 0xFF101214);
        graphics.m_280509_(this.f_97735_ + 192, this.f_97736_ + 115, this.f_97735_ + 268, this.f_97736_ + 140, 0xFF101214);
    }

    @Override
    protected void m_280003_(GuiGraphics graphics, int mouseX, int mouseY) {
        // These coordinates leave out the panel origin that the background pass adds, so they are
        // measured from the panel's corner. Each caption sits just above its well, for example
        // "Name" at 30 over the well at 39.
        graphics.m_280614_(this.f_96547_, this.f_96539_, 14, 11, TEXT_COLOR, false);
        graphics.m_280056_(this.f_96547_, "Name", 18, 30, MUTED_TEXT_COLOR, false);
        graphics.m_280056_(this.f_96547_, "Entity ID", 18, 68, MUTED_TEXT_COLOR, false);
        graphics.m_280056_(this.f_96547_, "Allowed amount", 18, 106, MUTED_TEXT_COLOR, false);
        graphics.m_280056_(this.f_96547_, "Group", 192, 106, MUTED_TEXT_COLOR, false);
    }

    private void saveAndClose() {
        // Blank text saves as 0. The box filter keeps the text to digits, so parsing normally
        // succeeds; for example "00012" gives 12. Any parse failure also falls back to 0.
        int allowedAmount = 0;
        if (!this.allowedAmountBox.m_94155_().isBlank()) {
            try {
                allowedAmount = Integer.parseInt(this.allowedAmountBox.m_94155_());
            } catch (NumberFormatException ignored) {
                allowedAmount = 0;
            }
        }

        // Both packets target the position held by the menu. The group is sent first, then the
        // entity id, amount and name, with both text fields trimmed.
        FireAlarmNetworking.sendToServer(new BlockGroupUpdatePacket(
                this.f_97732_.getDetectorPos(),
                FireAlarmGroups.parseDisplayGroup(this.groupBox.m_94155_())));
        FireAlarmNetworking.sendToServer(new EntityDetectorUpdatePacket(
                this.f_97732_.getDetectorPos(),
                this.entityIdBox.m_94155_().trim(),
                allowedAmount,
                this.nameBox.m_94155_().trim()));
        this.m_7379_();
    }
}

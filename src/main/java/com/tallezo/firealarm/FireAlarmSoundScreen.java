/*
 * Draws the client screen where an alarm's sound and group are chosen. init builds a pair of
 * buttons, select and favourite, for each sound AlarmSoundSettings reports. It keeps the pairs in
 * soundRows so that applyScroll can move them by a pixel offset and hide rows that do not fit
 * fully inside the list area. Each row button first sends the group in the box, then sends a sound
 * update packet, then calls m_7379_, the same call Cancel makes. The scroll bar and the wheel
 * handler both derive their limits from maxScroll, so row count and list height drive all
 * scrolling.
 */
package com.tallezo.firealarm;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

public class FireAlarmSoundScreen extends AbstractContainerScreen<FireAlarmSoundMenu> {
    private static final int PANEL_COLOR = 0xFF202124;
    private static final int PANEL_EDGE = 0xFF5F6368;
    private static final int HEADER_COLOR = 0xFFB71C1C;
    private static final int TEXT_COLOR = 0xFFE8EAED;
    private static final int MUTED_TEXT_COLOR = 0xFFB0B4B9;

    /**
     * Rebuilt on each init; applyScroll and maxScroll depend on this list holding one entry per
     * sound, in order.
     */
    private final List<SoundRow> soundRows = new ArrayList<>();
    /**
     * Scroll offset in pixels, not rows, kept between 0 and maxScroll().
     */
    private int scrollOffset;
    private EditBox groupBox;

    public FireAlarmSoundScreen(FireAlarmSoundMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        this.f_97726_ = 310;
        this.f_97727_ = 190;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        this.groupBox = new EditBox(this.f_96547_, this.f_97735_ + 22, this.f_97736_ + 156, 70, 20, Component.m_237113_("Group"));
        this.groupBox.m_94199_(2);
        this.groupBox.m_94153_(value -> value.isEmpty() || value.matches("\\d{0,2}"));
        this.groupBox.m_94144_(FireAlarmGroups.displayGroup(this.f_97732_.getGroup()));
        this.m_142416_(this.groupBox);

        this.soundRows.clear();
        for (int i = 0; i < AlarmSoundSettings.soundCount(); i++) {
            // Copies the loop counter into a local variable so each button's lambda keeps its own
            // sound index.
            int selectedSound = i;
            // The "> " prefix marks the menu's current sound and the " *" suffix marks the
            // favourite; one sound can carry both.
            String prefix = i == this.f_97732_.getSoundIndex() ? "> " : "";
            String suffix = i == AlarmSoundSettings.favoriteSoundIndex() ? " *" : "";
            Button selectButton = Button.m_253074_(Component.m_237113_(prefix + AlarmSoundSettings.soundName(i) + suffix), button -> {
                        this.saveGroup();
                        // Sends the group update first, then the sound update, so pressing a sound
                        // also stores any group typed in the box.
                        FireAlarmNetworking.sendToServer(new FireAlarmSoundUpdatePacket(this.f_97732_.getAlarmPos(), selectedSound));
                        this.m_7379_();
                    })
                    .m_252987_(this.f_97735_ + 22, this.contentTop(), 178, 20)
                    .m_253136_();
            Button favoriteButton = Button.m_253074_(Component.m_237113_("Favorite"), button -> {
                        this.saveGroup();
                        // Same packet as a plain selection plus a true flag, which
                        // AlarmSoundSettings' favourite marking relies on when the screen is
                        // reopened.
                        FireAlarmNetworking.sendToServer(new FireAlarmSoundUpdatePacket(this.f_97732_.getAlarmPos(), selectedSound, true));
                        this.m_7379_();
                    })
                    .m_252987_(this.f_97735_ + 206, this.contentTop(), 82, 20)
                    .m_253136_();
            this.soundRows.add(new SoundRow(selectButton, favoriteButton));
            this.m_142416_(selectButton);
            this.m_142416_(favoriteButton);
        }
        // Buttons are built at contentTop, and this call moves each row to its place and hides
        // rows outside the list area.
        this.applyScroll();

        this.m_142416_(Button.m_253074_(Component.m_237113_("Save Group"), button -> this.saveGroupAndClose())
                .m_252987_(this.f_97735_ + 98, this.f_97736_ + 156, 100, 20)
                .m_253136_());
        this.m_142416_(Button.m_253074_(Component.m_237113_("Cancel"), button -> this.m_7379_())
                .m_252987_(this.f_97735_ + 204, this.f_97736_ + 156, 84, 20)
                .m_253136_());
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(graphics);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
        this.m_280072_(graphics, mouseX, mouseY);
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        if (mouseX >= this.f_97735_ + 16 && mouseX <= this.f_97735_ + this.f_97726_ - 16
                && mouseY >= this.contentTop() - 4 && mouseY <= this.contentBottom()
                && this.maxScroll() > 0) {
            // One wheel notch moves 24 pixels, one row, clamped to maxScroll. With 6 sounds
            // maxScroll is 44, so offsets run 0, 24, 44.
            this.scrollOffset = Math.max(0, Math.min(this.maxScroll(), this.scrollOffset - (int) Math.signum(delta) * 24));
            this.applyScroll();
            return true;
        }
        return super.m_6050_(mouseX, mouseY, delta);
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        // A focused text box keeps every key but escape, the inventory key included.
        if (keyCode != 256 && this.m_7222_() instanceof EditBox box && box.m_94204_()) {
            box.m_7933_(keyCode, scanCode, modifiers);
            return true;
        }
        return super.m_7933_(keyCode, scanCode, modifiers);
    }

    @Override
    protected void m_7286_(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        graphics.m_280509_(this.f_97735_, this.f_97736_, this.f_97735_ + this.f_97726_, this.f_97736_ + this.f_97727_, PANEL_EDGE);
        graphics.m_280509_(this.f_97735_ + 3, this.f_97736_ + 3, this.f_97735_ + this.f_97726_ - 3, this.f_97736_ + this.f_97727_ - 3, PANEL_COLOR);
        graphics.m_280509_(this.f_97735_ + 3, this.f_97736_ + 3, this.f_97735_ + this.f_97726_ - 3, this.f_97736_ + 30, HEADER_COLOR);
        // The dark list box reaches 4 past contentBottom, and the smaller box behind the group
        // field sits at the same spot as the EditBox.
        graphics.m_280509_(this.f_97735_ + 16, this.f_97736_ + 40, this.f_97735_ + this.f_97726_ - 16, this.contentBottom() + 4, 0xFF101214);
        graphics.m_280509_(this.f_97735_ + 22, this.f_97736_ + 156, this.f_97735_ + 92, this.f_97736_ + 176, 0xFF101214);
        this.renderScrollBar(graphics);
    }

    @Override
    protected void m_280003_(GuiGraphics graphics, int mouseX, int mouseY) {
        graphics.m_280614_(this.f_96547_, this.f_96539_, 14, 11, TEXT_COLOR, false);
        // The prompt depends on the menu's playsSound flag; the rows and buttons are the same in
        // both cases.
        graphics.m_280056_(this.f_96547_, this.f_97732_.playsSound() ? "Select alarm sound" : "Saved sound for this strobe", 22, 33, MUTED_TEXT_COLOR, false);
        graphics.m_280056_(this.f_96547_, "Group", 22, 146, MUTED_TEXT_COLOR, false);
    }

    private void applyScroll() {
        // Rows step by 24 from contentTop less the offset. At offset 0, with top and bottom at 46
        // and 146 from the panel top, rows at 46, 70, 94 and 118 fit, and the row at 142 ends at
        // 162 and is hidden.
        int y = this.contentTop() - this.scrollOffset;
        for (SoundRow row : this.soundRows) {
            row.selectButton.m_253211_(y);
            row.favoriteButton.m_253211_(y);
            boolean visible = y >= this.contentTop() && y + 20 <= this.contentBottom();
            // Both flags get the same value, so a row is either fully shown or fully hidden.
            row.selectButton.f_93624_ = visible;
            row.selectButton.f_93623_ = visible;
            row.favoriteButton.f_93624_ = visible;
            row.favoriteButton.f_93623_ = visible;
            y += 24;
        }
    }

    private void renderScrollBar(GuiGraphics graphics) {
        int maxScroll = this.maxScroll();
        // Returns when nothing scrolls, which also keeps the division by maxScroll below from
        // dividing by zero.
        if (maxScroll <= 0) {
            return;
        }
        int trackX = this.f_97735_ + this.f_97726_ - 22;
        int trackTop = this.contentTop();
        int trackBottom = this.contentBottom();
        int trackHeight = trackBottom - trackTop;
        // The thumb shrinks as content grows but never below 16 pixels. With 6 sounds, 100 * 100 /
        // 144 gives 69.
        int thumbHeight = Math.max(16, trackHeight * this.visibleRowsHeight() / (this.visibleRowsHeight() + maxScroll));
        // The thumb slides over the track height less its own height. At offset 44 of 44 with a
        // 69-pixel thumb it sits 31 below the top.
        int thumbY = trackTop + (trackHeight - thumbHeight) * this.scrollOffset / maxScroll;
        graphics.m_280509_(trackX, trackTop, trackX + 4, trackBottom, 0xFF050607);
        graphics.m_280509_(trackX, thumbY, trackX + 4, thumbY + thumbHeight, PANEL_EDGE);
    }

    private int contentTop() {
        return this.f_97736_ + 46;
    }

    private int contentBottom() {
        return this.f_97736_ + 146;
    }

    private int visibleRowsHeight() {
        // The list area is 100 pixels with these constants; the floor of 24 keeps it at least one
        // row tall.
        return Math.max(24, this.contentBottom() - this.contentTop());
    }

    private int maxScroll() {
        // Each row takes 24 pixels, so 4 sounds (96 pixels) fit and scrolling starts at 5.
        int contentHeight = this.soundRows.size() * 24;
        return Math.max(0, contentHeight - this.visibleRowsHeight());
    }

    private void saveGroup() {
        // Parses the box text with the FireAlarmGroups call that matches displayGroup, and sends
        // it for the alarm's position.
        FireAlarmNetworking.sendToServer(new BlockGroupUpdatePacket(this.f_97732_.getAlarmPos(), FireAlarmGroups.parseDisplayGroup(this.groupBox.m_94155_())));
    }

    private void saveGroupAndClose() {
        this.saveGroup();
        this.m_7379_();
    }

    private record SoundRow(Button selectButton, Button favoriteButton) {
    }
}

/*
 * Client screen for the crafting menu, with two panels. The left panel holds the 3x3 grid, the
 * result slot and a Craft button. The right panel lists recipes, which a search box filters by
 * result name or id. Clicking a row sets the menu's selected index, which drives the selected
 * name, the row highlight and the dimmed ingredient hints drawn into empty grid slots. The Craft
 * button ignores the grid and sends the block position and the selected recipe id to the server.
 * listScroll counts rows hidden above the filtered list and is clamped both on scroll and whenever
 * a search is applied.
 */
package com.tallezo.firealarm;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;

public class FireAlarmCraftingScreen extends AbstractContainerScreen<FireAlarmCraftingMenu> {
    private static final int PANEL_COLOR = 0xFF202124;
    private static final int PANEL_EDGE = 0xFF5F6368;
    private static final int HEADER_COLOR = 0xFFB71C1C;
    private static final int TEXT_COLOR = 0xFFE8EAED;
    private static final int MUTED_TEXT_COLOR = 0xFFB0B4B9;
    private static final int SIDE_PANEL_COLOR = 0xFF181A1D;
    private static final int SLOT_DARK = 0xFF050607;
    private static final int SLOT_FILL = 0xFF303236;

    private EditBox searchBox;
    private int listScroll;

    public FireAlarmCraftingScreen(FireAlarmCraftingMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        // The 318 by 236 panel is drawn from f_97735_, f_97736_. The label at (28, 135) sits just
        // above the inventory rows, which the menu places from y 148.
        this.f_97726_ = 318;
        this.f_97727_ = 236;
        this.f_97730_ = 28;
        this.f_97731_ = 135;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        // filteredEntries reads this box on every draw, click and scroll, so typing needs no
        // separate listener.
        searchBox = new EditBox(this.f_96547_, f_97735_ + 205, f_97736_ + 38, 96, 18, Component.m_237113_("Search"));
        searchBox.m_94199_(40);
        m_142416_(searchBox);
        m_142416_(Button.m_253074_(Component.m_237113_("Craft"), button -> craftSelected())
                .m_252987_(f_97735_ + 125, f_97736_ + 104, 52, 18)
                .m_253136_());
    }

    // Crafts the selected recipe straight from the inventory.
    private void craftSelected() {
        FireAlarmCraftingRecipes.Entry entry = this.f_97732_.selectedEntry();
        if (entry != null) {
            // Only the position and recipe id are sent. When selectedEntry is null, nothing is
            // sent at all.
            FireAlarmNetworking.sendToServer(new FireAlarmCraftingCraftPacket(this.f_97732_.getPos(), entry.id()));
        }
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        m_280273_(graphics);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
        // The side list and the hints are drawn after super, so they appear over the panel and
        // slots; m_280072_ runs last.
        renderSidePanel(graphics, mouseX, mouseY);
        renderRecipeHint(graphics, mouseX, mouseY);
        m_280072_(graphics, mouseX, mouseY);
    }

    @Override
    protected void m_7286_(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        // Three fills are layered in order: the edge colour over the whole panel, the body inset
        // by 3 px, then the red header band down to y + 28.
        graphics.m_280509_(f_97735_, f_97736_, f_97735_ + f_97726_, f_97736_ + f_97727_, PANEL_EDGE);
        graphics.m_280509_(f_97735_ + 3, f_97736_ + 3, f_97735_ + f_97726_ - 3, f_97736_ + f_97727_ - 3, PANEL_COLOR);
        graphics.m_280509_(f_97735_ + 3, f_97736_ + 3, f_97735_ + f_97726_ - 3, f_97736_ + 28, HEADER_COLOR);

        graphics.m_280509_(f_97735_ + 18, f_97736_ + 36, f_97735_ + 184, f_97736_ + 126, SIDE_PANEL_COLOR);
        graphics.m_280509_(f_97735_ + 198, f_97736_ + 34, f_97735_ + 308, f_97736_ + 224, SIDE_PANEL_COLOR);

        // The frames start one pixel up and left of the menu's slot coordinates (36, 50) and (128,
        // 68). drawSlot's dark border adds one more pixel outward.
        drawSlotGrid(graphics, f_97735_ + 35, f_97736_ + 49, 3, 3);
        drawSlot(graphics, f_97735_ + 127, f_97736_ + 67);
        graphics.m_280056_(this.f_96547_, "->", f_97735_ + 103, f_97736_ + 73, MUTED_TEXT_COLOR, false);
        graphics.m_280056_(this.f_96547_, "Put items here", f_97735_ + 35, f_97736_ + 111, MUTED_TEXT_COLOR, false);
        graphics.m_280056_(this.f_96547_, "Take result", f_97735_ + 121, f_97736_ + 91, MUTED_TEXT_COLOR, false);
    }

    @Override
    protected void m_280003_(GuiGraphics graphics, int mouseX, int mouseY) {
        // Coordinates here have no f_97735_ or f_97736_ added, unlike the other draw methods. The
        // selected name is trimmed to 166 px, the left panel's width.
        graphics.m_280614_(this.f_96547_, this.f_96539_, 12, 10, TEXT_COLOR, false);
        graphics.m_280056_(this.f_96547_, "Inventory", this.f_97730_, this.f_97731_, MUTED_TEXT_COLOR, false);
        FireAlarmCraftingRecipes.Entry entry = this.f_97732_.selectedEntry();
        String selected = entry == null ? "Select an item" : trimToWidth(entry.result().m_41786_().getString(), 166);
        graphics.m_280056_(this.f_96547_, selected, 22, 38, TEXT_COLOR, false);
        graphics.m_280056_(this.f_96547_, "Fire items", 205, 21, TEXT_COLOR, false);
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // Only button 0 selects. The rows match renderSidePanel: 8 visible, 19 px apart, 18 tall,
        // between x + 203 and x + 303.
        if (button == 0) {
            List<FireAlarmCraftingRecipes.Entry> entries = filteredEntries();
            int startY = f_97736_ + 62;
            for (int row = 0; row < 8; row++) {
                int index = listScroll + row;
                if (index >= entries.size()) {
                    break;
                }
                int y = startY + row * 19;
                if (mouseX >= f_97735_ + 203 && mouseX <= f_97735_ + 303 && mouseY >= y && mouseY < y + 18) {
                    // The row index points into the filtered list, so indexOf maps it back to the
                    // full list. For example, with listScroll 2 the third row is filtered index 4.
                    // indexOf finds it because filteredEntries holds the same Entry objects.
                    this.f_97732_.setSelectedIndex(this.f_97732_.getEntries().indexOf(entries.get(index)));
                    return true;
                }
            }
        }
        return super.m_6375_(mouseX, mouseY, button);
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        // Moves one row per wheel event and clamps to 0 through size - 8. With 12 matches,
        // listScroll ranges from 0 to 4.
        if (mouseX >= f_97735_ + 198 && mouseX <= f_97735_ + 308 && mouseY >= f_97736_ + 58 && mouseY <= f_97736_ + 224) {
            int maxScroll = Math.max(0, filteredEntries().size() - 8);
            listScroll = Math.max(0, Math.min(maxScroll, listScroll - (int) Math.signum(delta)));
            return true;
        }
        return super.m_6050_(mouseX, mouseY, delta);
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

    private void renderSidePanel(GuiGraphics graphics, int mouseX, int mouseY) {
        List<FireAlarmCraftingRecipes.Entry> entries = filteredEntries();
        int startY = f_97736_ + 62;
        for (int row = 0; row < 8; row++) {
            int index = listScroll + row;
            if (index >= entries.size()) {
                break;
            }
            FireAlarmCraftingRecipes.Entry entry = entries.get(index);
            int y = startY + row * 19;
            // Compared by identity with the menu's selected entry, which is the same object in
            // both lists.
            boolean selected = this.f_97732_.selectedEntry() == entry;
            int rowColor = selected ? 0xFF4A2020 : 0xFF242629;
            graphics.m_280509_(f_97735_ + 203, y, f_97735_ + 303, y + 18, rowColor);
            graphics.m_280480_(entry.result(), f_97735_ + 205, y + 1);
            graphics.m_280056_(this.f_96547_, trimToWidth(entry.result().m_41786_().getString(), 72), f_97735_ + 224, y + 5, TEXT_COLOR, false);
        }
        if (entries.isEmpty()) {
            graphics.m_280056_(this.f_96547_, "No matches", f_97735_ + 220, f_97736_ + 86, MUTED_TEXT_COLOR, false);
        }
    }

    // Draws dimmed ghost items of the selected recipe into empty grid slots.
    private void renderRecipeHint(GuiGraphics graphics, int mouseX, int mouseY) {
        FireAlarmCraftingRecipes.Entry entry = this.f_97732_.selectedEntry();
        if (entry == null) {
            return;
        }
        List<Ingredient> ingredients = entry.ingredients();
        for (int i = 0; i < ingredients.size(); i++) {
            // Ingredients are laid out row by row at the recipe's width. With width 2, i = 3 gives
            // x 1, y 1 and grid slot 4. Math.max keeps a zero width from dividing by zero.
            int x = i % Math.max(1, entry.width());
            int y = i / Math.max(1, entry.width());
            if (x >= 3 || y >= 3 || ingredients.get(i).m_43947_()) {
                continue;
            }
            int slotIndex = x + y * 3;
            // Menu slots 0 to 8 are the grid, so this skips cells that already hold an item.
            if (this.f_97732_.m_38853_(slotIndex).m_6657_()) {
                continue;
            }
            ItemStack[] stacks = ingredients.get(i).m_43908_();
            if (stacks.length == 0) {
                continue;
            }
            int itemX = f_97735_ + 36 + x * 18;
            int itemY = f_97736_ + 50 + y * 18;
            // Only the first item the ingredient lists is shown, and a translucent black square
            // with alpha 0x99 then dims it.
            graphics.m_280203_(stacks[0], itemX, itemY);
            graphics.m_280509_(itemX, itemY, itemX + 16, itemY + 16, 0x99000000);
        }
    }

    private List<FireAlarmCraftingRecipes.Entry> filteredEntries() {
        // Before m_7856_ has run, searchBox is null and the full list is used.
        String query = searchBox == null ? "" : searchBox.m_94155_().trim().toLowerCase(Locale.ROOT);
        if (query.isEmpty()) {
            return this.f_97732_.getEntries();
        }

        List<FireAlarmCraftingRecipes.Entry> filtered = new ArrayList<>();
        for (FireAlarmCraftingRecipes.Entry entry : this.f_97732_.getEntries()) {
            String name = entry.result().m_41786_().getString().toLowerCase(Locale.ROOT);
            String id = entry.id().toString().toLowerCase(Locale.ROOT);
            if (name.contains(query) || id.contains(query)) {
                filtered.add(entry);
            }
        }
        // This pulls listScroll back when a narrower search leaves fewer rows; for example, 3
        // matches force it to 0. An empty query returns the menu's list before reaching this
        // clamp.
        listScroll = Math.min(listScroll, Math.max(0, filtered.size() - 8));
        return filtered;
    }

    private void drawSlotGrid(GuiGraphics graphics, int x, int y, int width, int height) {
        for (int row = 0; row < height; row++) {
            for (int column = 0; column < width; column++) {
                drawSlot(graphics, x + column * 18, y + row * 18);
            }
        }
    }

    private void drawSlot(GuiGraphics graphics, int x, int y) {
        graphics.m_280509_(x - 1, y - 1, x + 17, y + 17, SLOT_DARK);
        graphics.m_280509_(x, y, x + 16, y + 16, SLOT_FILL);
    }

    private String trimToWidth(String text, int maxWidth) {
        if (this.f_96547_.m_92895_(text) <= maxWidth) {
            return text;
        }
        String ellipsis = "...";
        String trimmed = text;
        // Drops one character at a time until the text plus the ellipsis fits. If nothing fits,
        // only the ellipsis is returned.
        while (!trimmed.isEmpty() && this.f_96547_.m_92895_(trimmed + ellipsis) > maxWidth) {
            trimmed = trimmed.substring(0, trimmed.length() - 1);
        }
        return trimmed + ellipsis;
    }
}

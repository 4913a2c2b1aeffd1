// Stand-in for Minecraft 1.20.1's ItemStack: only what the Fire Alarm mod uses.
package net.minecraft.world.item;

import net.minecraft.network.chat.Component;
import net.minecraft.world.level.ItemLike;
import org.jetbrains.annotations.Nullable;

public final class ItemStack {
    public static final ItemStack f_41583_ = new ItemStack((Item) null, 0);

    @Nullable
    private final Item item;
    private int count;

    public ItemStack(ItemLike item) {
        this(item, 1);
    }

    /** Host side: a stack of count items. */
    public ItemStack(@Nullable ItemLike item, int count) {
        this.item = (Item) item;
        this.count = count;
    }

    public boolean m_41619_() {
        return this == f_41583_ || item == null || item == Items.AIR || count <= 0;
    }

    public Item m_41720_() {
        return m_41619_() ? Items.AIR : item;
    }

    public ItemStack m_41777_() {
        return m_41619_() ? f_41583_ : new ItemStack(item, count);
    }

    public void m_41774_(int amount) {
        setCount(count - amount);
    }

    public Component m_41786_() {
        return Component.m_237115_(m_41720_().getDescriptionId());
    }

    public boolean m_150930_(Item other) {
        return m_41720_() == other;
    }

    /** Host side: number of items. */
    public int getCount() {
        return m_41619_() ? 0 : count;
    }

    /** Host side: sets the number of items (the empty stack stays empty). */
    public void setCount(int count) {
        if (this != f_41583_) {
            this.count = count;
        }
    }

    /** Host side: adds amount items. */
    public void grow(int amount) {
        setCount(count + amount);
    }

    /** Host side: takes up to amount items off this stack into a new stack. */
    public ItemStack split(int amount) {
        int taken = Math.min(amount, getCount());
        ItemStack part = taken <= 0 ? f_41583_ : new ItemStack(item, taken);
        m_41774_(taken);
        return part;
    }

    /** Host side: the item's stack size. */
    public int getMaxStackSize() {
        return m_41720_().getMaxStackSize();
    }

    /** Host side: same item (counts may differ). */
    public static boolean isSameItem(ItemStack a, ItemStack b) {
        return a.m_41720_() == b.m_41720_();
    }

    /** Host side: same item and count, or both empty. */
    public static boolean matches(ItemStack a, ItemStack b) {
        return a.m_41619_() && b.m_41619_() || a.m_41720_() == b.m_41720_() && a.getCount() == b.getCount();
    }
}

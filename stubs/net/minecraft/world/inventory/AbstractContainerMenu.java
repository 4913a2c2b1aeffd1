// Stand-in for Minecraft 1.20.1's AbstractContainerMenu: only what the Fire Alarm mod uses.
package net.minecraft.world.inventory;

import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import org.jetbrains.annotations.Nullable;

public abstract class AbstractContainerMenu {
    public final NonNullList<Slot> f_38839_ = NonNullList.create();
    public final int f_38840_;
    @Nullable
    private final MenuType<?> menuType;
    private ItemStack carried = ItemStack.f_41583_;
    /** Host side: the client copy of this menu; m_38946_ copies changed slot stacks into it, as the game's sync does. */
    @Nullable
    public AbstractContainerMenu remoteMenu;

    protected AbstractContainerMenu(@Nullable MenuType<?> type, int containerId) {
        this.menuType = type;
        this.f_38840_ = containerId;
    }

    /** Host side: the type this menu was made with. */
    @Nullable
    public MenuType<?> getType() {
        return menuType;
    }

    public abstract boolean m_6875_(Player player);

    public abstract ItemStack m_7648_(Player player, int slotIndex);

    protected Slot m_38897_(Slot slot) {
        f_38839_.add(slot);
        return slot;
    }

    public Slot m_38853_(int index) {
        return f_38839_.get(index);
    }

    public void m_6199_(Container container) {
        m_38946_();
    }

    public void m_38946_() {
        AbstractContainerMenu remote = remoteMenu;
        if (remote == null) {
            return;
        }
        for (int i = 0; i < f_38839_.size() && i < remote.f_38839_.size(); i++) {
            ItemStack stack = f_38839_.get(i).m_7993_();
            Slot remoteSlot = remote.f_38839_.get(i);
            if (!ItemStack.matches(stack, remoteSlot.m_7993_())) {
                remoteSlot.m_5852_(stack.m_41777_());
            }
        }
    }

    // A stack still on the cursor goes back to the player's inventory, or is dropped when it does not fit.
    public void m_6877_(Player player) {
        // The game does this only for a server player, and drops the stack for a dead or
        // disconnected one.
        if (!carried.m_41619_()) {
            player.m_150109_().m_150079_(carried);
            carried = ItemStack.f_41583_;
        }
    }

    // Moves the stack into slots startIndex..endIndex-1 (backwards when reverse): first onto stacks of the same item,
    // then into empty slots. True when anything moved.
    protected boolean m_38903_(ItemStack stack, int startIndex, int endIndex, boolean reverse) {
        int before = stack.getCount();
        for (boolean intoEmpty : new boolean[] {false, true}) {
            for (int n = 0; n < endIndex - startIndex && !stack.m_41619_(); n++) {
                Slot slot = f_38839_.get(reverse ? endIndex - 1 - n : startIndex + n);
                ItemStack target = slot.m_7993_();
                // Every empty slot in range may take a part; the game fills just the first.
                if (intoEmpty && target.m_41619_() && slot.m_5857_(stack)) {
                    slot.m_5852_(stack.split(slot.getMaxStackSize(stack)));
                } else if (!intoEmpty && !target.m_41619_() && ItemStack.isSameItem(stack, target)) {
                    int moved = Math.max(0, Math.min(stack.getCount(), slot.getMaxStackSize(stack) - target.getCount()));
                    target.grow(moved);
                    stack.m_41774_(moved);
                }
            }
        }
        return stack.getCount() < before;
    }

    /**
     * Host side: a left click on a slot, like the game's pickup click: takes the slot's stack onto the cursor
     * (running the slot's m_142406_ onTake), or puts the cursor stack into an empty slot.
     */
    public void clickSlot(int index, Player player) {
        Slot slot = f_38839_.get(index);
        ItemStack inSlot = slot.m_7993_();
        if (carried.m_41619_()) {
            if (!inSlot.m_41619_() && slot.m_8010_(player)) {
                carried = take(slot, player);
            }
        } else if (inSlot.m_41619_()) {
            if (slot.m_5857_(carried)) {
                slot.m_5852_(carried.split(Math.min(carried.getCount(), slot.getMaxStackSize(carried))));
            }
        }
        if (carried.m_41619_()) {
            carried = ItemStack.f_41583_;
        }
        m_38946_();
    }

    private static ItemStack take(Slot slot, Player player) {
        ItemStack taken = slot.m_7993_();
        slot.m_5852_(ItemStack.f_41583_);
        slot.m_142406_(player, taken);
        return taken;
    }
}

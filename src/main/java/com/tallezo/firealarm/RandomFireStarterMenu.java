/*
 * Holds a random fire starter's position and its settings (range, interval, fire size, group and
 * enabled flag) for the settings screen, and has no item slots. The server builds it from values
 * passed in directly, while fromNetwork rebuilds it on the client from a buffer. The values are
 * fixed when the menu opens, and edits reach the server through the update packets instead.
 */
package com.tallezo.firealarm;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;

public class RandomFireStarterMenu extends AbstractContainerMenu {
    private final BlockPos pos;
    private final int rangeBlocks;
    private final int intervalSeconds;
    private final int fireSize;
    private final int group;
    private final boolean enabled;

    public RandomFireStarterMenu(int containerId, Inventory inventory, BlockPos pos, int rangeBlocks, int intervalSeconds, int fireSize, int group, boolean enabled) {
        super(FireAlarmMod.RANDOM_FIRE_STARTER_MENU.get(), containerId);
        this.pos = pos;
        this.rangeBlocks = rangeBlocks;
        this.intervalSeconds = intervalSeconds;
        this.fireSize = fireSize;
        this.group = group;
        this.enabled = enabled;
    }

    /**
     * Reads the position, then four ints for range, interval, size and group, then the enabled
     * flag; whatever writes the opening buffer must use exactly this order and these types.
     */
    public static RandomFireStarterMenu fromNetwork(int containerId, Inventory inventory, FriendlyByteBuf buffer) {
        return new RandomFireStarterMenu(
                containerId,
                inventory,
                buffer.m_130135_(),
                buffer.m_130242_(),
                buffer.m_130242_(),
                buffer.m_130242_(),
                buffer.m_130242_(),
                buffer.readBoolean()
        );
    }

    /**
     * Keeps the menu open only while the block at pos is still a RandomFireStarterBlock and the
     * player stays inside the same 64.0 bound that the update packet applies.
     */
    @Override
    public boolean m_6875_(Player player) {
        return player.m_9236_().m_8055_(pos).m_60734_() instanceof RandomFireStarterBlock
                && player.m_20275_(pos.m_123341_() + 0.5D, pos.m_123342_() + 0.5D, pos.m_123343_() + 0.5D) <= 64.0D;
    }

    /**
     * There are no slots, so a shift-click never moves anything and always yields the empty stack.
     */
    @Override
    public ItemStack m_7648_(Player player, int index) {
        return ItemStack.f_41583_;
    }

    public BlockPos getPos() {
        return pos;
    }

    public int getRangeBlocks() {
        return rangeBlocks;
    }

    public int getIntervalSeconds() {
        return intervalSeconds;
    }

    public int getFireSize() {
        return fireSize;
    }

    public int getGroup() {
        return group;
    }

    public boolean isEnabled() {
        return enabled;
    }
}

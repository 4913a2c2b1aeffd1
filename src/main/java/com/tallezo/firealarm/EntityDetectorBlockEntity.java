/*
 * Stores a detector's target entity type and allowed count, counts matching entities around it on
 * the server, and raises an alarm for its group when the count goes over the limit. serverTick is
 * the only place the counting happens. The setters, NBT load and save, and the menu methods all
 * feed or expose the same target and amount fields. The device name lives in the block entity's
 * persistent data rather than in m_183515_, and triggered is kept only in memory.
 */
package com.tallezo.firealarm;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.registries.ForgeRegistries;

import org.jetbrains.annotations.Nullable;

public class EntityDetectorBlockEntity extends BlockEntity implements MenuProvider {
    private static final int CHECK_INTERVAL_TICKS = 20;
    private static final String TARGET_ENTITY_TAG = "TargetEntity";
    private static final String ALLOWED_AMOUNT_TAG = "AllowedAmount";
    private static final String NAME_TAG = "DeviceName";

    /**
     * Counts down once per tick and starts at 0, so the first server tick after load already runs
     * a check when a target is set.
     */
    private int checkCooldown;
    @Nullable
    private ResourceLocation targetEntity;
    private int allowedAmount;
    /**
     * Result of the last check; it is not saved, so after a reload it starts false and the next
     * over-limit check activates the group again.
     */
    private boolean triggered;

    public EntityDetectorBlockEntity(BlockPos pos, BlockState state) {
        super(FireAlarmMod.ENTITY_DETECTOR_BLOCK_ENTITY.get(), pos, state);
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, EntityDetectorBlockEntity detector) {
        // Registration happens on every tick, before the cooldown check, whether or not a target
        // is set.
        FireSystemDeviceIndex.register(level, pos);
        int group = FireAlarmGroups.groupOf(state);
        detector.checkCooldown--;
        // While no target is set the cooldown keeps dropping below zero, so setting a target makes
        // the very next tick run a check.
        if (detector.checkCooldown > 0 || detector.targetEntity == null) {
            return;
        }

        // Resetting to 20 gives a check every 20th tick: the next 19 ticks leave the cooldown at
        // 19 down to 1 and return, and the 20th brings it to 0 and runs. The reset comes before
        // the type lookup, so an unknown target is retried on that same schedule.
        detector.checkCooldown = CHECK_INTERVAL_TICKS;
        EntityType<?> type = ForgeRegistries.ENTITY_TYPES.getValue(detector.targetEntity);
        if (type == null) {
            return;
        }

        // The search box is built from the detector's own position and this configured range.
        int range = FireAlarmSettings.intValue("entityDetectorRange", FireAlarmConfig.ENTITY_DETECTOR_RANGE);
        AABB area = new AABB(pos).m_82400_(range);
        int count = level.m_6443_(Entity.class, area, entity -> entity.m_6084_() && entity.m_6095_() == type).size();
        boolean wasTriggered = detector.triggered;
        // Triggering needs strictly more than allowedAmount: with an allowed amount of 2, two
        // matching entities leave it false and three set it.
        detector.triggered = count > detector.allowedAmount;

        // Activate only when the count first goes over the allowed amount
        if (detector.triggered && !wasTriggered) {
            EStopIndexActivation.activate(level, pos, group);
        }
    }

    public void setTargetEntity(ResourceLocation targetEntity) {
        this.targetEntity = targetEntity;
        this.m_6596_();
    }

    public void setTargetEntityId(String targetEntityId) {
        // The string goes through ResourceLocation.m_135820_, and its result replaces the target
        // as it is.
        this.targetEntity = ResourceLocation.m_135820_(targetEntityId);
        this.m_6596_();
    }

    public String getTargetEntityId() {
        // An unset target is reported as an empty string, which is what the menu and writeMenuData
        // carry.
        return this.targetEntity == null ? "" : this.targetEntity.toString();
    }

    public int getAllowedAmount() {
        return this.allowedAmount;
    }

    public boolean isTriggered() {
        return this.triggered;
    }

    public String getDeviceName() {
        String name = this.getPersistentData().m_128461_(NAME_TAG);
        // A missing or blank stored name falls back to defaultName, so a detector at 10, 64, -3
        // shows as "Entity Detector 10 64 -3".
        return name.isBlank() ? defaultName() : name;
    }

    public void setDeviceName(String name) {
        // Whitespace is trimmed first. A name that is blank after trimming removes the stored tag,
        // and any other name is cut to its first 64 characters.
        String trimmed = name.trim();
        if (trimmed.isBlank()) {
            this.getPersistentData().m_128473_(NAME_TAG);
        } else {
            this.getPersistentData().m_128359_(NAME_TAG, trimmed.substring(0, Math.min(trimmed.length(), 64)));
        }
        this.m_6596_();
    }

    private String defaultName() {
        return "Entity Detector " + this.f_58858_.m_123341_() + " " + this.f_58858_.m_123342_() + " " + this.f_58858_.m_123343_();
    }

    public void setAllowedAmount(int allowedAmount) {
        // Negative amounts are raised to 0, the same floor m_142466_ applies when loading.
        this.allowedAmount = Math.max(0, allowedAmount);
        this.m_6596_();
    }

    @Override
    public Component m_5446_() {
        return Component.m_237113_("Entity Detector");
    }

    @Nullable
    @Override
    public AbstractContainerMenu m_7208_(int containerId, Inventory inventory, Player player) {
        return new EntityDetectorMenu(
            containerId,
            inventory,
            this.m_58899_(),
            this.getTargetEntityId(),
            this.allowedAmount,
            this.getDeviceName(),
            FireAlarmGroups.groupOf(this.m_58900_())
        );
    }

    /**
     * Writes position, target id, amount, name and group in the order
     * EntityDetectorMenu.fromNetwork reads them; these match the values m_7208_ gives the
     * server-side menu.
     */
    public void writeMenuData(FriendlyByteBuf buffer) {
        buffer.m_130064_(this.m_58899_());
        buffer.m_130070_(this.getTargetEntityId());
        buffer.m_130130_(this.allowedAmount);
        buffer.m_130070_(this.getDeviceName());
        buffer.m_130130_(FireAlarmGroups.groupOf(this.m_58900_()));
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        // With no target the key is left out, and m_142466_ reads that absence back as no target.
        if (this.targetEntity != null) {
            tag.m_128359_(TARGET_ENTITY_TAG, this.targetEntity.toString());
        }
        tag.m_128405_(ALLOWED_AMOUNT_TAG, this.allowedAmount);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        // Cleared first so that a tag without the target key does not keep a target from before
        // the load.
        this.targetEntity = null;
        if (tag.m_128441_(TARGET_ENTITY_TAG)) {
            this.targetEntity = ResourceLocation.m_135820_(tag.m_128461_(TARGET_ENTITY_TAG));
        }
        this.allowedAmount = Math.max(0, tag.m_128451_(ALLOWED_AMOUNT_TAG));
    }
}

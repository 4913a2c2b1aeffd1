/*
 * Defines a bare entity that CameraFocusScreen spawns into the client level and re-places each
 * tick at a camera entry's anchor. Its define, read and save hooks are empty, so it keeps no data
 * of its own. Its tick only sets motion to Vec3.f_82478_. The constructor flags and the
 * constant-returning overrides fix its behaviour, so no per-instance state decides it.
 */
package com.tallezo.firealarm;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class CameraFeedEntity extends Entity {
    /**
     * Both constructors run this one, so every instance gets the same flags whichever constructor
     * built it.
     */
    public CameraFeedEntity(EntityType<? extends CameraFeedEntity> type, Level level) {
        super(type, level);
        this.f_19794_ = true;
        this.f_19850_ = false;
        this.m_20242_(true);
        this.m_20331_(true);
        this.m_20225_(true);
    }

    public CameraFeedEntity(Level level) {
        this(FireAlarmMod.CAMERA_FEED_ENTITY.get(), level);
    }

    @Override
    protected void m_8097_() {
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
    }

    @Override
    public void m_8119_() {
        // The superclass tick is not called, so this motion reset is the only per-tick work.
        this.m_20256_(Vec3.f_82478_);
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return new ClientboundAddEntityPacket(this);
    }

    @Override
    public boolean m_20068_() {
        return true;
    }

    @Override
    public boolean m_6094_() {
        return false;
    }

    @Override
    public boolean m_5829_() {
        return false;
    }

    @Override
    public boolean m_6051_() {
        return false;
    }

    @Override
    protected boolean m_6093_() {
        return false;
    }

    @Override
    public float m_20236_(Pose pose) {
        return 0.0F;
    }
}

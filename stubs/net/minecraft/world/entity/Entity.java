// Stand-in for Minecraft 1.20.1's Entity: only what the Fire Alarm mod uses.
package net.minecraft.world.entity;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    public boolean f_19794_;
    public boolean f_19850_;
    public double f_19854_;
    public double f_19855_;
    public double f_19856_;
    public float f_19859_;
    public float f_19860_;

    private final EntityType<?> type;
    private Level level;
    private double x;
    private double y;
    private double z;
    private float yRot;
    private float xRot;
    private boolean shiftKeyDown;
    private boolean removed;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        m_8097_();
    }

    public Level m_9236_() {
        return level;
    }

    public EntityType<?> m_6095_() {
        return type;
    }

    public double m_20185_() {
        return x;
    }

    public double m_20186_() {
        return y;
    }

    public double m_20189_() {
        return z;
    }

    public void m_6034_(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public double m_20275_(double x, double y, double z) {
        double dx = this.x - x;
        double dy = this.y - y;
        double dz = this.z - z;
        return dx * dx + dy * dy + dz * dz;
    }

    public boolean m_6144_() {
        return shiftKeyDown;
    }

    // Host-side: sneaking on or off (what the shift key does).
    public void setShiftKeyDown(boolean shiftKeyDown) {
        this.shiftKeyDown = shiftKeyDown;
    }

    public boolean m_6084_() {
        return !removed;
    }

    // Host-side: true once discarded.
    public boolean isRemoved() {
        return removed;
    }

    public void m_146870_() {
        removed = true;
    }

    public void m_20242_(boolean noGravity) {
    }

    public boolean m_20068_() {
        return false;
    }

    public void m_20331_(boolean invulnerable) {
    }

    public void m_20225_(boolean silent) {
    }

    public void m_20256_(Vec3 deltaMovement) {
    }

    public void m_146922_(float yRot) {
        this.yRot = yRot;
    }

    public void m_146926_(float xRot) {
        this.xRot = xRot;
    }

    public float getYRot() {
        return yRot;
    }

    public float getXRot() {
        return xRot;
    }

    // Host-side: the horizontal direction the entity looks towards (from its yaw, as in the game).
    public Direction getDirection() {
        return Direction.fromYRot(yRot);
    }

    public void m_5616_(float yHeadRot) {
    }

    public void m_5618_(float yBodyRot) {
    }

    // Host-side: the box the entity takes up (its type's width and height around its feet position).
    public AABB getBoundingBox() {
        double halfWidth = type.getWidth() / 2.0;
        double height = type.getHeight();
        return new AABB(x - halfWidth, y, z - halfWidth, x + halfWidth, y + height, z + halfWidth);
    }

    protected abstract void m_8097_();

    protected abstract void m_7378_(CompoundTag tag);

    protected abstract void m_7380_(CompoundTag tag);

    // One tick: nothing moves (no physics in the stand-in).
    public void m_8119_() {
    }

    public abstract Packet<ClientGamePacketListener> m_5654_();

    public boolean m_6094_() {
        return false;
    }

    public boolean m_5829_() {
        return false;
    }

    // No fire on entities in the stand-in, so nothing burns.
    public boolean m_6051_() {
        return false;
    }

    protected boolean m_6093_() {
        return true;
    }

    public float m_20236_(Pose pose) {
        return type.getHeight();
    }
}

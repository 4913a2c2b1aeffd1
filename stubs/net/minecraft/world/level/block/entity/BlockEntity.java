// Stand-in for Minecraft 1.20.1's BlockEntity: only what the Fire Alarm mod uses.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.extensions.IForgeBlockEntity;

import org.jetbrains.annotations.Nullable;

public abstract class BlockEntity implements IForgeBlockEntity {
    private static final String FORGE_DATA = "ForgeData";

    private final BlockEntityType<?> type;
    @Nullable
    protected Level f_58857_;
    protected final BlockPos f_58858_;
    private BlockState blockState;
    @Nullable
    private CompoundTag persistentData;

    public BlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        this.type = type;
        this.f_58858_ = pos.m_7949_();
        this.blockState = state;
    }

    public BlockPos m_58899_() {
        return f_58858_;
    }

    public BlockState m_58900_() {
        return blockState;
    }

    // Marks the block entity as needing to be saved (the stand-in saves on request only).
    public void m_6596_() {
    }

    // Forge: extra data of other mods, saved under "ForgeData".
    @Override
    public CompoundTag getPersistentData() {
        if (persistentData == null) {
            persistentData = new CompoundTag();
        }
        return persistentData;
    }

    protected void m_183515_(CompoundTag tag) {
        if (persistentData != null) {
            tag.put(FORGE_DATA, persistentData.copy());
        }
    }

    public void m_142466_(CompoundTag tag) {
        if (tag.m_128441_(FORGE_DATA)) {
            persistentData = tag.getCompound(FORGE_DATA).copy();
        }
    }

    // Host-side: everything m_183515_ writes, in a fresh tag.
    public CompoundTag saveToTag() {
        CompoundTag tag = new CompoundTag();
        m_183515_(tag);
        return tag;
    }

    // Host-side: the level keeps these up to date.
    public BlockEntityType<?> getType() {
        return type;
    }

    public void setLevel(Level level) {
        this.f_58857_ = level;
    }

    public void setBlockState(BlockState state) {
        this.blockState = state;
    }
}

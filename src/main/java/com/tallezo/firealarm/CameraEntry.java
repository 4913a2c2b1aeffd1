/*
 * Camera name, position and facing as sent over the network. read must consume the fields in the
 * order write emits them: name, position, direction.
 */
package com.tallezo.firealarm;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.FriendlyByteBuf;

public record CameraEntry(String name, BlockPos pos, Direction facing) {
    public static CameraEntry read(FriendlyByteBuf buffer) {
        return new CameraEntry(
            buffer.m_130277_(),
            buffer.m_130135_(),
            buffer.m_130066_(Direction.class)
        );
    }

    public void write(FriendlyByteBuf buffer) {
        buffer.m_130070_(name);
        buffer.m_130064_(pos);
        buffer.m_130068_(facing);
    }
}

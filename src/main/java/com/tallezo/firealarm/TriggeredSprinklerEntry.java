/*
 * Holds a sprinkler's name, position and type, and writes and reads them on a network buffer in
 * the same order: string, position, string.
 */
package com.tallezo.firealarm;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;

public record TriggeredSprinklerEntry(String name, BlockPos pos, String type)
{
    public static TriggeredSprinklerEntry read(FriendlyByteBuf buffer)
    {
        return new TriggeredSprinklerEntry(buffer.m_130277_(), buffer.m_130135_(), buffer.m_130277_());
    }

    public void write(FriendlyByteBuf buffer)
    {
        buffer.m_130070_(name);
        buffer.m_130064_(pos);
        buffer.m_130070_(type);
    }
}

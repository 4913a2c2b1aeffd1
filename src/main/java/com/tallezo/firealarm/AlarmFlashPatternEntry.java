/*
 * Carries one alarm's position, display name, type label and flash pattern across the network, and
 * read takes the fields in exactly the order write emits them.
 */
package com.tallezo.firealarm;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;

public record AlarmFlashPatternEntry(BlockPos pos, String name, String type, int pattern) {
    /**
     * Reads position, name, type, then pattern. Any change to this order needs the same change in
     * write, or every later field is misread.
     */
    public static AlarmFlashPatternEntry read(FriendlyByteBuf buffer) {
        return new AlarmFlashPatternEntry(
                buffer.m_130135_(),
                buffer.m_130277_(),
                buffer.m_130277_(),
                buffer.m_130242_()
        );
    }

    public void write(FriendlyByteBuf buffer) {
        buffer.m_130064_(this.pos);
        buffer.m_130070_(this.name);
        buffer.m_130070_(this.type);
        buffer.m_130130_(this.pattern);
    }
}

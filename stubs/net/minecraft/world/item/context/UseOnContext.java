// Stand-in for Minecraft 1.20.1's UseOnContext: only what the Fire Alarm mod uses.
package net.minecraft.world.item.context;

import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;

public class UseOnContext {
    private final Player player;
    private final BlockHitResult hitResult;
    private final Level level;

    protected UseOnContext(Level level, Player player, InteractionHand hand, ItemStack itemStack,
            BlockHitResult hitResult) {
        this.player = player;
        this.hitResult = hitResult;
        this.level = level;
    }

    public Direction m_43719_() {
        return hitResult.getDirection();
    }

    public Level m_43725_() {
        return level;
    }

    // The way the player faces, as the game has it.
    public Direction m_8125_() {
        return player.getDirection();
    }
}

// Stand-in for Minecraft 1.20.1's BlockPlaceContext: only what the Fire Alarm mod uses.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

public class BlockPlaceContext extends UseOnContext {
    private final BlockPos relativePos;
    private final boolean replaceClicked;

    // Placing against hit: into the clicked block if that can be replaced, else into its neighbour on the clicked face.
    public BlockPlaceContext(Player player, InteractionHand hand, ItemStack itemStack, BlockHitResult hit) {
        super(player.m_9236_(), player, hand, itemStack, hit);
        this.replaceClicked = replaceable(m_43725_().m_8055_(hit.getBlockPos()));
        this.relativePos = replaceClicked ? hit.getBlockPos() : hit.getBlockPos().m_121945_(hit.getDirection());
    }

    public BlockPos m_8083_() {
        return relativePos;
    }

    // Host-side: whether the target position can take a new block.
    public boolean canPlace() {
        return replaceClicked || replaceable(m_43725_().m_8055_(relativePos));
    }

    // Air, fire and lava give way to a placed block, as in the game.
    private static boolean replaceable(BlockState state) {
        return state.m_60795_() || state.m_60713_(Blocks.f_50083_) || state.m_60713_(Blocks.f_50084_)
            || state.m_60713_(Blocks.f_49991_);
    }
}

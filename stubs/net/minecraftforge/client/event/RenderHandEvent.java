// Stand-in for Forge 47's RenderHandEvent: only what the Fire Alarm mod uses.
package net.minecraftforge.client.event;

import net.minecraft.world.InteractionHand;
import net.minecraftforge.eventbus.api.Event;

/** Fired before a hand is drawn in first person; cancelable (cancelled = the hand is not drawn). */
public class RenderHandEvent extends Event {
    /**
     * The game's event keeps the hand for getHand(); this stub drops it.
     */
    public RenderHandEvent(InteractionHand hand) {
    }
}

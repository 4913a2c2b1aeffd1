// Stand-in for Minecraft 1.20.1's Player: only what the Fire Alarm mod uses.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;

import org.jetbrains.annotations.Nullable;

public abstract class Player extends LivingEntity {
    private static final EntityType<Player> TYPE = EntityType.Builder.<Player>m_20704_((type, level) -> null,
        MobCategory.MISC).m_20699_(0.6F, 1.8F).m_20712_("player");

    static {
        // The game's entity type registry holds the player's type as "minecraft:player".
        ForgeRegistries.ENTITY_TYPES.register(new ResourceLocation("minecraft", "player"), TYPE);
    }

    public final InventoryMenu f_36095_;
    public AbstractContainerMenu f_36096_;
    // Host-side: every message shown to this player (displayClientMessage), in order.
    public final List<Component> messages = new ArrayList<>();

    private final Inventory inventory;
    private final Abilities abilities = new Abilities();
    private ItemStack offhand = ItemStack.f_41583_;

    protected Player(Level level, String name) {
        super(TYPE, level);
        this.inventory = new Inventory(this);
        this.f_36095_ = new InventoryMenu(inventory);
        this.f_36096_ = f_36095_;
    }

    public Inventory m_150109_() {
        return inventory;
    }

    // The main hand is the selected hotbar slot.
    @Override
    public ItemStack m_21120_(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? inventory.getSelected() : offhand;
    }

    @Override
    public void m_21008_(InteractionHand hand, ItemStack stack) {
        if (hand == InteractionHand.MAIN_HAND) {
            inventory.items.set(inventory.selected, stack);
        } else {
            offhand = stack;
        }
    }

    public Abilities m_150110_() {
        return abilities;
    }

    public void m_5661_(Component message, boolean actionBar) {
        messages.add(message);
    }

    // Leaves the stack as an item entity where the player stands.
    @Nullable
    public ItemEntity m_36176_(ItemStack stack, boolean includeThrowerName) {
        if (stack.m_41619_()) {
            return null;
        }
        ItemEntity item = new ItemEntity(m_9236_(), m_20185_(), m_20186_(), m_20189_(), stack);
        m_9236_().m_7967_(item);
        return item;
    }

    // Each tick a server player checks the open menu, and closes it when it is no longer valid.
    @Override
    public void m_8119_() {
        super.m_8119_();
        if (!m_9236_().f_46443_ && f_36096_ != f_36095_ && !f_36096_.m_6875_(this)) {
            closeContainer();
        }
    }

    // Host-side: closes the open menu (its removed() runs) and returns to the inventory menu.
    public void closeContainer() {
        AbstractContainerMenu closing = f_36096_;
        f_36096_ = f_36095_;
        if (closing != f_36095_) {
            closing.m_6877_(this);
        }
    }

    // Host-side: places the block of blockItem against face of the clicked block, as a player's right-click does
    // (BlockPlaceContext, getStateForPlacement, canSurvive, setBlock). Returns where it went, or null if refused.
    @Nullable
    public BlockPos placeBlock(BlockPos clicked, Direction face, Item blockItem) {
        Block block = ((BlockItem) blockItem).getBlock();
        BlockPlaceContext context = new BlockPlaceContext(this, InteractionHand.MAIN_HAND, new ItemStack(blockItem),
            hitOn(clicked, face));
        if (!context.canPlace()) {
            return null;
        }
        BlockPos pos = context.m_8083_();
        BlockState state = block.m_5573_(context);
        if (state == null || !state.m_60710_(m_9236_(), pos)) {
            return null;
        }
        return m_9236_().m_7731_(pos, state, 11) ? pos.m_7949_() : null;
    }

    // Host-side: right-clicks the block at pos on face with the main hand, as the game does (a sneaking player
    // holding an item skips the block's use).
    public InteractionResult useBlock(BlockPos pos, Direction face) {
        boolean holdsSomething = !m_21120_(InteractionHand.MAIN_HAND).m_41619_()
            || !m_21120_(InteractionHand.OFF_HAND).m_41619_();
        if (m_6144_() && holdsSomething) {
            return InteractionResult.PASS;
        }
        return m_9236_().m_8055_(pos).use(m_9236_(), this, InteractionHand.MAIN_HAND, hitOn(pos, face));
    }

    private static BlockHitResult hitOn(BlockPos pos, Direction face) {
        Vec3 location = new Vec3(pos.m_123341_() + 0.5 + face.m_122429_() * 0.5,
            pos.m_123342_() + 0.5 + face.getStepY() * 0.5, pos.m_123343_() + 0.5 + face.m_122431_() * 0.5);
        return new BlockHitResult(location, face, pos.m_7949_(), false);
    }
}

// Stand-in for the game's Player: name, inventory, game mode, stats, item drop and pickup, and player tick events.
package net.minecraft.world.entity.player;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.ForgeEventFactory;

public abstract class Player extends LivingEntity {
    private final String name;
    private final Inventory inventory = new Inventory(this);
    private final Map<ResourceLocation, Integer> stats = new HashMap<>();
    protected GameType gameMode = GameType.SURVIVAL;
    public int f_36078_;
    public int f_36079_;
    public float f_36080_;

    protected Player(Level level, String name) {
        super(EntityType.f_20532_, level);
        this.name = name;
        m_20084_(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)));
    }

    public static AttributeSupplier.Builder m_36340_() {
        return LivingEntity.m_21183_().m_22268_(Attributes.f_22281_, 1.0D).m_22268_(Attributes.f_22279_, 0.1D)
                .m_22266_(Attributes.f_22283_).m_22266_(Attributes.f_22286_);
    }

    public Inventory m_150109_() {
        return inventory;
    }

    public boolean m_7500_() {
        return gameMode == GameType.CREATIVE;
    }

    @Override
    public boolean m_5833_() {
        return gameMode == GameType.SPECTATOR;
    }

    @Override
    public Component m_5446_() {
        return Component.m_237113_(name);
    }

    @Override
    public String m_6302_() {
        return name;
    }

    @Override
    public float m_20192_() {
        // Fixed at the standing value; the game lowers eye height when crouching or swimming.
        return 1.62F;
    }

    @Override
    public SoundSource m_5720_() {
        return SoundSource.PLAYERS;
    }

    @Override
    public ItemStack m_6844_(EquipmentSlot slot) {
        return slot == EquipmentSlot.MAINHAND ? inventory.m_36056_() : super.m_6844_(slot);
    }

    @Override
    public void m_8061_(EquipmentSlot slot, ItemStack stack) {
        if (slot == EquipmentSlot.MAINHAND) inventory.m_6836_(inventory.f_35977_, stack);
        else super.m_8061_(slot, stack);
    }

    public void m_36222_(ResourceLocation stat, int amount) {
        stats.merge(stat, amount, Integer::sum);
    }

    /** Plain getter for the custom stat counters (host/tests). */
    public int getStat(ResourceLocation stat) {
        return stats.getOrDefault(stat, 0);
    }

    /** Adds experience points, levelling up as the progress passes 1. */
    public void m_6756_(int points) {
        f_36080_ += (float) points / m_36323_();
        f_36079_ = (int) Math.max(0L, Math.min(Integer.MAX_VALUE, (long) f_36079_ + points));
        while (f_36080_ >= 1.0F) {
            f_36080_ = (f_36080_ - 1.0F) * m_36323_();
            ++f_36078_;
            f_36080_ /= m_36323_();
        }
        // Negative points only floor progress at 0 here; the game drops levels instead and also
        // adds the points to the score.
        f_36080_ = Math.max(0.0F, f_36080_);
    }

    public int m_36323_() {
        return f_36078_ >= 30 ? 112 + (f_36078_ - 30) * 9 : f_36078_ >= 15 ? 37 + (f_36078_ - 15) * 5 : 7 + f_36078_ * 2;
    }

    /** Drops a stack in front of the player and adds it to the level. */
    public ItemEntity m_36176_(ItemStack stack, boolean includeThrowerName) {
        if (stack.m_41619_()) return null;
        // Unlike the game, no 40-tick pickup delay or thrower is set, so the dropper may collect
        // it again at once.
        ItemEntity item = new ItemEntity(m_9236_(), m_20185_(), m_20188_() - 0.3D, m_20189_(), stack);
        item.m_20256_(m_20154_().m_82490_(0.3D));
        m_9236_().m_7967_(item);
        return item;
    }

    /** Uses the entity with the item in the hand (right click). */
    public InteractionResult m_36157_(Entity entity, InteractionHand hand) {
        // The game also tries the held item on a living entity when this passes.
        return m_5833_() ? InteractionResult.PASS : entity.m_6096_(this, hand);
    }

    @Override
    public boolean m_6673_(DamageSource source) {
        return super.m_6673_(source) || (m_7500_() || m_5833_()) && !source.m_269533_(DamageTypeTags.f_268738_);
    }

    @Override
    public void m_8119_() {
        ForgeEventFactory.onPlayerPreTick(this);
        super.m_8119_();
        ForgeEventFactory.onPlayerPostTick(this);
    }

    /** Moves, then (alive and not spectating) picks up the items it touches. */
    @Override
    public void m_8107_() {
        super.m_8107_();
        if (m_21223_() > 0.0F && !m_5833_()) m_9236_().m_45976_(ItemEntity.class, m_20191_().m_82377_(1.0D, 0.5D, 1.0D)).forEach(item -> item.m_6123_(this));
    }

    /** Dead players stay in the level. */
    @Override
    protected void m_6153_() {
        ++this.f_20919_;
    }
}

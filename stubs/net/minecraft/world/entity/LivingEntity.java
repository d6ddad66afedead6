// Stand-in for the game's LivingEntity: health, attributes, mob effects, equipment, movement by motion, the hurt pipeline and the drops of its loot table on death.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.stats.Stats;
import net.minecraft.tags.TagKey;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.CombatTracker;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.Brain;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.level.ClipContext;
import net.minecraftforge.common.ForgeHooks;
import net.minecraftforge.event.ForgeEventFactory;
import net.minecraftforge.registries.ForgeRegistries;

public abstract class LivingEntity extends Entity {
    private static final TagKey<DamageType> BYPASSES_RESISTANCE =
            TagKey.m_203882_(Registries.f_268580_, ResourceLocation.fromNamespaceAndPath("minecraft", "bypasses_resistance"));
    private final Map<Attribute, AttributeInstance> attributes = new LinkedHashMap<>();
    private final Map<MobEffect, MobEffectInstance> activeEffects = new LinkedHashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private final CombatTracker combatTracker = new CombatTracker();
    private final Brain<?> brain = new Brain<>();
    private float health;
    private float absorption;
    private float lastHurt;
    protected boolean dead;
    public int f_20919_;
    public int f_20916_;
    public float f_20883_;
    public float f_20884_;
    public float f_20885_;
    public float f_20886_;
    @Nullable
    private LivingEntity lastHurtByMob;
    private int lastHurtByMobTimestamp;
    @Nullable
    private Player lastHurtByPlayer;
    private int lastHurtByPlayerTime;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        AttributeSupplier supplier = DefaultAttributes.m_22297_(type);
        (supplier != null ? supplier : m_21183_().m_22265_()).values()
                .forEach((attribute, value) -> attributes.put(attribute, new AttributeInstance(attribute, value)));
        this.health = m_21233_();
    }

    public static AttributeSupplier.Builder m_21183_() {
        return AttributeSupplier.m_22244_().m_22266_(Attributes.f_22276_).m_22266_(Attributes.f_22278_)
                .m_22266_(Attributes.f_22279_).m_22266_(Attributes.f_22284_).m_22266_(Attributes.f_22285_);
    }

    // ---- attributes

    /** The instance for an attribute; one with the attribute's default is made if the type did not list it. */
    public AttributeInstance m_21051_(Attribute attribute) {
        // The game's getAttribute returns null for an attribute the type's supplier did not
        // register.
        return attributes.computeIfAbsent(attribute, a -> new AttributeInstance(a, a.m_22082_()));
    }

    public double m_21133_(Attribute attribute) {
        return m_21051_(attribute).m_22135_();
    }

    public double m_21172_(Attribute attribute) {
        return m_21051_(attribute).m_22115_();
    }

    // ---- health

    public float m_21223_() {
        return health;
    }

    public void m_21153_(float health) {
        this.health = Math.max(0.0F, Math.min(health, m_21233_()));
    }

    public final float m_21233_() {
        return (float) m_21133_(Attributes.f_22276_);
    }

    public void m_5634_(float amount) {
        amount = ForgeEventFactory.onLivingHeal(this, amount);
        if (amount > 0.0F && m_21223_() > 0.0F) m_21153_(m_21223_() + amount);
    }

    public float m_6103_() {
        return absorption;
    }

    public void m_7911_(float amount) {
        this.absorption = Math.max(0.0F, amount);
    }

    @Override
    public boolean m_6084_() {
        return !m_213877_() && m_21223_() > 0.0F;
    }

    public boolean m_21224_() {
        return m_21223_() <= 0.0F;
    }

    public CombatTracker m_21231_() {
        return combatTracker;
    }

    public Brain<?> m_6274_() {
        return brain;
    }

    // ---- mob effects

    public Collection<MobEffectInstance> m_21220_() {
        return Collections.unmodifiableCollection(activeEffects.values());
    }

    public boolean m_21023_(MobEffect effect) {
        return activeEffects.containsKey(effect);
    }

    @Nullable
    public MobEffectInstance m_21124_(MobEffect effect) {
        return activeEffects.get(effect);
    }

    public boolean m_7301_(MobEffectInstance instance) {
        // Every effect is accepted here, unlike the game, where undead mobs refuse regeneration
        // and poison and Forge's applicable-effect event can refuse any effect.
        return true;
    }

    public final boolean m_7292_(MobEffectInstance instance) {
        return m_147207_(instance, null);
    }

    public boolean m_147207_(MobEffectInstance instance, @Nullable Entity source) {
        if (!m_7301_(instance)) return false;
        MobEffectInstance existing = activeEffects.get(instance.m_19544_());
        if (existing == null) {
            activeEffects.put(instance.m_19544_(), instance);
            instance.m_19544_().m_6385_(this, instance.m_19564_());
            return true;
        }
        if (existing.m_19558_(instance)) {
            refreshEffect(existing);
            return true;
        }
        return false;
    }

    public void m_147215_(MobEffectInstance instance, @Nullable Entity source) {
        if (!m_7301_(instance)) return;
        MobEffectInstance previous = activeEffects.put(instance.m_19544_(), instance);
        if (previous != null) previous.m_19544_().m_6386_(this, previous.m_19564_());
        instance.m_19544_().m_6385_(this, instance.m_19564_());
    }

    public boolean m_21195_(MobEffect effect) {
        MobEffectInstance removed = activeEffects.remove(effect);
        if (removed != null) effect.m_6386_(this, removed.m_19564_());
        return removed != null;
    }

    private void refreshEffect(MobEffectInstance instance) {
        instance.m_19544_().m_6386_(this, instance.m_19564_());
        instance.m_19544_().m_6385_(this, instance.m_19564_());
    }

    protected void m_21217_() {
        for (MobEffect effect : new ArrayList<>(activeEffects.keySet())) {
            MobEffectInstance instance = activeEffects.get(effect);
            if (instance == null) continue;
            if (!instance.m_19552_(this, () -> refreshEffect(instance)) && !m_9236_().f_46443_) m_21195_(effect);
        }
    }

    // ---- equipment

    public ItemStack m_6844_(EquipmentSlot slot) {
        return equipment.getOrDefault(slot, ItemStack.f_41583_);
    }

    public void m_8061_(EquipmentSlot slot, ItemStack stack) {
        equipment.put(slot, stack);
    }

    public ItemStack m_21120_(InteractionHand hand) {
        return m_6844_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
    }

    // ---- rotation

    @Override
    public float m_6080_() {
        return f_20885_;
    }

    @Override
    public void m_5616_(float yaw) {
        this.f_20885_ = yaw;
    }

    // ---- combat memory

    @Nullable
    public LivingEntity m_21188_() {
        return lastHurtByMob;
    }

    public int m_21213_() {
        return lastHurtByMobTimestamp;
    }

    public void m_6703_(@Nullable LivingEntity entity) {
        this.lastHurtByMob = entity;
        this.lastHurtByMobTimestamp = this.f_19797_;
    }

    /** The last entity this one hurt is not remembered (nothing reads it). */
    public void m_21335_(Entity entity) {
    }

    @Nullable
    public LivingEntity m_21232_() {
        return lastHurtByPlayer != null ? lastHurtByPlayer : lastHurtByMob;
    }

    public boolean m_6779_(LivingEntity target) {
        return target.m_6084_() && !target.m_5833_() && !target.m_20147_()
                && !(target instanceof Player player && player.m_7500_());
    }

    /** Line of sight: the ray between the eyes does not meet the ground. */
    public boolean m_142582_(Entity other) {
        if (other.m_9236_() != m_9236_()) return false;
        Vec3 from = m_146892_(), to = other.m_146892_();
        if (to.m_82554_(from) > 128.0D) return false;
        BlockHitResult hit = m_9236_().m_45547_(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this));
        return hit.m_6662_() == HitResult.Type.MISS;
    }

    // ---- ticking

    @Override
    public void m_8119_() {
        if (ForgeHooks.onLivingTick(this)) return;
        super.m_8119_();
        m_8107_();
    }

    @Override
    public void m_6075_() {
        super.m_6075_();
        if (this.f_20916_ > 0) --this.f_20916_;
        if (this.f_19802_ > 0) --this.f_19802_;
        if (m_21224_()) m_6153_();
        if (lastHurtByPlayerTime > 0 && --lastHurtByPlayerTime == 0) lastHurtByPlayer = null;
        if (lastHurtByMob != null && (!lastHurtByMob.m_6084_() || this.f_19797_ - lastHurtByMobTimestamp > 100)) lastHurtByMob = null;
        m_21217_();
    }

    /** Death animation: removed 20 ticks after death (players stay until the host respawns them). */
    protected void m_6153_() {
        ++this.f_20919_;
        if (this.f_20919_ >= 20 && !m_9236_().f_46443_ && !m_213877_()) m_142687_(RemovalReason.KILLED);
    }

    /** Moves by the current motion with gravity and friction. */
    public void m_8107_() {
        if (!m_9236_().f_46443_) m_6140_();
        Vec3 motion = m_20184_();
        m_6478_(MoverType.SELF, motion);
        double y = motion.f_82480_;
        if (m_20096_() && y < 0.0D) y = 0.0D;
        else if (!m_20068_()) y -= 0.08D;
        // Friction is fixed at 0.546, the value for ordinary ground, so block slipperiness such as
        // ice is not modelled. The game multiplies the friction of the block below by 0.91, and it
        // also applies movement input and jumping, which are absent here.
        double friction = m_20096_() ? 0.546D : 0.91D;
        m_20334_(motion.f_82479_ * friction, y * 0.98D, motion.f_82481_ * friction);
    }

    /** Server-side AI step (Mob runs its goals here). */
    protected void m_6140_() {
    }

    // ---- hurt pipeline

    @Override
    public boolean m_6087_() {
        return !m_213877_();
    }

    @Override
    public boolean m_6094_() {
        return m_6084_() && !m_5833_();
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (!ForgeHooks.onLivingAttack(this, source, amount)) return false;
        if (m_6673_(source) || m_9236_().f_46443_ || m_21224_()) return false;
        if (this.f_19802_ > 10) {
            if (amount <= lastHurt) return false;
            m_6475_(source, amount - lastHurt);
            lastHurt = amount;
        } else {
            lastHurt = amount;
            this.f_19802_ = 20;
            m_6475_(source, amount);
            this.f_20916_ = 10;
        }
        // Unlike the game, this hurt applies no knockback from the attacker, no shield blocking
        // and no hurt sound.
        Entity attacker = source.m_7639_();
        if (attacker instanceof LivingEntity living) {
            m_6703_(living);
            if (attacker instanceof Player player) {
                this.lastHurtByPlayer = player;
                this.lastHurtByPlayerTime = 100;
            }
        }
        if (m_21224_()) m_6667_(source);
        return true;
    }

    protected void m_6475_(DamageSource source, float amount) {
        if (m_6673_(source)) return;
        amount = ForgeHooks.onLivingHurt(this, source, amount);
        if (amount <= 0.0F) return;
        amount = m_21161_(source, amount);
        amount = m_6515_(source, amount);
        float afterAbsorption = Math.max(amount - m_6103_(), 0.0F);
        float absorbed = amount - afterAbsorption;
        m_7911_(m_6103_() - absorbed);
        if (absorbed > 0.0F && absorbed < 3.4028235E37F && source.m_7639_() instanceof ServerPlayer player)
            player.m_36222_(Stats.f_12929_, Math.round(absorbed * 10.0F));
        afterAbsorption = ForgeHooks.onLivingDamage(this, source, afterAbsorption);
        if (afterAbsorption != 0.0F) {
            m_21231_().m_289194_(source, afterAbsorption);
            m_21153_(m_21223_() - afterAbsorption);
            m_146850_(GameEvent.f_223706_);
        }
    }

    /** Armor is not modelled: the amount passes unchanged. */
    protected float m_21161_(DamageSource source, float amount) {
        // The game reduces the amount by armor and armor toughness through CombatRules and damages
        // the worn armor, unless the source bypasses armor.
        return amount;
    }

    /** Resistance takes 20% per level unless the source bypasses it. */
    protected float m_6515_(DamageSource source, float amount) {
        MobEffectInstance resistance = m_21124_(MobEffects.f_19606_);
        if (resistance == null || source.m_269533_(BYPASSES_RESISTANCE)) return amount;
        // Only Resistance is applied, so amplifier 0 keeps 20/25 of the damage. The game also
        // skips effects for sources tagged bypasses_effects and then applies protection
        // enchantments.
        return Math.max(amount * (25 - (resistance.m_19564_() + 1) * 5) / 25.0F, 0.0F);
    }

    public void m_6667_(DamageSource source) {
        if (ForgeHooks.onLivingDeath(this, source)) return;
        if (m_213877_() || dead) return;
        this.dead = true;
        if (!m_9236_().f_46443_) {
            List<ItemEntity> drops = new ArrayList<>();
            dropFromLootTable(drops);
            collectDrops(source, drops);
            boolean recentlyHit = lastHurtByPlayerTime > 0;
            // The looting level passed to Forge is fixed at 0, and no experience orbs drop,
            // whereas the game's die also drops experience and rewards the killer.
            if (!ForgeHooks.onLivingDrops(this, source, drops, 0, recentlyHit)) drops.forEach(m_9236_()::m_7967_);
        }
        m_9236_().m_7605_(this, (byte) 3);
    }

    /**
     * Adds what the type's loot table (data/<ns>/loot_tables/entities/<path>.json on the classpath) rolls: each roll
     * of a pool picks one entry by weight; an item entry drops its item, as many as its set_count function says.
     */
    private void dropFromLootTable(List<ItemEntity> drops) {
        JsonObject table = MinecraftServer.readData(EntityType.m_20613_(m_6095_()), "loot_tables/entities");
        if (table == null) return;
        // The game evaluates loot tables with conditions, number providers and every entry and
        // function type. Here, conditions are ignored, only item entries drop, and rolls and
        // set_count are read as plain integers.
        for (JsonElement pool : table.getAsJsonArray("pools")) {
            JsonArray entries = pool.getAsJsonObject().getAsJsonArray("entries");
            int total = 0;
            for (JsonElement entry : entries) total += weight(entry.getAsJsonObject());
            for (int roll = pool.getAsJsonObject().get("rolls").getAsInt(); roll > 0; roll--) {
                int pick = m_217043_().m_188503_(total);
                for (JsonElement element : entries) {
                    JsonObject entry = element.getAsJsonObject();
                    if ((pick -= weight(entry)) >= 0) continue;
                    if (entry.get("type").getAsString().equals("minecraft:item")) drops.add(new ItemEntity(m_9236_(), m_20185_(), m_20186_(), m_20189_(),
                            new ItemStack(ForgeRegistries.ITEMS.getValue(ResourceLocation.parse(entry.get("name").getAsString())), count(entry))));
                    break;
                }
            }
        }
    }

    private static int weight(JsonObject entry) {
        return entry.has("weight") ? entry.get("weight").getAsInt() : 1;
    }

    /** The count an entry's set_count function gives (a plain number), 1 without one. */
    private static int count(JsonObject entry) {
        int count = 1;
        if (entry.has("functions")) for (JsonElement function : entry.getAsJsonArray("functions")) {
            JsonObject json = function.getAsJsonObject();
            if (json.get("function").getAsString().equals("minecraft:set_count")) count = json.get("count").getAsInt();
        }
        return count;
    }

    /** Collects the other items dropped on death (what subclasses add). */
    protected void collectDrops(DamageSource source, List<ItemEntity> drops) {
    }

    // ---- save / load

    @Override
    public void m_7380_(CompoundTag tag) {
        tag.m_128350_("Health", m_21223_());
        tag.m_128350_("AbsorptionAmount", m_6103_());
        // Attribute bases are saved in a compound keyed by attribute name, with no modifiers,
        // where the game writes a list of entries with Name, Base and Modifiers.
        CompoundTag bases = new CompoundTag();
        attributes.forEach((attribute, instance) -> bases.m_128347_(attribute.m_22087_(), instance.m_22115_()));
        tag.m_128365_("Attributes", bases);
        ListTag effects = new ListTag();
        activeEffects.values().forEach(effect -> effects.add(effect.m_19555_(new CompoundTag())));
        tag.m_128365_("ActiveEffects", effects);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        CompoundTag bases = tag.m_128469_("Attributes");
        attributes.forEach((attribute, instance) -> {
            if (bases.m_128441_(attribute.m_22087_())) instance.m_22100_(bases.m_128459_(attribute.m_22087_()));
        });
        for (Tag effectTag : tag.m_128437_("ActiveEffects", 10)) {
            MobEffectInstance effect = MobEffectInstance.m_19560_((CompoundTag) effectTag);
            if (effect != null) m_147215_(effect, null);
        }
        if (tag.m_128441_("AbsorptionAmount")) m_7911_(tag.m_128457_("AbsorptionAmount"));
        if (tag.m_128441_("Health")) m_21153_(tag.m_128457_("Health"));
    }
}

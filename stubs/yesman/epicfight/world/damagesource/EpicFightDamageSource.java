// Stand-in for Epic Fight's EpicFightDamageSource: a damage source carrying the animation, impact, armor negation, stun, runtime tags, modifiers and extra damage of a hit.
package yesman.epicfight.world.damagesource;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.Holder;
import net.minecraft.tags.TagKey;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.api.asset.AssetAccessor;
import yesman.epicfight.api.utils.math.ValueModifier;

/**
 * A damage source that carries a hit's combat data: runtime tags, which its tag check accepts
 * alongside the damage type's own, extra-damage entries, animation, stun type, used item and start
 * position. The copy constructor takes the type, entities and position of an existing source.
 * Setters return the source so calls can be chained. Damage, impact and armor negation are each
 * read through their own modifier, which starts as a multiplier of 1 and absorbs every modifier
 * attached to it.
 */
public class EpicFightDamageSource extends DamageSource {
    private final Set<TagKey<DamageType>> runtimeTags = new HashSet<>();
    private final List<ExtraDamageInstance> extraDamages = new ArrayList<>();
    private final ValueModifier damageModifier = ValueModifier.multiplier(1.0F);
    private final ValueModifier impactModifier = ValueModifier.multiplier(1.0F);
    private final ValueModifier armorNegationModifier = ValueModifier.multiplier(1.0F);
    private AssetAccessor<? extends StaticAnimation> animation;
    private float baseImpact;
    private float baseArmorNegation;
    private StunType stunType = StunType.SHORT;
    private ItemStack usedItem = ItemStack.f_41583_;
    private Vec3 initialPosition;

    public EpicFightDamageSource(Holder<DamageType> type, Entity directEntity, Entity causingEntity, Vec3 position) {
        super(type, directEntity, causingEntity, position);
        this.initialPosition = position;
    }

    public EpicFightDamageSource(DamageSource source) {
        this(source.m_269150_(), source.m_7640_(), source.m_7639_(), source.m_7270_());
    }

    /** Runtime tags count as tags of the damage type. */
    @Override
    public boolean m_269533_(TagKey<DamageType> tag) {
        return this.runtimeTags.contains(tag) || super.m_269533_(tag);
    }

    public EpicFightDamageSource addRuntimeTag(TagKey<DamageType> tag) {
        this.runtimeTags.add(tag);
        return this;
    }

    public EpicFightDamageSource addExtraDamage(ExtraDamageInstance extraDamage) {
        this.extraDamages.add(extraDamage);
        return this;
    }

    public List<ExtraDamageInstance> getExtraDamages() {
        return this.extraDamages;
    }

    public EpicFightDamageSource setAnimation(AssetAccessor<? extends StaticAnimation> animation) {
        this.animation = animation;
        return this;
    }

    public AssetAccessor<? extends StaticAnimation> getAnimation() {
        return this.animation;
    }

    public EpicFightDamageSource setBaseImpact(float baseImpact) {
        this.baseImpact = baseImpact;
        return this;
    }

    public float getImpact() {
        return this.impactModifier.getTotalValue(this.baseImpact);
    }

    public EpicFightDamageSource setBaseArmorNegation(float baseArmorNegation) {
        this.baseArmorNegation = baseArmorNegation;
        return this;
    }

    public float getArmorNegation() {
        return this.armorNegationModifier.getTotalValue(this.baseArmorNegation);
    }

    public EpicFightDamageSource setStunType(StunType stunType) {
        this.stunType = stunType;
        return this;
    }

    public StunType getStunType() {
        return this.stunType;
    }

    public EpicFightDamageSource setUsedItem(ItemStack usedItem) {
        this.usedItem = usedItem;
        return this;
    }

    public ItemStack getUsedItem() {
        return this.usedItem;
    }

    public EpicFightDamageSource setInitialPosition(Vec3 initialPosition) {
        this.initialPosition = initialPosition;
        return this;
    }

    public Vec3 getInitialPosition() {
        return this.initialPosition;
    }

    public EpicFightDamageSource attachDamageModifier(ValueModifier modifier) {
        this.damageModifier.merge(modifier);
        return this;
    }

    public EpicFightDamageSource attachImpactModifier(ValueModifier modifier) {
        this.impactModifier.merge(modifier);
        return this;
    }

    public EpicFightDamageSource attachArmorNegationModifier(ValueModifier modifier) {
        this.armorNegationModifier.merge(modifier);
        return this;
    }

    /** The base damage after every attached damage modifier. */
    public float calculateDamage(float baseDamage) {
        return this.damageModifier.getTotalValue(baseDamage);
    }
}

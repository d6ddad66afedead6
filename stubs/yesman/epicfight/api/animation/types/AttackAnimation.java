// Stand-in for Epic Fight's AttackAnimation: an action animation made of attack phases, each with a collider, a joint and damage properties.
package yesman.epicfight.api.animation.types;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;

import yesman.epicfight.api.animation.AnimationManager.AnimationAccessor;
import yesman.epicfight.api.animation.Joint;
import yesman.epicfight.api.animation.property.AnimationProperty.AttackPhaseProperty;
import yesman.epicfight.api.asset.AssetAccessor;
import yesman.epicfight.api.collider.Collider;
import yesman.epicfight.api.model.Armature;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;
import yesman.epicfight.world.damagesource.EpicFightDamageSource;

public class AttackAnimation extends ActionAnimation {
    public final Phase[] phases;

    /** One phase from 0 to the end of the animation. */
    public AttackAnimation(float transitionTime, float antic, float preDelay, float contact, float recovery, Collider collider, Joint colliderJoint,
                           AnimationAccessor<? extends AttackAnimation> accessor, AssetAccessor<? extends Armature> armature) {
        this(transitionTime, accessor, armature, new Phase(0.0F, antic, preDelay, contact, recovery, Float.MAX_VALUE, colliderJoint, collider));
    }

    public AttackAnimation(float transitionTime, AnimationAccessor<? extends AttackAnimation> accessor, AssetAccessor<? extends Armature> armature, Phase... phases) {
        super(transitionTime, accessor, armature);
        this.phases = phases;
        for (Phase phase : phases) {
            this.noteTime(phase.start);
            this.noteTime(phase.antic);
            this.noteTime(phase.preDelay);
            this.noteTime(phase.contact);
            this.noteTime(phase.recovery);
            this.noteTime(phase.end);
        }
    }

    /** Phase properties set on the animation go to every phase. */
    @Override
    public <V, A extends StaticAnimation> A addProperty(AttackPhaseProperty<V> propertyType, V value) {
        for (Phase phase : this.phases) {
            phase.addProperty(propertyType, value);
        }
        return super.addProperty(propertyType, value);
    }

    /** The phase whose [start, end) holds the time, else the last one. */
    public Phase getPhaseByTime(float time) {
        for (Phase phase : this.phases) {
            if (time >= phase.start && time < phase.end) {
                return phase;
            }
        }
        return this.phases[this.phases.length - 1];
    }

    public EpicFightDamageSource getEpicFightDamageSource(LivingEntityPatch<?> entitypatch, Entity target, Phase phase) {
        return this.getEpicFightDamageSource(entitypatch.getDamageSource(this.accessor, phase.hand), entitypatch, target, phase);
    }

    /** Applies the phase's damage, impact and armor-negation modifiers, stun type, tags and extra damage to the source. */
    public EpicFightDamageSource getEpicFightDamageSource(DamageSource source, LivingEntityPatch<?> entitypatch, Entity target, Phase phase) {
        EpicFightDamageSource result = source instanceof EpicFightDamageSource epicFightSource ? epicFightSource : new EpicFightDamageSource(source);
        if (phase == null) {
            return result;
        }
        phase.getProperty(AttackPhaseProperty.DAMAGE_MODIFIER).ifPresent(result::attachDamageModifier);
        phase.getProperty(AttackPhaseProperty.IMPACT_MODIFIER).ifPresent(result::attachImpactModifier);
        phase.getProperty(AttackPhaseProperty.ARMOR_NEGATION_MODIFIER).ifPresent(result::attachArmorNegationModifier);
        phase.getProperty(AttackPhaseProperty.STUN_TYPE).ifPresent(result::setStunType);
        phase.getProperty(AttackPhaseProperty.SOURCE_TAG).ifPresent(tags -> tags.forEach(result::addRuntimeTag));
        phase.getProperty(AttackPhaseProperty.EXTRA_DAMAGE).ifPresent(extras -> extras.forEach(result::addExtraDamage));
        return result;
    }

    public static class Phase {
        public final float start;
        public final float antic;
        public final float preDelay;
        public final float contact;
        public final float recovery;
        public final float end;
        public final InteractionHand hand;
        public final Joint joint;
        public final Collider collider;
        private final Map<AttackPhaseProperty<?>, Object> properties = new HashMap<>();

        public Phase(float start, float antic, float preDelay, float contact, float recovery, float end, Joint joint, Collider collider) {
            this(start, antic, preDelay, contact, recovery, end, InteractionHand.MAIN_HAND, joint, collider);
        }

        public Phase(float start, float antic, float preDelay, float contact, float recovery, float end, InteractionHand hand, Joint joint, Collider collider) {
            this.start = start;
            this.antic = antic;
            this.preDelay = preDelay;
            this.contact = contact;
            this.recovery = recovery;
            this.end = end;
            this.hand = hand;
            this.joint = joint;
            this.collider = collider;
        }

        public <V> Phase addProperty(AttackPhaseProperty<V> propertyType, V value) {
            this.properties.put(propertyType, value);
            return this;
        }

        @SuppressWarnings("unchecked")
        public <V> Optional<V> getProperty(AttackPhaseProperty<V> propertyType) {
            return Optional.ofNullable((V) this.properties.get(propertyType));
        }
    }
}

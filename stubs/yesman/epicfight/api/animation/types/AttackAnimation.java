// Stand-in for Epic Fight's AttackAnimation: an action animation made of attack phases, each with a collider, a joint and damage properties.
package yesman.epicfight.api.animation.types;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

import yesman.epicfight.api.animation.AnimationManager.AnimationAccessor;
import yesman.epicfight.api.animation.AnimationPlayer;
import yesman.epicfight.api.animation.AnimationVariables;
import yesman.epicfight.api.animation.Joint;
import yesman.epicfight.api.animation.property.AnimationProperty.AttackPhaseProperty;
import yesman.epicfight.api.asset.AssetAccessor;
import yesman.epicfight.api.collider.Collider;
import yesman.epicfight.api.collider.OBBCollider;
import yesman.epicfight.api.model.Armature;
import yesman.epicfight.api.utils.math.OpenMatrix4f;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;
import yesman.epicfight.world.damagesource.EpicFightDamageSource;

public class AttackAnimation extends ActionAnimation {
    /** Stands in for the held weapon's collider when a phase names none: a box reaching two blocks ahead of the joint. */
    private static final Collider DEFAULT_COLLIDER = new OBBCollider(0.5D, 0.5D, 1.0D, 0.0D, 0.0D, -1.0D);
    private static final double SEARCH_RADIUS = 8.0D;
    /** The entities each phase of one play has attacked. */
    private static final AnimationVariables.IndependentAnimationVariableKey<Map<Phase, Set<Entity>>> ATTACKED =
            AnimationVariables.independent(animator -> new HashMap<>(), true);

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
            this.noteTime(phase.antic);
            this.noteTime(phase.recovery);
            // Phase level: 1 before the hit window, 2 while it is open (the attack is live), 3 after it.
            this.newTimePair(phase.start, phase.preDelay).addState(EntityState.PHASE_LEVEL, 1);
            this.newTimePair(phase.preDelay, phase.contact).addState(EntityState.PHASE_LEVEL, 2);
            this.newTimePair(phase.contact, phase.end).addState(EntityState.PHASE_LEVEL, 3);
        }
    }

    /**
     * After the events and root motion: while a phase's hit window is open this tick (or was passed over in one tick),
     * plays its swing sound when it opens and hurts the entities its collider touches, each once per phase.
     */
    @Override
    public void tick(LivingEntityPatch<?> entitypatch) {
        super.tick(entitypatch);
        if (!this.isPlaying(entitypatch) || entitypatch.isLogicalClient()) {
            return;
        }
        AnimationPlayer player = entitypatch.getAnimator().getPlayerFor(this.accessor);
        float prev = player.getPrevElapsedTime();
        float elapsed = player.getElapsedTime();
        int prevLevel = this.getState(prev).getLevel();
        int level = this.getState(elapsed).getLevel();
        Phase phase = this.getPhaseByTime(elapsed);
        if (prevLevel != 2 && level != 2 && !(prevLevel < 2 && level > 2)) {
            return;
        }
        Map<Phase, Set<Entity>> attacked = entitypatch.getAnimator().getVariables().getOrDefault(ATTACKED, this.accessor);
        if (prevLevel != 2 || phase != this.getPhaseByTime(prev)) {
            attacked.put(phase, new HashSet<>());
            phase.getProperty(AttackPhaseProperty.SWING_SOUND).ifPresent(sound -> entitypatch.playSound(sound, 0.0F, 0.0F));
        }
        this.hurtCollidingEntities(entitypatch, phase, attacked.computeIfAbsent(phase, p -> new HashSet<>()));
    }

    /** Attacks the living entities inside the phase's collider (nearest first, up to the max strikes) through the patch. */
    protected void hurtCollidingEntities(LivingEntityPatch<?> entitypatch, Phase phase, Set<Entity> attacked) {
        LivingEntity attacker = entitypatch.getOriginal();
        Collider collider = phase.collider != null ? phase.collider : DEFAULT_COLLIDER;
        Joint joint = phase.joint != null ? phase.joint : entitypatch.getArmature().rootJoint;
        // Collider space is the world with X and Z negated.
        OpenMatrix4f matrix = OpenMatrix4f.createTranslation((float) -attacker.m_20185_(), (float) attacker.m_20186_(), (float) -attacker.m_20189_())
                .mulBack(entitypatch.getModelMatrix(1.0F))
                .mulBack(entitypatch.getArmature().getBoundTransformFor(entitypatch.getAnimator().getPose(1.0F), joint));
        collider.transform(matrix);
        List<Entity> targets = new ArrayList<>(attacker.m_9236_().m_6249_(attacker, attacker.m_20191_().m_82400_(SEARCH_RADIUS),
                entity -> entity instanceof LivingEntity && entity.m_6084_() && !attacked.contains(entity) && collider.isCollide(entity)));
        targets.sort(Comparator.comparingDouble(attacker::m_20280_));
        int maxStrikes = entitypatch.getMaxStrikes(phase.hand);
        for (Entity target : targets) {
            if (attacked.size() >= maxStrikes || !this.isPlaying(entitypatch)) {
                return;
            }
            EpicFightDamageSource source = this.getEpicFightDamageSource(entitypatch, target, phase);
            int invulnerableTime = target.f_19802_;
            target.f_19802_ = 0;
            entitypatch.attack(source, target, phase.hand);
            target.f_19802_ = invulnerableTime;
            attacked.add(target);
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

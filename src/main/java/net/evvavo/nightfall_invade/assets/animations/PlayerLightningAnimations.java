/*
 * Registers two player skill animations for a lightning move set, with their damage, movement and
 * timing rules. LIGHTNING_CHASE is an attack whose coordinates come from PlayerLightningCombat at
 * begin. Its damage source is rebuilt around the entity returned by
 * PlayerLightningCombat.damageOwner, and its begin, tick and end events drive
 * LightningStepEffects. AERIAL_LIGHTNING_SPEAR rescales its own upward root motion to
 * AERIAL_HEIGHT. It summons a spear early and hands off to
 * PlayerLightningCombat.releaseAerialSpear at AERIAL_RELEASE_TIME.
 */
package net.evvavo.nightfall_invade.assets.animations;

import java.util.Set;

import net.minecraft.core.registries.Registries;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.Vec3;
import net.evvavo.nightfall_invade.assets.NFIExtraDamageInstance;
import net.evvavo.nightfall_invade.entity.misc.lightning.LightningSpearEntity;
import net.evvavo.nightfall_invade.entity.misc.lightning.LightningStepEffects;
import net.evvavo.nightfall_invade.skill.PlayerLightningCombat;
import net.evvavo.nightfall_invade.sound.NFISounds;

import yesman.epicfight.api.animation.AnimationManager;
import yesman.epicfight.api.animation.Keyframe;
import yesman.epicfight.api.animation.TransformSheet;
import yesman.epicfight.api.animation.property.AnimationEvent;
import yesman.epicfight.api.animation.property.AnimationProperty;
import yesman.epicfight.api.animation.property.MoveCoordFunctions;
import yesman.epicfight.api.animation.types.ActionAnimation;
import yesman.epicfight.api.animation.types.AttackAnimation;
import yesman.epicfight.api.animation.types.EntityState;
import yesman.epicfight.api.collider.MultiOBBCollider;
import yesman.epicfight.api.utils.AttackResult;
import yesman.epicfight.api.utils.TimePairList;
import yesman.epicfight.api.utils.math.ValueModifier;
import yesman.epicfight.api.utils.math.Vec3f;
import yesman.epicfight.gameasset.Armatures;
import yesman.epicfight.gameasset.EpicFightSounds;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;
import yesman.epicfight.world.damagesource.EpicFightDamageSource;
import yesman.epicfight.world.damagesource.StunType;

public class PlayerLightningAnimations {

    /**
     * Both accessors are static and non-final and are assigned only in build, so they read null
     * before build runs.
     */
    public static AnimationManager.AnimationAccessor<AttackAnimation> LIGHTNING_CHASE;
    public static AnimationManager.AnimationAccessor<ActionAnimation> AERIAL_LIGHTNING_SPEAR;

    /**
     * Anchors the chase timeline: 1.0 / 1.5 ≈ 0.667 marks the turn lock, the clone calibration and
     * two timing arguments, and 1.0 * 4 / 3 ≈ 1.333 ends the window that blocks basic attacks and
     * skills.
     */
    public static final float CHASE_ATTACK_END_TIME = 1.0F;
    /**
     * Used three ways: as the time of releaseAerialSpear, as the latest keyframe time counted when
     * finding the peak rise, and, plus 0.05, as the end of the no-gravity window.
     */
    public static final float AERIAL_RELEASE_TIME = 1.8F;
    /**
     * Custom property holding the upward distance the aerial root motion is rescaled to;
     * COORD_SET_BEGIN reads it with 3.0 as the fallback.
     */
    public static final AnimationProperty.ActionAnimationProperty<Float> AERIAL_HEIGHT = new AnimationProperty.ActionAnimationProperty<>();

    public static void build(AnimationManager.AnimationBuilder builder) {
        // The timing arguments are 0.1, then 0.667 twice, then 1.0 and 2.0. Time pairs leave
        // turning unlocked until 0.667 and lock it for the rest of the animation. Until about
        // 1.333 they forbid basic attacks and skill execution, and an incoming source matching
        // DamageTypeTags.f_268738_ gives SUCCESS while any other is BLOCKED. Play speed is pinned
        // to 1.0 whatever speed is passed in. COORD_SET_TICK is empty, so coordinates come from
        // setChaseCoordinates at begin and are read through chaseMovement.
        LIGHTNING_CHASE = builder.nextAccessor("biped/skill/player/lightning_chase",
                accessor -> new AttackAnimation(0.1F,
                        CHASE_ATTACK_END_TIME / 1.5F, CHASE_ATTACK_END_TIME / 1.5F, CHASE_ATTACK_END_TIME, 2F,
                        new MultiOBBCollider(5, 0.8, 0.9, 1.2, 0, 0.9, 0),
                        Armatures.BIPED.get().rootJoint, accessor, Armatures.BIPED) {

                    // The damage source is built by hand so that damageOwner's result supplies the
                    // damage type registry and the attack attribute. The animating entity is
                    // passed alongside it and supplies the used item and the impact for
                    // phase.hand.
                    @Override
                    public EpicFightDamageSource getEpicFightDamageSource(LivingEntityPatch<?> entitypatch, Entity target, Phase phase) {
                        LivingEntity livingEntity = PlayerLightningCombat.damageOwner(entitypatch.getOriginal());
                        Vec3 targetPos = target.m_20182_();

                        // startPos is derived from the target's position and a vector built from
                        // the patch's Y rotation with factor 2. It serves both as the source
                        // position and as the initial position.
                        Vec3 movement = Vec3.m_82498_(0, entitypatch.getYRot()).m_82490_(2);
                        Vec3 startPos = targetPos.m_82546_(movement);

                        EpicFightDamageSource damageSource = new EpicFightDamageSource(
                                livingEntity.m_9236_().m_9598_().m_175515_(Registries.f_268580_).m_246971_(DamageTypes.f_268450_),
                                entitypatch.getOriginal(),
                                livingEntity,
                                startPos
                        ).setAnimation(this.getAccessor()).setUsedItem(entitypatch.getOriginal().m_21120_(phase.hand)).setBaseImpact(entitypatch.getImpact(phase.hand));

                        // super applies the phase properties to the prepared source. The modifier
                        // then takes the owner's f_22281_ attribute times 2.5, so 8 gives 20. The
                        // EXTRA_DAMAGE of 0.08 adds 8% of the target's m_21233_ value, which is 4
                        // for a value of 50.
                        return super.getEpicFightDamageSource(damageSource,entitypatch, target, phase).setInitialPosition(startPos).attachDamageModifier(ValueModifier.setter(
                                (float) livingEntity.m_21133_(Attributes.f_22281_) * 2.5F));
                    }

                }
                        .addProperty(AnimationProperty.AttackPhaseProperty.EXTRA_DAMAGE, Set.of(NFIExtraDamageInstance.TARGET_MAX_HEALTH.create(0.08F)))
                        .addProperty(AnimationProperty.AttackPhaseProperty.STUN_TYPE, StunType.SHORT)
                        .addProperty(AnimationProperty.AttackPhaseProperty.SWING_SOUND, EpicFightSounds.WHOOSH.get())
                        .addProperty(AnimationProperty.StaticAnimationProperty.PLAY_SPEED_MODIFIER, (self, entity, speed, pre, elapsed) -> 1.0F)
                        .addProperty(AnimationProperty.ActionAnimationProperty.STOP_MOVEMENT, true)
                        .addProperty(AnimationProperty.ActionAnimationProperty.REMOVE_DELTA_MOVEMENT, true)
                        .addProperty(AnimationProperty.ActionAnimationProperty.MOVE_ON_LINK, false)
                        .addProperty(AnimationProperty.ActionAnimationProperty.COORD_SET_BEGIN, PlayerLightningCombat::setChaseCoordinates)
                        .addProperty(AnimationProperty.ActionAnimationProperty.COORD_SET_TICK, (dynamicAnimation, livingEntityPatch, transformSheet) -> {
                        })
                        .addProperty(AnimationProperty.ActionAnimationProperty.COORD_GET, PlayerLightningCombat::chaseMovement)
                        .addProperty(AnimationProperty.ActionAnimationProperty.ENTITY_YROT_PROVIDER, (dynamicAnimation, livingEntityPatch) -> livingEntityPatch.getYRot())
                        .newTimePair(0, CHASE_ATTACK_END_TIME / 1.5F)
                        .addStateRemoveOld(EntityState.TURNING_LOCKED, false)
                        .newTimePair(CHASE_ATTACK_END_TIME / 1.5F, Float.MAX_VALUE)
                        .addState(EntityState.TURNING_LOCKED, true)
                        .newTimePair(0, CHASE_ATTACK_END_TIME * 4 / 3)
                        .addStateRemoveOld(EntityState.CAN_BASIC_ATTACK, false)
                        .addStateRemoveOld(EntityState.CAN_SKILL_EXECUTION, false)
                        .addStateRemoveOld(EntityState.ATTACK_RESULT,
                                (value) -> value.m_269533_(DamageTypeTags.f_268738_)
                                        ? AttackResult.ResultType.SUCCESS : AttackResult.ResultType.BLOCKED)
                        .addEvents(AnimationProperty.StaticAnimationProperty.ON_BEGIN_EVENTS, AnimationEvent.SimpleEvent.create(
                                (entitypatch, self, params) -> {
                                    // PlayerLightningCombat.begin runs before
                                    // LightningStepEffects.begin, on both sides. Later,
                                    // calibrateChaseClones fires at 0.667, when turning locks, and
                                    // tickChase with (false, false) runs each tick and once more
                                    // at end.
                                    PlayerLightningCombat.begin(entitypatch, self);
                                    LightningStepEffects.begin(entitypatch, self);
                                }, AnimationEvent.Side.BOTH))
                        .addEvents(AnimationEvent.InTimeEvent.create(0.25F,
                                (entitypatch, self, params) -> {
                                    // Server-only at 0.25, with 0.5 and 1.2 as the last two
                                    // arguments of the sound call.
                                    LivingEntity livingEntity = entitypatch.getOriginal();
                                    livingEntity.m_9236_().m_5594_(null, livingEntity.m_20183_()
                                            , NFISounds.LIGHTNING_1.get()
                                            , livingEntity.m_5720_(), 0.5F, 1.2F);
                                }, AnimationEvent.Side.SERVER))
                        .addEvents(AnimationEvent.InTimeEvent.create(CHASE_ATTACK_END_TIME / 1.5F,
                                (entitypatch, self, params) -> PlayerLightningCombat.calibrateChaseClones(entitypatch),
                                AnimationEvent.Side.BOTH))
                        .addEvents(AnimationProperty.StaticAnimationProperty.TICK_EVENTS, AnimationEvent.SimpleEvent.create(
                                (entitypatch, self, params) -> LightningStepEffects.tickChase(entitypatch, self, false, false),
                                AnimationEvent.Side.BOTH))
                        .addEvents(AnimationProperty.StaticAnimationProperty.ON_END_EVENTS, AnimationEvent.SimpleEvent.create(
                                (entitypatch, self, params) -> LightningStepEffects.tickChase(entitypatch, self, false, false),
                                AnimationEvent.Side.BOTH))
        );

        // Play speed is fixed at 1.2, MOVE_VERTICAL is set, and gravity is off from 0 to 1.85,
        // just past the release. A single time pair over the whole animation forbids basic attacks
        // and skill execution.
        AERIAL_LIGHTNING_SPEAR = builder.nextAccessor("biped/skill/player/aerial_lightning_spear",
                accessor -> new ActionAnimation(0.1F, accessor, Armatures.BIPED)
                        .addProperty(AERIAL_HEIGHT, 3.0F)
                        .addProperty(AnimationProperty.ActionAnimationProperty.STOP_MOVEMENT, true)
                        .addProperty(AnimationProperty.ActionAnimationProperty.MOVE_VERTICAL, true)
                        .addProperty(AnimationProperty.ActionAnimationProperty.NO_GRAVITY_TIME, TimePairList.create(0.0F, AERIAL_RELEASE_TIME + 0.05F))
                        .addProperty(AnimationProperty.StaticAnimationProperty.PLAY_SPEED_MODIFIER, (self, entity, speed, prevElapsedTime, elapsedTime) -> 1.2F)
                        // Rescales the rising part of the root motion so that its peak reaches AERIAL_HEIGHT
                        .addProperty(AnimationProperty.ActionAnimationProperty.COORD_SET_BEGIN, (self, entitypatch, transformSheet) -> {
                            // Link animations take the raw coordinates unchanged; only the main
                            // animation is rescaled.
                            if (self.isLinkAnimation()) {
                                MoveCoordFunctions.RAW_COORD.set(self, entitypatch, transformSheet);
                                return;
                            }

                            // The edits go to the sheet returned by copyAll, never to
                            // self.getCoord() itself, and reach the entity only through readFrom
                            // at the end.
                            TransformSheet rawCoord = self.getCoord().copyAll();
                            Keyframe[] keyframes = rawCoord.getKeyframes();
                            // The first keyframe's height is the baseline. Rises are measured from
                            // it, and keyframes at or below it are never scaled.
                            float startY = keyframes[0].transform().translation().y;
                            float maxRise = 0.0F;
                            float maxRiseTime = 0.0F;

                            // Finds the largest rise among keyframes at or before
                            // AERIAL_RELEASE_TIME, and its time. The strict > keeps the earliest
                            // of equal peaks, and a path that never rises leaves maxRise at 0.
                            for (Keyframe keyframe : keyframes) {
                                float rise = keyframe.transform().translation().y - startY;
                                if (keyframe.time() <= AERIAL_RELEASE_TIME && rise > maxRise) {
                                    maxRise = rise;
                                    maxRiseTime = keyframe.time();
                                }
                            }

                            float targetRise = self.getProperty(AERIAL_HEIGHT).orElse(3.0F);

                            for (Keyframe keyframe : keyframes) {
                                Vec3f translation = keyframe.transform().translation();
                                // A flat or falling path gives no ratio to scale by, so every
                                // keyframe is skipped and the raw path is used; the check also
                                // avoids dividing by zero.
                                if (maxRise <= 0.00001F) {
                                    continue;
                                }

                                // Keyframes after the peak, including any past the release, are
                                // shifted by a constant so the descent keeps its shape. With a
                                // peak of 2.0 and a target of 3.0, each later keyframe gains 1.0,
                                // so a rise of 0.5 becomes 1.5.
                                if (keyframe.time() > maxRiseTime) {
                                    translation.y += targetRise - maxRise;
                                } else if (translation.y > startY) {
                                    // Scaling in proportion puts the peak exactly on target: a
                                    // rise of 1.0 becomes 1.0 * 3.0 / 2.0 = 1.5, and the peak of
                                    // 2.0 becomes 3.0.
                                    float scaledRise = (translation.y - startY) * targetRise / maxRise;
                                    translation.y = startY + scaledRise;
                                }
                            }

                            transformSheet.readFrom(rawCoord);
                        })
                        .addEvents(AnimationProperty.StaticAnimationProperty.ON_BEGIN_EVENTS, AnimationEvent.SimpleEvent.create(
                                (entitypatch, self, params) -> PlayerLightningCombat.begin(entitypatch, self),
                                AnimationEvent.Side.BOTH))
                        .addEvents(AnimationEvent.InTimeEvent.create(0.2F,
                                (entitypatch, self, params) -> LightningSpearEntity.summonAerial(entitypatch, true),
                                AnimationEvent.Side.SERVER))
                        .addEvents(AnimationEvent.InTimeEvent.create(0.75F,
                                (entitypatch, self, params) -> {
                                    // Server-only events fire in this order: at 0.2 the aerial
                                    // spear is summoned with true, at 0.75 this sound plays, and
                                    // at 1.8 releaseAerialSpear runs. At begin,
                                    // PlayerLightningCombat.begin runs on both sides without the
                                    // chase's step effects.
                                    LivingEntity livingEntity = entitypatch.getOriginal();
                                    livingEntity.m_9236_().m_5594_(null, livingEntity.m_20183_()
                                            , NFISounds.LIGHTNING_1.get()
                                            , livingEntity.m_5720_(), 0.5F, 1.2F);
                                }, AnimationEvent.Side.SERVER))
                        .addEvents(AnimationEvent.InTimeEvent.create(AERIAL_RELEASE_TIME,
                                (entitypatch, self, params) -> PlayerLightningCombat.releaseAerialSpear(entitypatch, self),
                                AnimationEvent.Side.SERVER))
                        .newTimePair(0.0F, Float.MAX_VALUE)
                        .addStateRemoveOld(EntityState.CAN_BASIC_ATTACK, false)
                        .addStateRemoveOld(EntityState.CAN_SKILL_EXECUTION, false)
        );
    }
}

/*
 * Registers the boss's Epic Fight animations: build takes the engine's AnimationBuilder and fills
 * each public accessor field through nextAccessor, pairing an asset path with a factory lambda
 * that constructs and configures an ActionAnimation, AttackAnimation or EFAAttackAnimation. Each
 * factory sets attack-phase properties, time windows for entity states, root-motion coordinate
 * hooks and timed events. Those events call LightningSpearEntity, ArcBallEntity,
 * VacuumSliceEntity, LightningStepEffects and AureonAI to spawn projectiles and effects. Several
 * end events read accessor fields only when they fire, so chains such as a spear start followed by
 * its throw work only after build has assigned every field. isLightningSpearCasting compares an
 * accessor against the spear fields by reference.
 */
package net.evvavo.nightfall_invade.assets.animations;

import com.hm.efn.client.sound.EFNSounds;

import java.util.Set;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.evvavo.ef_awaken.client.particle.EFAJointFollowParticleOptions;
import net.evvavo.ef_awaken.client.particle.EFAParticles;
import net.evvavo.ef_awaken.efassets.animation.EFAAttackAnimation;
import net.evvavo.ef_awaken.sound.EFASounds;
import net.evvavo.nightfall_invade.entity.aureon.Aureon;
import net.evvavo.nightfall_invade.entity.aureon.ai.AureonAI;
import net.evvavo.nightfall_invade.entity.misc.lightning.ArcBallEntity;
import net.evvavo.nightfall_invade.entity.misc.lightning.LightningSpearEntity;
import net.evvavo.nightfall_invade.entity.misc.lightning.LightningStepEffects;
import net.evvavo.nightfall_invade.entity.misc.vacuum_slice.VacuumSliceEntity;
import net.evvavo.nightfall_invade.sound.NFISounds;

import yesman.epicfight.api.animation.AnimationManager;
import yesman.epicfight.api.animation.AnimationPlayer;
import yesman.epicfight.api.animation.Keyframe;
import yesman.epicfight.api.animation.TransformSheet;
import yesman.epicfight.api.animation.property.AnimationEvent;
import yesman.epicfight.api.animation.property.AnimationProperty;
import yesman.epicfight.api.animation.property.AnimationProperty.ActionAnimationProperty;
import yesman.epicfight.api.animation.property.AnimationProperty.StaticAnimationProperty;
import yesman.epicfight.api.animation.property.MoveCoordFunctions;
import yesman.epicfight.api.animation.types.ActionAnimation;
import yesman.epicfight.api.animation.types.AttackAnimation;
import yesman.epicfight.api.animation.types.EntityState;
import yesman.epicfight.api.asset.AssetAccessor;
import yesman.epicfight.api.collider.MultiOBBCollider;
import yesman.epicfight.api.utils.AttackResult;
import yesman.epicfight.api.utils.TimePairList;
import yesman.epicfight.api.utils.math.ValueModifier;
import yesman.epicfight.api.utils.math.Vec3f;
import yesman.epicfight.gameasset.Animations;
import yesman.epicfight.gameasset.Armatures;
import yesman.epicfight.gameasset.EpicFightSounds;
import yesman.epicfight.world.damagesource.EpicFightDamageTypeTags;
import yesman.epicfight.world.damagesource.StunType;

/**
 * Holds the accessors as mutable statics that stay null until build assigns them;
 * isLightningSpearCasting depends on these exact instances, so they should not be reassigned
 * afterward.
 */
public class AureonAnimations {
    public static AnimationManager.AnimationAccessor<AttackAnimation> VACUUM_SLICE;
	public static AnimationManager.AnimationAccessor<AttackAnimation> DASH_ATTACK;
	public static AnimationManager.AnimationAccessor<AttackAnimation> SQUARE_OFF_HEAVY;
	public static AnimationManager.AnimationAccessor<ActionAnimation> SQUARE_OFF_ON;
	public static AnimationManager.AnimationAccessor<AttackAnimation> SPINNING_SLASH_1;
	public static AnimationManager.AnimationAccessor<AttackAnimation> SPINNING_SLASH_2;
	public static AnimationManager.AnimationAccessor<ActionAnimation> CHARGE_START_LEFT;
	public static AnimationManager.AnimationAccessor<ActionAnimation> CHARGE_LEFT;
	public static AnimationManager.AnimationAccessor<ActionAnimation> CHARGE_RELEASE_LEFT;
	public static AnimationManager.AnimationAccessor<ActionAnimation> LIGHTNING_SPEAR_START_RIGHT_1;
	public static AnimationManager.AnimationAccessor<ActionAnimation> LIGHTNING_SPEAR_START_RIGHT_2;
	public static AnimationManager.AnimationAccessor<ActionAnimation> LIGHTNING_SPEAR_START_LEFT_1;
	public static AnimationManager.AnimationAccessor<ActionAnimation> LIGHTNING_SPEAR_START_LEFT_2;
	public static AnimationManager.AnimationAccessor<ActionAnimation> LIGHTNING_SPEAR_THROW_RIGHT_1;
	public static AnimationManager.AnimationAccessor<ActionAnimation> LIGHTNING_SPEAR_THROW_RIGHT_2;
	public static AnimationManager.AnimationAccessor<ActionAnimation> LIGHTNING_SPEAR_THROW_LEFT_1;
	public static AnimationManager.AnimationAccessor<ActionAnimation> LIGHTNING_SPEAR_THROW_LEFT_2;
	public static AnimationManager.AnimationAccessor<ActionAnimation> LIGHTNING_SPEAR_AERIAL_SHOT;
	/**
	 * Custom per-animation property giving the height that the aerial shot's root motion is
	 * rescaled to reach; the aerial shot's begin hook reads it and falls back to 10.0f when it is
	 * absent.
	 */
	public static final AnimationProperty.ActionAnimationProperty<Float> AERIAL_SHOT_HEIGHT =
			new AnimationProperty.ActionAnimationProperty<>();
	/**
	 * Elapsed time at which the aerial shot releases its spear. The same value bounds the search
	 * for the rise peak and ends target tracking, and plus 0.05 it ends the no-gravity window, so
	 * changing it moves all four together.
	 */
	public static final float AERIAL_SHOT_RELEASE_TIME = 1.8f;
	/**
	 * Elapsed time at which each of the four start animations, and also the aerial shot, summons
	 * its spear.
	 */
	public static final float LIGHTNING_SPEAR_SUMMON_TIME = 0.2f;
	/**
	 * Release time for the first right and left throws; the aerial shot also schedules its extra
	 * spear pairs at 2.5 times this value, which is 1.0 seconds.
	 */
	public static final float LIGHTNING_SPEAR_THROW_TIME = 0.4f;
	/**
	 * Release time for the second right and left throws, which pass true as the second-throw flag
	 * to both LightningSpearEntity.release and AureonAI.lightningSpearDamage.
	 */
	public static final float LIGHTNING_SPEAR_SECOND_THROW_TIME = 1.3666667f;
	/**
	 * Shared path prefix for all nine lightning spear assets.
	 */
	private static final String LIGHTNING_SPEAR_ROOT = "biped/skill/lightning/lightning_spear/";
	public static AnimationManager.AnimationAccessor<AttackAnimation> LIGHTNING_SLASH_ATTACK;
	public static AnimationManager.AnimationAccessor<ActionAnimation> LIGHTNING_STEP;
	public static AnimationManager.AnimationAccessor<AttackAnimation> LIGHTNING_STEP_CHASE;
	public static AnimationManager.AnimationAccessor<AttackAnimation> ARC_BALL_CAST_1;
	public static AnimationManager.AnimationAccessor<AttackAnimation> ARC_BALL_CAST_2;
	public static AnimationManager.AnimationAccessor<EFAAttackAnimation> THUNDER_PUNISHMENT;

	/**
	 * Contact start of the first thunder phase; the enchant sound and the spear summon fire at
	 * this same moment, and a slash sound follows 0.83 seconds later, at 1.66.
	 */
	private static final float THUNDER_FIRST_HIT_TIME = 0.83f;
	/**
	 * Contact start of the second thunder phase, 1.7 seconds after the first phase ends at 1.5.
	 */
	private static final float THUNDER_SECOND_HIT_TIME = 3.2f;
	/**
	 * Delay value passed to both thunder helpers. The spear summon adds Math.round(0.79f * 60.0f),
	 * which is 47, so it receives 67, while the lightning call at 2.2 receives 20 unchanged.
	 */
	private static final int THUNDER_COLUMN_DELAY = 20;

    /**
     * Each nextAccessor call pairs an asset path with a factory lambda. Fields named inside event
     * lambdas are read when the event fires, not when the lambda is written, which is why
     * CHARGE_START_LEFT can name CHARGE_LEFT before that field is assigned a few statements later.
     */
    public static void build(AnimationManager.AnimationBuilder builder) {
        // Single-phase slash where the five floats are convert time, antic, pre-delay, contact and
        // recovery, so the blade hits between 1.16 and 1.26 and recovery is Float.MAX_VALUE.
        // Damage and impact are both scaled by 1.5, and play speed returns 1.0 whatever speed is
        // passed in. Turning is locked from 0 to 0.7 and again from 1.1, leaving 0.7 to 1.1 free
        // to turn. Skills are barred for 2.0 seconds and basic attacks for 2.5.
        VACUUM_SLICE = builder.nextAccessor("biped/skill/vacuum_slice", (accessor) -> new AttackAnimation(
                0.15F, 0.0F, 1.16F, 1.26F, Float.MAX_VALUE, null, Armatures.BIPED.get().toolR, accessor, Armatures.BIPED)
                .addProperty(AnimationProperty.AttackPhaseProperty.DAMAGE_MODIFIER, ValueModifier.multiplier(1.5f))
                .addProperty(AnimationProperty.AttackPhaseProperty.IMPACT_MODIFIER, ValueModifier.multiplier(1.5f))
                .addProperty(AnimationProperty.AttackPhaseProperty.SWING_SOUND, EFASounds.VACUUM_SLICE_2.get())
				.addProperty(AnimationProperty.StaticAnimationProperty.PLAY_SPEED_MODIFIER, (self, entityPatch, speed, prevElapsedTime, elapsedTime) -> 1.0F)
				.newTimePair(0.0F, 0.7F)
				.addStateRemoveOld(EntityState.TURNING_LOCKED, true)
				.newTimePair(1.1F, Float.MAX_VALUE)
				.addState(EntityState.TURNING_LOCKED, true)
				.newTimePair(0.0F, 2.0F)
				.addStateRemoveOld(EntityState.CAN_SKILL_EXECUTION, false)
				.newTimePair(0.0F, 2.5F)
				.addStateRemoveOld(EntityState.CAN_BASIC_ATTACK, false)
				.addEvents(
						AnimationEvent.InTimeEvent.create(0.05F, Animations.ReusableSources.PLAY_SOUND, AnimationEvent.Side.SERVER)
								.params(EFASounds.VACUUM_SLICE_1.get()),
						AnimationEvent.InTimeEvent.create(0.2F, (entityPatch, assetAccessor, params)->{
							// The event is registered with Side.SERVER, which is what lets the
							// level be cast to ServerLevel.
							ServerLevel level = (ServerLevel) entityPatch.getOriginal().m_9236_();
							Vec3 pos = entityPatch.getOriginal().m_20182_();
							// Particle options carry the owner's id, the toolR joint id and a (0,
							// 0, -0.8) offset; the send call below emits one particle at the
							// owner's position with zero spread and zero speed.
							var options = new EFAJointFollowParticleOptions(EFAParticles.AIRFLOW.get(),
									entityPatch.getOriginal().m_19879_(),
									Armatures.BIPED.get().toolR.getId(),
									new Vec3(0,0,-0.8));
							level.m_8767_(options,pos.f_82479_,pos.f_82480_,pos.f_82481_,1,0,0,0,0);

							// A lightning bolt is placed 3 blocks above the owner; creation may
							// return null, and then nothing is spawned. The bolt gets
							// m_20874_(true) before m_7967_ adds it to the level.
							LightningBolt lightningBolt = EntityType.f_20465_.m_20615_(level);
							if (lightningBolt != null) {
								lightningBolt.m_20874_(true);
								lightningBolt.m_6027_(pos.f_82479_, pos.f_82480_ + 3, pos.f_82481_);
								level.m_7967_(lightningBolt);

							}
						}, AnimationEvent.Side.SERVER),
						AnimationEvent.InTimeEvent.create(1.2f, (entityPatch, assetAccessor, params)->{
							// At 1.2 seconds, inside the 1.16 to 1.26 hit window, a
							// VacuumSliceEntity is built from the patch and the level and then
							// added.
							Level level = entityPatch.getOriginal().m_9236_();
							VacuumSliceEntity vacuumSlice = new VacuumSliceEntity(entityPatch, level);
							level.m_7967_(vacuumSlice);
						}, AnimationEvent.Side.SERVER)
				)

	);

        // Plain single-phase swing with antic 0.4, pre-delay 0.5, contact to 0.6 and recovery at
        // 0.8; it sets no state windows or events, so the engine defaults for those apply.
        DASH_ATTACK = builder.nextAccessor("biped/combat/basic/dash_attack", (accessor) -> new AttackAnimation(
                0.15F, 0.4F, 0.5F, 0.6F, 0.8F,
                null, Armatures.BIPED.get().toolR, accessor, Armatures.BIPED)
                .addProperty(AnimationProperty.AttackPhaseProperty.SWING_SOUND, EpicFightSounds.WHOOSH.get()));

        // Repositioning step. Distance to the attack target is traced at begin and on every tick,
        // the destination is the target's location and yaw follows the target, while the motion
        // itself comes from the model coordinates. PHASE_LEVEL stays 1 and turning stays unlocked
        // for the whole clip. Basic attacks and skills are each barred for the first 1.5 seconds
        // through separate time pairs.
        SQUARE_OFF_ON = builder.nextAccessor("biped/combat/basic/square_off_on", (accessor) -> new ActionAnimation(
                        0.05F, accessor, Armatures.BIPED)
                .addProperty(ActionAnimationProperty.COORD_SET_BEGIN, MoveCoordFunctions.TRACE_TARGET_DISTANCE)
                .addProperty(ActionAnimationProperty.COORD_SET_TICK, MoveCoordFunctions.TRACE_TARGET_DISTANCE)
                .addProperty(ActionAnimationProperty.COORD_GET, MoveCoordFunctions.MODEL_COORD)
                .addProperty(ActionAnimationProperty.DEST_LOCATION_PROVIDER, MoveCoordFunctions.ATTACK_TARGET_LOCATION)
                .addProperty(ActionAnimationProperty.ENTITY_YROT_PROVIDER, MoveCoordFunctions.MOB_ATTACK_TARGET_LOOK)
                .addProperty(ActionAnimationProperty.STOP_MOVEMENT, true)
                .newTimePair(0.0F, Float.MAX_VALUE)
                .addStateRemoveOld(EntityState.PHASE_LEVEL, 1)
                .addStateRemoveOld(EntityState.TURNING_LOCKED, false)
                .newTimePair(0.0F, 1.5F)
                .addStateRemoveOld(EntityState.CAN_BASIC_ATTACK, false)
                .newTimePair(0.0F, 1.5F)
                .addStateRemoveOld(EntityState.CAN_SKILL_EXECUTION, false));

        // Chasing heavy strike. setChaseCoordinates builds the path at begin with 24.0, 0.6f and
        // 2.0, and the empty COORD_SET_TICK does nothing per tick, so that begin path is the one
        // chaseMovement reads, again with 2.0. The hit lands in the instant window 0.56 to 0.63,
        // tagged BYPASS_DODGE, with long stun, tripled damage and quadrupled impact. Tick and end
        // events both run tickChase with true, so the final frame also gets the chase update.
        // Basic attacks and skills stay barred for the full 2.16 seconds.
        SQUARE_OFF_HEAVY = builder.nextAccessor("biped/combat/basic/square_off_heavy", (accessor) -> new AttackAnimation(
                        0.25F, 0.56F, 0.56F, 0.63F, 2.16F,
                        null, Armatures.BIPED.get().toolR, accessor, Armatures.BIPED)
                        .addProperty(AnimationProperty.AttackPhaseProperty.SOURCE_TAG, Set.of(EpicFightDamageTypeTags.BYPASS_DODGE))
                        .addProperty(AnimationProperty.AttackPhaseProperty.STUN_TYPE, StunType.LONG)
                        .addProperty(AnimationProperty.AttackPhaseProperty.DAMAGE_MODIFIER, ValueModifier.multiplier(3.0f))
                        .addProperty(AnimationProperty.AttackPhaseProperty.IMPACT_MODIFIER, ValueModifier.multiplier(4.0f))
                        .addProperty(AnimationProperty.AttackPhaseProperty.SWING_SOUND, EpicFightSounds.WHOOSH_SHARP.get())
                        .addProperty(AnimationProperty.AttackAnimationProperty.BASIS_ATTACK_SPEED, 1.0F)
                        .addProperty(ActionAnimationProperty.STOP_MOVEMENT, true)
                        .addProperty(ActionAnimationProperty.REMOVE_DELTA_MOVEMENT, true)
                        .addProperty(ActionAnimationProperty.COORD_SET_BEGIN, (animation, entitypatch, coord) ->
                                LightningStepEffects.setChaseCoordinates(animation, entitypatch, coord, 24.0, 0.6f, 2.0))
                        .addProperty(ActionAnimationProperty.COORD_SET_TICK, (animation, entitypatch, coord) -> {
                        })
                        .addProperty(ActionAnimationProperty.COORD_GET, (animation, entitypatch, coord, prevElapsedTime,
                                                                         elapsedTime) ->
                                LightningStepEffects.chaseMovement(animation, entitypatch, coord, prevElapsedTime,
                                        elapsedTime, 2.0))
                        .addEvents(AnimationProperty.StaticAnimationProperty.ON_BEGIN_EVENTS, AnimationEvent.SimpleEvent.create(
                                (entitypatch, animation, params) -> LightningStepEffects.begin(entitypatch, animation),
                                AnimationEvent.Side.BOTH))
                        .addEvents(AnimationProperty.StaticAnimationProperty.TICK_EVENTS, AnimationEvent.SimpleEvent.create(
                                (entitypatch, animation, params) -> LightningStepEffects.tickChase(entitypatch,
                                        animation, true), AnimationEvent.Side.BOTH))
                        .addEvents(AnimationProperty.StaticAnimationProperty.ON_END_EVENTS, AnimationEvent.SimpleEvent.create(
                                (entitypatch, animation, params) -> LightningStepEffects.tickChase(entitypatch,
                                        animation, true), AnimationEvent.Side.BOTH))
                        .newTimePair(0.0F, 2.16F)
                        .addStateRemoveOld(EntityState.CAN_BASIC_ATTACK, false)
                        .newTimePair(0.0F, 2.16F)
                        .addStateRemoveOld(EntityState.CAN_SKILL_EXECUTION, false)
        );

        // Hits between 0.33 and 0.6 with no antic. Play speed is fixed at 0.9, so each listed time
        // is reached later in real time; for example, the 0.6 contact end arrives after about 0.67
        // seconds. Basic attacks are barred to 0.6 and skills to 0.73.
        SPINNING_SLASH_1 = builder.nextAccessor("biped/combat/spinning_slash/spinning_slash_1", (accessor) -> new AttackAnimation(
                        0.25F, 0.0F, 0.33F, 0.6F, 1.0F,
                        null, Armatures.BIPED.get().toolR, accessor, Armatures.BIPED)
                        .addProperty(AnimationProperty.AttackPhaseProperty.DAMAGE_MODIFIER, ValueModifier.multiplier(1.25f))
                        .addProperty(AnimationProperty.AttackPhaseProperty.IMPACT_MODIFIER, ValueModifier.multiplier(1.15f))
                        .addProperty(AnimationProperty.AttackPhaseProperty.STUN_TYPE, StunType.SHORT)
                        .addProperty(AnimationProperty.AttackPhaseProperty.SWING_SOUND, SoundEvents.f_11874_)
                        .addProperty(StaticAnimationProperty.PLAY_SPEED_MODIFIER, (self, patch, speed, prevElapsedTime, elapsedTime) -> 0.9f)
                        .newTimePair(0.0F, 0.6F)
                        .addStateRemoveOld(EntityState.CAN_BASIC_ATTACK, false)
                        .newTimePair(0.0F, 0.73F)
                        .addStateRemoveOld(EntityState.CAN_SKILL_EXECUTION, false)
        );

        // Two phases in one clip. The first runs from 0 to 0.7 and hits between 0.2 and 0.6 with
        // 1.5 damage and impact and short stun. The second runs from 0.7 to the end and hits
        // between 0.73 and 1.1 with double damage, 2.5 impact, 20 added armor negation and long
        // stun. Convert time is only 0.01, play speed is 0.9 as in the first slash, basic attacks
        // are barred for 2.75 seconds and skills for 2.5.
        SPINNING_SLASH_2 = builder.nextAccessor("biped/combat/spinning_slash/spinning_slash_2", (accessor) ->
                new AttackAnimation(0.01f, accessor, Armatures.BIPED,
                        new AttackAnimation.Phase(0.0F, 0.0F, 0.2F, 0.6F, 0.7F, 0.7F,
                                Armatures.BIPED.get().toolR, null)
                                .addProperty(AnimationProperty.AttackPhaseProperty.DAMAGE_MODIFIER, ValueModifier.multiplier(1.5f))
                                .addProperty(AnimationProperty.AttackPhaseProperty.IMPACT_MODIFIER, ValueModifier.multiplier(1.5f))
                                .addProperty(AnimationProperty.AttackPhaseProperty.STUN_TYPE, StunType.SHORT)
                                .addProperty(AnimationProperty.AttackPhaseProperty.SWING_SOUND, SoundEvents.f_11874_),
                        new AttackAnimation.Phase(0.7F, 0.0F, 0.73F, 1.1F, 2.5F, Float.MAX_VALUE,
                                Armatures.BIPED.get().toolR, null)
                                .addProperty(AnimationProperty.AttackPhaseProperty.DAMAGE_MODIFIER, ValueModifier.multiplier(2.0f))
                                .addProperty(AnimationProperty.AttackPhaseProperty.IMPACT_MODIFIER, ValueModifier.multiplier(2.5f))
                                .addProperty(AnimationProperty.AttackPhaseProperty.ARMOR_NEGATION_MODIFIER, ValueModifier.adder(20f))
                                .addProperty(AnimationProperty.AttackPhaseProperty.STUN_TYPE, StunType.LONG)
                                .addProperty(AnimationProperty.AttackPhaseProperty.SWING_SOUND, SoundEvents.f_11874_)
                )
                        .addProperty(StaticAnimationProperty.PLAY_SPEED_MODIFIER, (self, patch, speed, prevElapsedTime, elapsedTime) -> 0.9f)
                        .newTimePair(0.0F, 2.75F)
                        .addStateRemoveOld(EntityState.CAN_BASIC_ATTACK, false)
                        .newTimePair(0.0F, 2.5F)
                        .addStateRemoveOld(EntityState.CAN_SKILL_EXECUTION, false)
        );

        // Wind-up of the charge that holds the owner still; besides playing, its only job is to
        // hand off to CHARGE_LEFT when it ends.
        CHARGE_START_LEFT = builder.nextAccessor("biped/combat/charge/start_left", (accessor) -> new ActionAnimation(
                        0.1F, accessor, Armatures.BIPED)
                        .addProperty(ActionAnimationProperty.STOP_MOVEMENT, true)
                        .addEvents(AnimationProperty.StaticAnimationProperty.ON_END_EVENTS, AnimationEvent.SimpleEvent.create(
                                (entitypatch, animation, params) -> {
                                    // Chains only when the end params exist and their first value
                                    // is Boolean.TRUE; null params or any other first value end
                                    // the clip without reserving anything.
                                    if (params != null && Boolean.TRUE.equals(params.first())) {
                                        // Owners that are not an Aureon always chain, while an
                                        // Aureon chains only if isRitualCharging returns true, so
                                        // an Aureon for which it is false stops after the wind-up.
                                        if (!(entitypatch.getOriginal() instanceof Aureon aureon) || aureon.isRitualCharging()) {
                                            // Runs on both sides. CHARGE_LEFT is read at this
                                            // moment, after build has assigned it.
                                            entitypatch.getAnimator().reserveAnimation(AureonAnimations.CHARGE_LEFT);

                                        }
                                    }
                                },
                                AnimationEvent.Side.BOTH))
        );
        // Looping pose of the charge. A play speed of 0.001 nearly freezes it, so one second of
        // clip time takes 1000 real seconds, and nothing in this class chains out of it.
        CHARGE_LEFT = builder.nextAccessor("biped/combat/charge/charge_left", (accessor) -> new ActionAnimation(
                        0.1F, accessor, Armatures.BIPED)
                        .addProperty(ActionAnimationProperty.STOP_MOVEMENT, true)
                        .addProperty(StaticAnimationProperty.PLAY_SPEED_MODIFIER, (self, entitypatch, speed, prevElapsedTime, elapsedTime) -> 0.001f)
        );
        // Release of the charge at half speed, so it runs for twice its authored length; like the
        // other charge clips, it stops movement and sets no state windows.
        CHARGE_RELEASE_LEFT = builder.nextAccessor("biped/combat/charge/release_left", (accessor) -> new ActionAnimation(
                        0.1F, accessor, Armatures.BIPED)
                        .addProperty(ActionAnimationProperty.STOP_MOVEMENT, true)
                        .addProperty(StaticAnimationProperty.PLAY_SPEED_MODIFIER, (self, entitypatch, speed, prevElapsedTime, elapsedTime) -> 0.5f)
        );
        // Aerial spear volley. The root motion is stretched upward to AERIAL_SHOT_HEIGHT, gravity
        // is off until 0.05 seconds after release, and a mob owner keeps facing its target until
        // release. One aerial spear is summoned at 0.2, spear pairs are added at 1.0 with 3, 6 and
        // 1, and the volley releases at 1.8 with the non-second-throw damage. Basic attacks and
        // skills stay barred for the whole clip.
        LIGHTNING_SPEAR_AERIAL_SHOT = builder.nextAccessor(LIGHTNING_SPEAR_ROOT + "lightning_spear_aerial_shot", (accessor) -> new ActionAnimation(
                        0.1F, accessor, Armatures.BIPED)
                        .addProperty(AERIAL_SHOT_HEIGHT, 10.0f)
                        .addProperty(ActionAnimationProperty.STOP_MOVEMENT, true)
                        .addProperty(ActionAnimationProperty.MOVE_VERTICAL, true)
                        .addProperty(ActionAnimationProperty.NO_GRAVITY_TIME,
                                TimePairList.create(0.0f, AERIAL_SHOT_RELEASE_TIME + 0.05f))
                        .addProperty(ActionAnimationProperty.COORD_SET_BEGIN, (dynamicAnimation, livingEntityPatch, transformSheet) ->
                        {
                            // Edits are made on the sheet that copyAll returns, and only that
                            // sheet is written into transformSheet at the end.
                            TransformSheet currentCoord = dynamicAnimation.getCoord().copyAll();
                            Keyframe[] keyframes = currentCoord.getKeyframes();
                            // Heights are measured relative to the first keyframe, so a clip that
                            // starts away from y 0 is handled the same way.
                            float startY = keyframes[0].transform().translation().y;
                            // Both start at zero, so only rises above the start count; a clip that
                            // never climbs leaves maxRiseY at 0.
                            float maxRiseY = 0.0f;
                            float maxRiseTime = 0.0f;

                            // Finds the highest keyframe at or before release. Later keyframes are
                            // ignored even when higher, and on ties the earliest one keeps the
                            // peak because the comparison is strict.
                            for (Keyframe keyframe : keyframes) {
                                float riseY = keyframe.transform().translation().y - startY;
                                if (keyframe.time() <= AERIAL_SHOT_RELEASE_TIME && riseY > maxRiseY) {
                                    maxRiseY = riseY;
                                    maxRiseTime = keyframe.time();
                                }
                            }

                            // Falls back to 10.0f when the property is missing; the aerial shot
                            // itself sets 10.0f.
                            float targetRise = dynamicAnimation.getProperty(AERIAL_SHOT_HEIGHT).orElse(10.0f);
                            // Example: with start y 0 and keyframes of y 2 at 1.0, y 4 at 1.5 and
                            // y 3 at 2.0, the peak is 4 at 1.5. With a target of 10, y 2 becomes 5
                            // and the peak becomes 10, while the 2.0 keyframe, which lies after
                            // the peak, is lifted by 6 to 9.
                            for (Keyframe keyframe : keyframes) {
                                Vec3f translation = keyframe.transform().translation();
                                // With no measurable rise there is nothing to scale from, and
                                // dividing by a maxRiseY near zero would give huge heights, so
                                // every keyframe is left as authored.
                                if (maxRiseY <= 1.0e-5f) {
                                    continue;
                                }
                                // Keyframes after the peak, including those after release, keep
                                // their shape and are shifted up by the added height, so the
                                // descent starts from the new peak.
                                if (keyframe.time() > maxRiseTime) {
                                    translation.y += targetRise - maxRiseY;
                                } else if (translation.y > startY) {
                                    translation.y = startY + (translation.y - startY) * targetRise / maxRiseY;
                                }
                            }
                            transformSheet.readFrom(currentCoord);
                        })
                        .addEvents(AnimationProperty.StaticAnimationProperty.TICK_EVENTS, AnimationEvent.SimpleEvent.create((entityPatch, animation, params) -> {
                            // Before release, a non-player owner that has a target turns to face
                            // it each server tick; the 360 limit lets the full turn happen in one
                            // call. After 1.8 the facing is left alone.
                            AnimationPlayer player = entityPatch.getAnimator().getPlayerFor(animation);
                            if (player.getElapsedTime() <= AERIAL_SHOT_RELEASE_TIME
                                    && entityPatch.getTarget() != null
                                    && !(entityPatch.getOriginal() instanceof Player)) {
                                entityPatch.rotateTo(entityPatch.getTarget(), 360.0f, true);
                            }
                        }, AnimationEvent.Side.SERVER))
                        .addEvents(AnimationEvent.InTimeEvent.create(LIGHTNING_SPEAR_SUMMON_TIME,
                                (entitypatch, animation, params) -> LightningSpearEntity.summonAerial(entitypatch, true),
                                AnimationEvent.Side.SERVER))
                        .addEvents(AnimationEvent.InTimeEvent.create(LIGHTNING_SPEAR_THROW_TIME * 2.5f,
                                (entitypatch, animation, params) -> AureonAI.summonAerialSpearPairs(entitypatch, 3, 6, 1),
                                AnimationEvent.Side.SERVER))
                        .addEvents(AnimationEvent.InTimeEvent.create(AERIAL_SHOT_RELEASE_TIME,
                                (entitypatch, animation, params) -> LightningSpearEntity.releaseAerial(entitypatch, true,
                                        AureonAI.lightningSpearDamage(entitypatch, false)),
                                AnimationEvent.Side.SERVER))
                        .newTimePair(0.0F, Float.MAX_VALUE)
                        .addStateRemoveOld(EntityState.CAN_BASIC_ATTACK, false)
                        .addStateRemoveOld(EntityState.CAN_SKILL_EXECUTION, false)
        );

        // First right-hand start. It summons a spear with false as the flag at 0.2 and, when it
        // ends with TRUE in its end params, reserves LIGHTNING_SPEAR_THROW_RIGHT_1. Turning stays
        // unlocked for the whole clip.
        LIGHTNING_SPEAR_START_RIGHT_1 = builder.nextAccessor(LIGHTNING_SPEAR_ROOT + "lightning_spear_start_right_1", (accessor) -> new ActionAnimation(
                        0.1F, Float.MAX_VALUE, accessor, Armatures.BIPED)
                        .addProperty(ActionAnimationProperty.STOP_MOVEMENT, true)
                        .addProperty(StaticAnimationProperty.POSE_MODIFIER,
                                Animations.ReusableSources.COMBO_ATTACK_DIRECTION_MODIFIER)
                        .newTimePair(0.0F, Float.MAX_VALUE)
                        .addStateRemoveOld(EntityState.TURNING_LOCKED, false)
                        .addEvents(AnimationEvent.InTimeEvent.create(LIGHTNING_SPEAR_SUMMON_TIME,
                                (entitypatch, clip, params) -> LightningSpearEntity.summon(entitypatch, false),
                                AnimationEvent.Side.SERVER))
                        .addEvents(AnimationProperty.StaticAnimationProperty.ON_END_EVENTS,
                                AnimationEvent.SimpleEvent.create((entitypatch, animation, params) -> {
                                    // Same chaining rule as the charge wind-up: null params, or a
                                    // first value other than TRUE, end the start clip without a
                                    // throw.
                                    if (params != null && Boolean.TRUE.equals(params.first())) {
                                        entitypatch.getAnimator().reserveAnimation(LIGHTNING_SPEAR_THROW_RIGHT_1);
                                    }
                                }, AnimationEvent.Side.BOTH))
        );
        // Second right-hand start. It differs from the first only in its asset and in chaining to
        // LIGHTNING_SPEAR_THROW_RIGHT_2, whose release comes later and counts as the second throw.
        LIGHTNING_SPEAR_START_RIGHT_2 = builder.nextAccessor(LIGHTNING_SPEAR_ROOT + "lightning_spear_start_right_2", (accessor) -> new ActionAnimation(
                        0.1F, Float.MAX_VALUE, accessor, Armatures.BIPED)
                        .addProperty(ActionAnimationProperty.STOP_MOVEMENT, true)
                        .addProperty(StaticAnimationProperty.POSE_MODIFIER,
                                Animations.ReusableSources.COMBO_ATTACK_DIRECTION_MODIFIER)
                        .newTimePair(0.0F, Float.MAX_VALUE)
                        .addStateRemoveOld(EntityState.TURNING_LOCKED, false)
                        .addEvents(AnimationEvent.InTimeEvent.create(LIGHTNING_SPEAR_SUMMON_TIME,
                                (entitypatch, clip, params) -> LightningSpearEntity.summon(entitypatch, false),
                                AnimationEvent.Side.SERVER))
                        .addEvents(AnimationProperty.StaticAnimationProperty.ON_END_EVENTS,
                                AnimationEvent.SimpleEvent.create((entitypatch, animation, params) -> {
                                    // Each start chains only to the throw with the same side and
                                    // number, so a _2 start always leads to a _2 throw.
                                    if (params != null && Boolean.TRUE.equals(params.first())) {
                                        entitypatch.getAnimator().reserveAnimation(LIGHTNING_SPEAR_THROW_RIGHT_2);
                                    }
                                }, AnimationEvent.Side.BOTH))
        );
        // Left counterpart of the first start: summon receives true instead of false, and the end
        // chains to LIGHTNING_SPEAR_THROW_LEFT_1.
        LIGHTNING_SPEAR_START_LEFT_1 = builder.nextAccessor(LIGHTNING_SPEAR_ROOT + "lightning_spear_start_left_1", (accessor) -> new ActionAnimation(
                        0.1F, Float.MAX_VALUE, accessor, Armatures.BIPED)
                        .addProperty(ActionAnimationProperty.STOP_MOVEMENT, true)
                        .addProperty(StaticAnimationProperty.POSE_MODIFIER,
                                Animations.ReusableSources.COMBO_ATTACK_DIRECTION_MODIFIER)
                        .newTimePair(0.0F, Float.MAX_VALUE)
                        .addStateRemoveOld(EntityState.TURNING_LOCKED, false)
                        .addEvents(AnimationEvent.InTimeEvent.create(LIGHTNING_SPEAR_SUMMON_TIME,
                                (entitypatch, clip, params) -> LightningSpearEntity.summon(entitypatch, true),
                                AnimationEvent.Side.SERVER))
                        .addEvents(AnimationProperty.StaticAnimationProperty.ON_END_EVENTS,
                                AnimationEvent.SimpleEvent.create((entitypatch, animation, params) -> {
                                    if (params != null && Boolean.TRUE.equals(params.first())) {
                                        entitypatch.getAnimator().reserveAnimation(LIGHTNING_SPEAR_THROW_LEFT_1);
                                    }
                                }, AnimationEvent.Side.BOTH))
        );
        // Left counterpart of the second start, with summon flag true, chaining to
        // LIGHTNING_SPEAR_THROW_LEFT_2.
        LIGHTNING_SPEAR_START_LEFT_2 = builder.nextAccessor(LIGHTNING_SPEAR_ROOT + "lightning_spear_start_left_2", (accessor) -> new ActionAnimation(
                        0.1F, Float.MAX_VALUE, accessor, Armatures.BIPED)
                        .addProperty(ActionAnimationProperty.STOP_MOVEMENT, true)
                        .addProperty(StaticAnimationProperty.POSE_MODIFIER,
                                Animations.ReusableSources.COMBO_ATTACK_DIRECTION_MODIFIER)
                        .newTimePair(0.0F, Float.MAX_VALUE)
                        .addStateRemoveOld(EntityState.TURNING_LOCKED, false)
                        .addEvents(AnimationEvent.InTimeEvent.create(LIGHTNING_SPEAR_SUMMON_TIME,
                                (entitypatch, clip, params) -> LightningSpearEntity.summon(entitypatch, true),
                                AnimationEvent.Side.SERVER))
                        .addEvents(AnimationProperty.StaticAnimationProperty.ON_END_EVENTS,
                                AnimationEvent.SimpleEvent.create((entitypatch, animation, params) -> {
                                    if (params != null && Boolean.TRUE.equals(params.first())) {
                                        entitypatch.getAnimator().reserveAnimation(LIGHTNING_SPEAR_THROW_LEFT_2);
                                    }
                                }, AnimationEvent.Side.BOTH))
        );
        // First right throw. For the whole clip, a non-player owner turns toward a valid target,
        // and at 0.4 the spear is released with false and false as flags and the first-throw
        // damage. Turning stays unlocked, and basic attacks and skills are barred for 1.0 second.
        LIGHTNING_SPEAR_THROW_RIGHT_1 = builder.nextAccessor(LIGHTNING_SPEAR_ROOT + "lightning_spear_throw_right_1", (accessor) -> new ActionAnimation(
                        0.1F, Float.MAX_VALUE, accessor, Armatures.BIPED)
                        .addProperty(ActionAnimationProperty.STOP_MOVEMENT, true)
                        .addProperty(StaticAnimationProperty.POSE_MODIFIER,
                                Animations.ReusableSources.COMBO_ATTACK_DIRECTION_MODIFIER)
                        .addEvents(AnimationEvent.InPeriodEvent.create(0.0f, Float.MAX_VALUE,
                                (entitypatch, clip, params) -> {
                                    // On each server tick the target is re-read and checked with
                                    // m_6084_ and m_213877_, and it must share the owner's level
                                    // by reference; when any check fails, no turn happens that
                                    // tick but the clip continues.
                                    LivingEntity target = entitypatch.getTarget();
                                    if (!(entitypatch.getOriginal() instanceof Player)
                                            && target != null
                                            && target.m_6084_()
                                            && !target.m_213877_()
                                            && target.m_9236_() == entitypatch.getOriginal().m_9236_()) {
                                        // The 30 degree cap per call makes the aim follow the
                                        // target over several ticks, unlike the aerial shot's 360
                                        // degree turn.
                                        entitypatch.rotateTo(target, 30.0f, false);
                                    }
                                }, AnimationEvent.Side.SERVER))
                        .addEvents(AnimationEvent.InTimeEvent.create(LIGHTNING_SPEAR_THROW_TIME,
                                (entitypatch, clip, params) -> LightningSpearEntity.release(
                                        entitypatch,
                                        false,
                                        false,
                                        AureonAI.lightningSpearDamage(entitypatch, false)),
                                AnimationEvent.Side.SERVER))
                        .newTimePair(0.0F, Float.MAX_VALUE)
                        .addStateRemoveOld(EntityState.TURNING_LOCKED, false)
                        .newTimePair(0.0F, 1.0F)
                        .addStateRemoveOld(EntityState.CAN_BASIC_ATTACK, false)
                        .addStateRemoveOld(EntityState.CAN_SKILL_EXECUTION, false)
        );
        // Second right throw with the same tracking. The release waits until 1.3666667 and passes
        // true as the second-throw flag to both release and the damage calculation; basic attacks
        // and skills are barred for 2.0 seconds.
        LIGHTNING_SPEAR_THROW_RIGHT_2 = builder.nextAccessor(LIGHTNING_SPEAR_ROOT + "lightning_spear_throw_right_2", (accessor) -> new ActionAnimation(
                        0.1F, Float.MAX_VALUE, accessor, Armatures.BIPED)
                        .addProperty(ActionAnimationProperty.STOP_MOVEMENT, true)
                        .addProperty(StaticAnimationProperty.POSE_MODIFIER,
                                Animations.ReusableSources.COMBO_ATTACK_DIRECTION_MODIFIER)
                        .addEvents(AnimationEvent.InPeriodEvent.create(0.0f, Float.MAX_VALUE,
                                (entitypatch, clip, params) -> {
                                    // Same per-tick target checks as the first throw.
                                    LivingEntity target = entitypatch.getTarget();
                                    if (!(entitypatch.getOriginal() instanceof Player)
                                            && target != null
                                            && target.m_6084_()
                                            && !target.m_213877_()
                                            && target.m_9236_() == entitypatch.getOriginal().m_9236_()) {
                                        entitypatch.rotateTo(target, 30.0f, false);
                                    }
                                }, AnimationEvent.Side.SERVER))
                        .addEvents(AnimationEvent.InTimeEvent.create(LIGHTNING_SPEAR_SECOND_THROW_TIME,
                                (entitypatch, clip, params) -> LightningSpearEntity.release(
                                        entitypatch,
                                        false,
                                        true,
                                        AureonAI.lightningSpearDamage(entitypatch, true)),
                                AnimationEvent.Side.SERVER))
                        .newTimePair(0.0F, Float.MAX_VALUE)
                        .addStateRemoveOld(EntityState.TURNING_LOCKED, false)
                        .newTimePair(0.0F, 2.0F)
                        .addStateRemoveOld(EntityState.CAN_BASIC_ATTACK, false)
                        .addStateRemoveOld(EntityState.CAN_SKILL_EXECUTION, false)
        );
        // First left throw. It is identical to the first right throw except that release receives
        // true as its first flag, matching the true that the left starts pass to summon.
        LIGHTNING_SPEAR_THROW_LEFT_1 = builder.nextAccessor(LIGHTNING_SPEAR_ROOT + "lightning_spear_throw_left_1", (accessor) -> new ActionAnimation(
                        0.1F, Float.MAX_VALUE, accessor, Armatures.BIPED)
                        .addProperty(ActionAnimationProperty.STOP_MOVEMENT, true)
                        .addProperty(StaticAnimationProperty.POSE_MODIFIER,
                                Animations.ReusableSources.COMBO_ATTACK_DIRECTION_MODIFIER)
                        .addEvents(AnimationEvent.InPeriodEvent.create(0.0f, Float.MAX_VALUE,
                                (entitypatch, clip, params) -> {
                                    LivingEntity target = entitypatch.getTarget();
                                    if (!(entitypatch.getOriginal() instanceof Player)
                                            && target != null
                                            && target.m_6084_()
                                            && !target.m_213877_()
                                            && target.m_9236_() == entitypatch.getOriginal().m_9236_()) {
                                        entitypatch.rotateTo(target, 30.0f, false);
                                    }
                                }, AnimationEvent.Side.SERVER))
                        .addEvents(AnimationEvent.InTimeEvent.create(LIGHTNING_SPEAR_THROW_TIME,
                                (entitypatch, clip, params) -> LightningSpearEntity.release(
                                        entitypatch,
                                        true,
                                        false,
                                        AureonAI.lightningSpearDamage(entitypatch, false)),
                                AnimationEvent.Side.SERVER))
                        .newTimePair(0.0F, Float.MAX_VALUE)
                        .addStateRemoveOld(EntityState.TURNING_LOCKED, false)
                        .newTimePair(0.0F, 1.0F)
                        .addStateRemoveOld(EntityState.CAN_BASIC_ATTACK, false)
                        .addStateRemoveOld(EntityState.CAN_SKILL_EXECUTION, false)
        );
        // Second left throw: left flag true, second-throw flag true, release at 1.3666667 and a
        // 2.0 second bar on basic attacks and skills.
        LIGHTNING_SPEAR_THROW_LEFT_2 = builder.nextAccessor(LIGHTNING_SPEAR_ROOT + "lightning_spear_throw_left_2", (accessor) -> new ActionAnimation(
                        0.1F, Float.MAX_VALUE, accessor, Armatures.BIPED)
                        .addProperty(ActionAnimationProperty.STOP_MOVEMENT, true)
                        .addProperty(StaticAnimationProperty.POSE_MODIFIER,
                                Animations.ReusableSources.COMBO_ATTACK_DIRECTION_MODIFIER)
                        .addEvents(AnimationEvent.InPeriodEvent.create(0.0f, Float.MAX_VALUE,
                                (entitypatch, clip, params) -> {
                                    LivingEntity target = entitypatch.getTarget();
                                    if (!(entitypatch.getOriginal() instanceof Player)
                                            && target != null
                                            && target.m_6084_()
                                            && !target.m_213877_()
                                            && target.m_9236_() == entitypatch.getOriginal().m_9236_()) {
                                        entitypatch.rotateTo(target, 30.0f, false);
                                    }
                                }, AnimationEvent.Side.SERVER))
                        .addEvents(AnimationEvent.InTimeEvent.create(LIGHTNING_SPEAR_SECOND_THROW_TIME,
                                (entitypatch, clip, params) -> LightningSpearEntity.release(
                                        entitypatch,
                                        true,
                                        true,
                                        AureonAI.lightningSpearDamage(entitypatch, true)),
                                AnimationEvent.Side.SERVER))
                        .newTimePair(0.0F, Float.MAX_VALUE)
                        .addStateRemoveOld(EntityState.TURNING_LOCKED, false)
                        .newTimePair(0.0F, 2.0F)
                        .addStateRemoveOld(EntityState.CAN_BASIC_ATTACK, false)
                        .addStateRemoveOld(EntityState.CAN_SKILL_EXECUTION, false)
        );

        // Slash whose single hit starts at 1.0, where antic and pre-delay are both 1.0, and ends
        // at contact 1.16, with long stun and play speed held at 1.0. The first charge sound plays
        // at begin and the second is the swing sound.
        LIGHTNING_SLASH_ATTACK = builder.nextAccessor("biped/skill/slash/lightning_slash", (accessor) -> new AttackAnimation(
                0.15f, 1.0f, 1.0f, 1.16f, 1.8f, null,
                Armatures.BIPED.get().toolR, accessor, Armatures.BIPED)
                .addProperty(AnimationProperty.AttackPhaseProperty.STUN_TYPE, StunType.LONG)
                .addProperty(AnimationProperty.AttackPhaseProperty.SWING_SOUND, EFNSounds.MORTAL_BLADE_CHARGE2.get())
                .addProperty(AnimationProperty.StaticAnimationProperty.PLAY_SPEED_MODIFIER, (self, entityPatch, speed, prevElapsedTime, elapsedTime) -> 1.0f)
                .addEvents(AnimationProperty.StaticAnimationProperty.ON_BEGIN_EVENTS,
                        AnimationEvent.SimpleEvent.create((entityPatch, animation, params) -> {
                            // Played through the patch's own playSound on the server, with 0.0f
                            // and 0.0f as its last two arguments.
                            entityPatch.playSound(EFNSounds.MORTAL_BLADE_CHARGE1.get(),0.0f,0.0f);
                        }, AnimationEvent.Side.SERVER))
                .addEvents(
                        AnimationEvent.InTimeEvent.create(0.4f, (entityPatch, animation, params)->{
                            // The fan is summoned at 0.4, 0.6 seconds before the hit window opens
                            // at 1.0.
                            AureonAI.summonLightningSlashFan(entityPatch);
                        }, AnimationEvent.Side.SERVER)
                ));

        // Lightning step dash whose motion comes from the model coordinates, stretched
        // horizontally at begin. Basic attacks and skills are barred for 2.0 seconds. For the
        // whole clip, incoming damage succeeds only if its source has tag f_268738_ and is BLOCKED
        // otherwise. LIGHTNING_1 plays at 0.25 with 0.5 and 1.2 as the last two arguments, and
        // tick and end both call tick with 1.0f and 0.25f.
        LIGHTNING_STEP = builder.nextAccessor("biped/combat/basic/lightning_step", (accessor) ->
                new ActionAnimation(0.1F, accessor, Armatures.BIPED)
                        .addProperty(ActionAnimationProperty.STOP_MOVEMENT, true)
                        .addProperty(ActionAnimationProperty.REMOVE_DELTA_MOVEMENT, true)
                        .addProperty(ActionAnimationProperty.COORD_SET_BEGIN, (self, entitypatch, transformSheet) -> {
                            // Link animations keep the raw coordinates untouched; only the main
                            // clip is rescaled.
                            if (self.isLinkAnimation()) {
                                MoveCoordFunctions.RAW_COORD.set(self, entitypatch, transformSheet);
                                return;
                            }

                            // 按与目标的水平距离拉长水平位移，使冲刺越过目标8格
                            TransformSheet coord = self.getCoord().copyAll();
                            Keyframe[] keyframes = coord.getKeyframes();
                            // start is a separate copy so that every keyframe is scaled about the
                            // same origin; end is used only to measure basePlanar, the straight
                            // x/z distance from the first keyframe to the last.
                            Vec3f start = keyframes[0].transform().translation().copy();
                            Vec3f end = keyframes[keyframes.length - 1].transform().translation();
                            double basePlanar = Math.hypot(end.x - start.x, end.z - start.z);

                            float scale = 1.0F;
                            LivingEntity target = entitypatch.getTarget();
                            // With no target, or with a clip that has no horizontal travel, scale
                            // stays 1.0 and the dash plays as authored.
                            if (target != null && basePlanar > 1.0e-5) {
                                Vec3 currentPos = entitypatch.getOriginal().m_20182_();
                                // actualDistance is the value m_165924_ gives for the offset from
                                // the owner to the target.
                                double actualDistance = target.m_20182_().m_82546_(currentPos).m_165924_();

                                double desiredDistance = actualDistance + 8.0D;
                                // Example: basePlanar 6 and actualDistance 10 give desiredDistance
                                // 18 and scale 3, so the last keyframe lands 18 from the start.
                                // The 1.0 floor means the dash is never shortened: with basePlanar
                                // 10 and a target 1 away, desired 9 gives 0.9, which is raised to
                                // 1.0.
                                scale = (float) Math.max(1.0D, desiredDistance / basePlanar);
                            }

                            // Only x and z are scaled about start; y is not touched, so the
                            // vertical arc keeps its authored height.
                            for (Keyframe keyframe : keyframes) {
                                Vec3f translation = keyframe.transform().translation();
                                translation.x = start.x + (translation.x - start.x) * scale;
                                translation.z = start.z + (translation.z - start.z) * scale;
                            }
                            transformSheet.readFrom(coord);
                        })
                        .addProperty(ActionAnimationProperty.COORD_GET, (self, entitypatch, transformSheet, prevElapsedTime, elapsedTime) -> {
                            // trackCloneTarget gets the same sheet and timing first, and any
                            // result it has is not used; the movement returned is whatever
                            // MODEL_COORD.get then produces from that sheet.
                            LightningStepEffects.trackCloneTarget(entitypatch, self, transformSheet, prevElapsedTime, elapsedTime);
                            return MoveCoordFunctions.MODEL_COORD.get(self, entitypatch, transformSheet, prevElapsedTime, elapsedTime);
                        })
                        .newTimePair(0.0F, 2.0F)
                        .addStateRemoveOld(EntityState.CAN_SKILL_EXECUTION, false)
                        .addStateRemoveOld(EntityState.CAN_BASIC_ATTACK, false)
                        .newTimePair(0.0F, Float.MAX_VALUE)
                        .addStateRemoveOld(EntityState.ATTACK_RESULT, (damageSource) ->
                                damageSource.m_269533_(DamageTypeTags.f_268738_) ? AttackResult.ResultType.SUCCESS : AttackResult.ResultType.BLOCKED)
                        .addEvents(AnimationProperty.StaticAnimationProperty.ON_BEGIN_EVENTS, AnimationEvent.SimpleEvent.create(
                                (entitypatch, animation, params) -> LightningStepEffects.begin(
                                        entitypatch, animation),
                                AnimationEvent.Side.BOTH))
                        .addEvents(AnimationEvent.InTimeEvent.create(0.25f, (entitypatch, animation, params) -> entitypatch.getOriginal().m_9236_().m_5594_(null, entitypatch.getOriginal().m_20183_(), NFISounds.LIGHTNING_1.get(), (entitypatch.getOriginal().m_5720_()), 0.5F, 1.2f), AnimationEvent.Side.SERVER))
                        .addEvents(AnimationProperty.StaticAnimationProperty.TICK_EVENTS, AnimationEvent.SimpleEvent.create(
                                (entitypatch, animation, params) -> LightningStepEffects.tick(
                                        entitypatch, animation, 1.0f, 0.25f), AnimationEvent.Side.BOTH))
                        .addEvents(AnimationProperty.StaticAnimationProperty.ON_END_EVENTS, AnimationEvent.SimpleEvent.create(
                                (entitypatch, animation, params) -> LightningStepEffects.tick(
                                        entitypatch, animation, 1.0f, 0.25f), AnimationEvent.Side.BOTH))
        );

        // Chasing strike whose MultiOBBCollider sits on rootJoint rather than a weapon joint, with
        // antic and pre-delay at 0.6667 and contact to 1.0. Turning is free until 0.6667 and
        // locked afterward. Basic attacks, skills and the tag rule that BLOCKS incoming damage
        // apply only for the first 1.3333 seconds. Tick and end events run tickChase with false,
        // unlike the heavy square-off.
        LIGHTNING_STEP_CHASE = builder.nextAccessor("biped/combat/basic/lightning_step_chase", (accessor) ->
                new AttackAnimation(0.1F, 0.66666667f, 0.6666667f, 1.0f, 2.0f,
                        new MultiOBBCollider(5, 0.8, 0.9, 1.2, 0.0, 0.9, 0.0),
                        Armatures.BIPED.get().rootJoint, accessor, Armatures.BIPED)
                        .addProperty(AnimationProperty.AttackPhaseProperty.DAMAGE_MODIFIER, ValueModifier.multiplier(1.5f))
                        .addProperty(AnimationProperty.AttackPhaseProperty.STUN_TYPE, StunType.LONG)
                        .addProperty(AnimationProperty.AttackPhaseProperty.SWING_SOUND, EpicFightSounds.WHOOSH.get())
                        .addProperty(AnimationProperty.StaticAnimationProperty.PLAY_SPEED_MODIFIER, (self, entityPatch, speed, prevElapsedTime, elapsedTime) -> 1.0f)
                        .addProperty(ActionAnimationProperty.STOP_MOVEMENT, true)
                        .addProperty(ActionAnimationProperty.REMOVE_DELTA_MOVEMENT, true)
                        .addProperty(ActionAnimationProperty.COORD_SET_BEGIN, (animation, entitypatch, coord) -> {
                            // The path is built once at begin with 32.0, 0.96666664f and 1.25; the
                            // empty tick hook below leaves it unchanged, and 1.25 is passed again
                            // to chaseMovement.
                            LightningStepEffects.setChaseCoordinates(animation, entitypatch, coord, 32.0, 0.96666664f, 1.25);
                        })
                        .addProperty(ActionAnimationProperty.COORD_SET_TICK, (animation, entitypatch, coord) -> {
                        })
                        .addProperty(ActionAnimationProperty.COORD_GET, (animation, entitypatch, coord, prevElapsedTime, elapsedTime) ->
                                LightningStepEffects.chaseMovement(animation, entitypatch, coord, prevElapsedTime, elapsedTime, 1.25))
                        .newTimePair(0.0F, 0.66666667f)
                        .addStateRemoveOld(EntityState.TURNING_LOCKED, false)
                        .newTimePair(0.66666667f, Float.MAX_VALUE)
                        .addStateRemoveOld(EntityState.TURNING_LOCKED, true)
                        .newTimePair(0.0F, 0.66666667f * 2)
                        .addStateRemoveOld(EntityState.CAN_SKILL_EXECUTION, false)
                        .addStateRemoveOld(EntityState.CAN_BASIC_ATTACK, false)
                        .addStateRemoveOld(EntityState.ATTACK_RESULT, (damageSource) ->
                                damageSource.m_269533_(DamageTypeTags.f_268738_) ? AttackResult.ResultType.SUCCESS : AttackResult.ResultType.BLOCKED)
                        .addEvents(AnimationProperty.StaticAnimationProperty.ON_BEGIN_EVENTS, AnimationEvent.SimpleEvent.create(
                                (entitypatch, animation, params) -> LightningStepEffects.begin(
                                        entitypatch, animation),
                                AnimationEvent.Side.BOTH))
                        .addEvents(AnimationProperty.StaticAnimationProperty.TICK_EVENTS, AnimationEvent.SimpleEvent.create(
                                (entitypatch, animation, params) -> LightningStepEffects.tickChase(
                                        entitypatch, animation, false), AnimationEvent.Side.BOTH))
                        .addEvents(AnimationProperty.StaticAnimationProperty.ON_END_EVENTS, AnimationEvent.SimpleEvent.create(
                                (entitypatch, animation, params) -> LightningStepEffects.tickChase(
                                        entitypatch, animation, false), AnimationEvent.Side.BOTH))
        );

        // Three-ball cast. summonArcBallFan creates the fan at begin, and releaseHeld lets it go
        // at 1.5, the same moment the pre-delay ends and the 1.5 to 1.67 contact starts. Turning
        // is locked from 0 to 1.3 and again from 1.5, leaving a 0.2 second gap in which the owner
        // can turn before release. Basic attacks are barred to 2.0 and skills to 2.1.
        ARC_BALL_CAST_1 = builder.nextAccessor("biped/combat/arc_ball/cast_1", (accessor) -> new AttackAnimation(
                0.15f, 1.5f, 1.5f, 1.67f, 2.5f, null,
                Armatures.BIPED.get().toolR, accessor, Armatures.BIPED)
                .addProperty(AnimationProperty.AttackPhaseProperty.DAMAGE_MODIFIER, ValueModifier.multiplier(1.6f))
                .addProperty(AnimationProperty.AttackPhaseProperty.IMPACT_MODIFIER, ValueModifier.multiplier(1.6f))
                .addProperty(AnimationProperty.StaticAnimationProperty.PLAY_SPEED_MODIFIER, (self, entityPatch, speed, prevElapsedTime, elapsedTime) -> 1.0f)
                .addEvents(AnimationProperty.StaticAnimationProperty.ON_BEGIN_EVENTS, AnimationEvent.SimpleEvent.create(
                        (entitypatch, animation, params) -> AureonAI.summonArcBallFan(entitypatch, animation, 3),
                        AnimationEvent.Side.SERVER))
                .addEvents(AnimationEvent.InTimeEvent.create(1.5f, (entitypatch, animation, params) ->
                                ArcBallEntity.releaseHeld(entitypatch, animation),
                        AnimationEvent.Side.SERVER))
                .newTimePair(0.0F, 1.3f)
                .addStateRemoveOld(EntityState.TURNING_LOCKED, true)
                .newTimePair(1.5f, Float.MAX_VALUE)
                .addState(EntityState.TURNING_LOCKED, true)
                .newTimePair(0.0F, 2.0f)
                .addStateRemoveOld(EntityState.CAN_BASIC_ATTACK, false)
                .newTimePair(0.0F, 1.5f + 0.6f)
                .addStateRemoveOld(EntityState.CAN_SKILL_EXECUTION, false)
        );

        // Five-ball variant with 2.4 damage and impact. Release and contact both start at 1.0,
        // turning is free only between 0.8 and 1.0, basic attacks are barred to 1.5 and skills to
        // 1.83.
        ARC_BALL_CAST_2 = builder.nextAccessor("biped/combat/arc_ball/cast_2", (accessor) -> new AttackAnimation(
                0.15f, 1.0f, 1.0f, 1.26f, 2.2f, null,
                Armatures.BIPED.get().toolR, accessor, Armatures.BIPED)
                .addProperty(AnimationProperty.AttackPhaseProperty.DAMAGE_MODIFIER, ValueModifier.multiplier(2.4f))
                .addProperty(AnimationProperty.AttackPhaseProperty.IMPACT_MODIFIER, ValueModifier.multiplier(2.4f))
                .addProperty(AnimationProperty.StaticAnimationProperty.PLAY_SPEED_MODIFIER, (self, entityPatch, speed, prevElapsedTime, elapsedTime) -> 1.0f)
                .addEvents(AnimationProperty.StaticAnimationProperty.ON_BEGIN_EVENTS, AnimationEvent.SimpleEvent.create(
                        (entitypatch, animation, params) -> AureonAI.summonArcBallFan(entitypatch, animation, 5),
                        AnimationEvent.Side.SERVER))
                .addEvents(AnimationEvent.InTimeEvent.create(1.0f, (entitypatch, animation, params) ->
                                ArcBallEntity.releaseHeld(entitypatch, animation),
                        AnimationEvent.Side.SERVER))
                .newTimePair(0.0F, 0.8f)
                .addStateRemoveOld(EntityState.TURNING_LOCKED, true)
                .newTimePair(1.0f, Float.MAX_VALUE)
                .addState(EntityState.TURNING_LOCKED, true)
                .newTimePair(0.0F, 1.5f)
                .addStateRemoveOld(EntityState.CAN_BASIC_ATTACK, false)
                .newTimePair(0.0F, 1.5f + 0.33f)
                .addStateRemoveOld(EntityState.CAN_SKILL_EXECUTION, false)
        );

        // Two-phase thunder strike. Phase one spans 0 to 1.5 and hits between 0.83 and 1.0, phase
        // two spans from 1.5 onward and hits between 3.2 and 3.46, and both tag their damage with
        // f_276146_. For the whole clip, incoming damage succeeds only with tag f_268738_ and
        // otherwise counts as MISSED, not BLOCKED as in the lightning steps. Skills and basic
        // attacks are barred for 4.5 seconds. At 0.83, eight spears are summoned with 67 and 4; at
        // 2.2, the lightning runs with 1.8, 20, 2.0 and 0.5.
        THUNDER_PUNISHMENT = builder.nextAccessor("biped/skill/thunder_punishment", (accessor) -> new EFAAttackAnimation(
                0.1f, accessor, Armatures.BIPED,
                new AttackAnimation.Phase(0.0f, 0.0f, THUNDER_FIRST_HIT_TIME, 1.0f, 1.5f, 1.5f,
                        Armatures.BIPED.get().toolR, null)
                        .addProperty(AnimationProperty.AttackPhaseProperty.SOURCE_TAG, Set.of(DamageTypeTags.f_276146_)),
                new AttackAnimation.Phase(1.5f, 0.0f, THUNDER_SECOND_HIT_TIME, 3.46f, Float.MAX_VALUE, Float.MAX_VALUE,
                        Armatures.BIPED.get().toolR, null)
                        .addProperty(AnimationProperty.AttackPhaseProperty.SOURCE_TAG, Set.of(DamageTypeTags.f_276146_))
                        .addProperty(AnimationProperty.AttackPhaseProperty.SWING_SOUND, EFASounds.VACUUM_SLICE_2.get()
                        ))
                .addProperty(AnimationProperty.StaticAnimationProperty.PLAY_SPEED_MODIFIER, (self, entityPatch, speed, prevElapsedTime, elapsedTime) -> 1.0f)
                .newTimePair(0.0F, 4.5f)
                .addStateRemoveOld(EntityState.CAN_SKILL_EXECUTION, false)
                .addStateRemoveOld(EntityState.CAN_BASIC_ATTACK, false)
                .newTimePair(0.0F, Float.MAX_VALUE)
                .addState(EntityState.ATTACK_RESULT, (damageSource) ->
                        damageSource.m_269533_(DamageTypeTags.f_268738_) ? AttackResult.ResultType.SUCCESS : AttackResult.ResultType.MISSED)
                .addEvents(AnimationProperty.StaticAnimationProperty.ON_BEGIN_EVENTS,
                        AnimationEvent.SimpleEvent.create(Animations.ReusableSources.PLAY_SOUND,
                                AnimationEvent.Side.SERVER).params(EFASounds.LIGHTNING_START.get()))
                .addEvents(AnimationEvent.InTimeEvent.create(THUNDER_FIRST_HIT_TIME, Animations.ReusableSources.PLAY_SOUND,
                        AnimationEvent.Side.SERVER).params(EFASounds.LIGHTNING_ENCHANT.get()))
                .addEvents(AnimationEvent.InTimeEvent.create(THUNDER_FIRST_HIT_TIME, (entitypatch, animation, params) ->
                                AureonAI.summonThunderPunishmentSpears(entitypatch, 8, THUNDER_COLUMN_DELAY + Math.round(0.79f * 60.0f), 4),
                        AnimationEvent.Side.SERVER))
                .addEvents(AnimationEvent.InTimeEvent.create(THUNDER_FIRST_HIT_TIME + 0.83f, Animations.ReusableSources.PLAY_SOUND,
                        AnimationEvent.Side.SERVER).params(EFASounds.VACUUM_SLICE_1.get()))
                .addEvents(AnimationEvent.InTimeEvent.create(2.2f, (entitypatch, animation, params) ->
                                AureonAI.spawnThunderPunishmentLightning(entitypatch, 1.8f, THUNDER_COLUMN_DELAY, 2.0f, 0.5f),
                        AnimationEvent.Side.SERVER))
        );
    }

	/**
	 * Returns true when the accessor is one of the four starts, the four throws or the aerial
	 * shot, compared by reference; charge, slash, step and other clips return false. Before build
	 * runs every field is null, so a null argument then returns true, while after build a null
	 * argument returns false.
	 */
	public static boolean isLightningSpearCasting(AssetAccessor<?> animation) {
		return animation == LIGHTNING_SPEAR_START_RIGHT_1
				|| animation == LIGHTNING_SPEAR_START_RIGHT_2
				|| animation == LIGHTNING_SPEAR_START_LEFT_1
				|| animation == LIGHTNING_SPEAR_START_LEFT_2
				|| animation == LIGHTNING_SPEAR_THROW_RIGHT_1
				|| animation == LIGHTNING_SPEAR_THROW_RIGHT_2
				|| animation == LIGHTNING_SPEAR_THROW_LEFT_1
				|| animation == LIGHTNING_SPEAR_THROW_LEFT_2
				|| animation == LIGHTNING_SPEAR_AERIAL_SHOT;
	}
}

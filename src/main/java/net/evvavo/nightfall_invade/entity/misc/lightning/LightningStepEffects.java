/*
 * Drives a lightning-step dash by stretching an animation's horizontal root motion toward the
 * current target and adding effects along the ground covered. begin stores a Path per animation in
 * the animator's variables. Each tick call compares the entity's position with Path.previous, then
 * overwrites previous, so tick must run once per game tick for the movement deltas to be right.
 * setChaseCoordinates, chaseMovement and trackCloneTarget only rescale keyframe X and Z around a
 * start point and leave Y as authored. LightningClone entities whose shouldTrackStepTarget is true
 * aim longer, run past the target and skip the stop-distance clamp.
 */
package net.evvavo.nightfall_invade.entity.misc.lightning;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;
import net.evvavo.nightfall_invade.assets.animations.AureonAnimations;
import net.evvavo.nightfall_invade.particle.NFIParticles;
import net.evvavo.nightfall_invade.sound.NFISounds;

import yesman.epicfight.api.animation.AnimationVariables;
import yesman.epicfight.api.animation.Keyframe;
import yesman.epicfight.api.animation.TransformSheet;
import yesman.epicfight.api.animation.property.MoveCoordFunctions;
import yesman.epicfight.api.animation.types.DynamicAnimation;
import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.api.asset.AssetAccessor;
import yesman.epicfight.api.utils.math.Vec3f;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

public class LightningStepEffects {
    public static final double STEP_MAX_OVERSHOOT = 8.0;
    /**
     * Distance along the travelled path between strikes; leftover distance carries across ticks
     * through Path.traveled.
     */
    private static final double LIGHTNING_SPACING = 2.4;
    private static final int LIGHTNING_DELAY = 10;
    private static final float LIGHTNING_RADIUS = 0.65F;
    private static final float LIGHTNING_HEIGHT = 8.0F;
    private static final int AFTERIMAGE_INTERVAL = 2;
    private static final int CHASE_SOUND_INTERVAL = 20;
    private static final float CHASE_SOUND_END_TIME = 2.0F;
    private static final double LONG_CHASE_DISTANCE = 4.0;
    /**
     * Time thresholds are in elapsed animation time, written as frame counts over 60.
     */
    private static final float CLONE_AIM_LOCK_TIME = 50.0F / 60.0F;
    private static final float CLONE_CHASE_LOCK_TIME = 40.0F / 60.0F;
    private static final double CLONE_CHASE_DISTANCE_MULTIPLIER = 1.5;
    private static final float LIGHTNING_START_TIME = 0.0F;
    /**
     * Strikes spawn only while elapsed time is in [0, 70/60) of a non-chase step.
     */
    private static final float LIGHTNING_END_TIME = 70.0F / 60.0F;
    // 0.6666667 - 1.5
    private static final float TRAIL_START_TIME = 40.0F / 60.0F;
    private static final float TRAIL_END_TIME = 90.0F / 60.0F;
    private static final float AFTERIMAGE_START_TIME = 40.0F / 60.0F;
    private static final float AFTERIMAGE_END_TIME = 70.0F / 60.0F;
    /**
     * Fallback Path used when begin stored none; it starts from the entity's position when it is
     * created.
     */
    private static final AnimationVariables.IndependentAnimationVariableKey<Path> PATH =
            AnimationVariables.independent(animator ->
                    new Path(animator.getEntityPatch().getOriginal().m_20182_()), true);

    /**
     * Resets the path at the start of the animation so the first tick measures from here rather
     * than from an older position.
     */
    public static void begin(LivingEntityPatch<?> patch, AssetAccessor<? extends StaticAnimation> animation) {
        Path path = new Path(patch.getOriginal().m_20182_());
        patch.getAnimator().getVariables().put(PATH, animation, path);
    }

    /**
     * Builds the coord sheet for one run: distance from the first keyframe to the point at
     * gapCloseEndTime is rescaled to a target-based chase distance. Example: authored gap 4,
     * target 10 away, maxDistance 8, stopDistance 2 gives min(8, 10*1.4-2=12)=8, scale 2, so a
     * keyframe 3 ahead moves to 6.
     */
    public static void setChaseCoordinates(DynamicAnimation animation, LivingEntityPatch<?> patch, TransformSheet coord,
                                           double maxDistance, float gapCloseEndTime, double stopDistance) {
        if (animation.isLinkAnimation()) {
            MoveCoordFunctions.RAW_COORD.set(animation, patch, coord);
            return;
        }

        // Works on a copy so the animation's own sheet stays unchanged; coord receives the result
        // at the end.
        TransformSheet baked = animation.getCoord().copyAll();
        Keyframe[] keyframes = baked.getKeyframes();
        Vec3f start = keyframes[0].transform().translation().copy();
        Vec3f gapCloseEnd = baked.getInterpolatedTranslation(gapCloseEndTime).copy();
        double gapCloseDistance = Math.hypot(gapCloseEnd.x - start.x, gapCloseEnd.z - start.z);
        LivingEntity target = patch.getTarget();
        // With no target the distance is 0, so non-clone steps get chase distance 0 and no
        // horizontal travel.
        double targetDistance = target == null ? 0.0 :
                target.m_20182_().m_82546_(patch.getOriginal().m_20182_()).m_165924_();
        boolean cloneTracked = patch.getOriginal() instanceof LightningClone clone && clone.shouldTrackStepTarget();
        // Tracking clones overshoot to 1.5x the capped target distance; others stop stopDistance
        // short, clamped to [0, maxDistance].
        double chaseDistance = cloneTracked ?
                Math.min(maxDistance, targetDistance) * CLONE_CHASE_DISTANCE_MULTIPLIER :
                Math.max(0.0, Math.min(maxDistance, targetDistance * 1.4f - stopDistance));
        // The chase animation never travels less than its authored gap-close distance.
        if (animation == AureonAnimations.LIGHTNING_STEP_CHASE.get()) {
            chaseDistance = Math.max(gapCloseDistance, chaseDistance);
        }
        // A path with no horizontal travel gets scale 0 instead of dividing by zero.
        double scale = gapCloseDistance < 1.0E-5 ? 0.0 : chaseDistance / gapCloseDistance;

        for (Keyframe keyframe : keyframes) {
            Vec3f translation = keyframe.transform().translation();

            // Keyframes at or after gapCloseEndTime are pinned to the gap-close end point, so all
            // horizontal motion stops there.
            if (keyframe.time() >= gapCloseEndTime) {
                translation.x = gapCloseEnd.x;
                translation.z = gapCloseEnd.z;
            }

            translation.x = start.x + (float) ((translation.x - start.x) * scale);
            translation.z = start.z + (float) ((translation.z - start.z) * scale);
        }

        coord.readFrom(baked);
    }

    /**
     * Returns this tick's root movement between first and last. Before that it may re-aim a
     * tracking clone's path, and afterwards it clamps non-clone steps so they stop short of the
     * target.
     */
    public static Vec3f chaseMovement(DynamicAnimation animation, LivingEntityPatch<?> patch,
                                      TransformSheet coord, float first, float last, double stopDistance) {
        // Until CLONE_CHASE_LOCK_TIME a tracking clone keeps turning to its target. On the tick
        // that crosses the lock time, the rest of coord is stretched in place from the current
        // point.
        if (!animation.isLinkAnimation()
                && patch.getOriginal() instanceof LightningClone clone
                && clone.shouldTrackStepTarget()
                && first < CLONE_CHASE_LOCK_TIME) {
            LivingEntity target = patch.getTarget();

            if (target != null && target.m_6084_() && !target.m_213877_() && target.m_9236_() == clone.m_9236_()) {
                patch.rotateTo(target, 360.0F, true);

                if (last >= CLONE_CHASE_LOCK_TIME) {
                    Vec3f start = coord.getInterpolatedTranslation(first).copy();
                    Vec3f gapCloseEnd = coord.getInterpolatedTranslation(0.96666664F);
                    double gapCloseDistance = Math.hypot(gapCloseEnd.x - start.x, gapCloseEnd.z - start.z);
                    // Target distance is capped at 32 before the 1.5 multiplier, so the chase is
                    // at most 48. Example: target 10 away gives 15, and a remaining gap of 3 gives
                    // scale 5.
                    double chaseDistance = Math.min(32.0, target.m_20182_().m_82546_(clone.m_20182_()).m_165924_()) * CLONE_CHASE_DISTANCE_MULTIPLIER;
                    TransformSheet originalCoord = animation.getCoord();
                    Vec3f originalStart = originalCoord.getInterpolatedTranslation(first);
                    Vec3f originalGapCloseEnd = originalCoord.getInterpolatedTranslation(0.96666664F);
                    double originalGapCloseDistance = Math.hypot(originalGapCloseEnd.x - originalStart.x, originalGapCloseEnd.z - originalStart.z);
                    // Never shorter than the authored remaining distance from the same time.
                    chaseDistance = Math.max(chaseDistance, originalGapCloseDistance);

                    if (gapCloseDistance > 1.0E-5) {
                        double scale = chaseDistance / gapCloseDistance;

                        for (Keyframe keyframe : coord.getKeyframes()) {
                            Vec3f translation = keyframe.transform().translation();
                            translation.x = start.x + (float) ((translation.x - start.x) * scale);
                            translation.z = start.z + (float) ((translation.z - start.z) * scale);
                        }
                    }
                }
            }
        }

        // Uses coord after any rescale above, so the new path applies from this tick on.
        Vec3f movement = MoveCoordFunctions.MODEL_COORD.get(animation, patch, coord, first, last);

        if (animation == AureonAnimations.LIGHTNING_STEP_CHASE.get()) {
            return movement;
        }

        LivingEntity target = patch.getTarget();

        // Without a live target in the same level, horizontal movement is zeroed while vertical
        // movement is kept.
        if (target == null || !target.m_6084_() || target.m_213877_() || target.m_9236_() != patch.getOriginal().m_9236_()) {
            movement.z = 0.0F;
            movement.x = 0.0F;
            return movement;
        }

        // Tracking clones are not clamped, so they run through and past the target.
        if (patch.getOriginal() instanceof LightningClone clone && clone.shouldTrackStepTarget()) {
            return movement;
        }

        // Example: target 5 away, stopDistance 2, movement 4.5 long gives remaining 3, so x and z
        // are scaled by 3/4.5.
        double remainingDistance = Math.max(0.0,
                target.m_20182_().m_82546_(patch.getOriginal().m_20182_()).m_165924_() - stopDistance);
        double movementLength = Math.hypot(movement.x, movement.z);

        if (movementLength > remainingDistance) {
            movement.x *= (float) (remainingDistance / movementLength);
            movement.z *= (float) (remainingDistance / movementLength);
        }

        return movement;
    }

    /**
     * Runs only when f_46443_ is not set on the clone's level. It turns a tracking clone toward
     * its target until CLONE_AIM_LOCK_TIME, and on the crossing tick stretches the rest of the
     * path so it ends at least 8 past the target distance.
     */
    public static void trackCloneTarget(LivingEntityPatch<?> patch, DynamicAnimation animation,
                                        TransformSheet coord, float first, float last) {
        if (!(patch.getOriginal() instanceof LightningClone clone)
                || clone.m_9236_().f_46443_
                || !clone.shouldTrackStepTarget()
                || first >= CLONE_AIM_LOCK_TIME) {
            return;
        }

        LivingEntity target = patch.getTarget();

        if (target == null || !target.m_6084_() || target.m_213877_() || target.m_9236_() != clone.m_9236_()) {
            return;
        }

        patch.rotateTo(target, 360.0F, true);

        // Rotation alone applies until the tick whose range reaches the lock time.
        if (last < CLONE_AIM_LOCK_TIME) {
            return;
        }

        Vec3f start = coord.getInterpolatedTranslation(first).copy();
        Keyframe[] keyframes = coord.getKeyframes();
        // Measures from the current point to the last keyframe, which is the remaining travel.
        Vec3f previousEnd = keyframes[keyframes.length - 1].transform().translation();
        double currentRemaining = Math.hypot(previousEnd.x - start.x, previousEnd.z - start.z);

        // Skips rescaling when no horizontal travel remains, avoiding division by zero.
        if (currentRemaining < 1.0E-5) {
            return;
        }

        double targetDistance = target.m_20182_().m_82546_(clone.m_20182_()).m_165924_();
        TransformSheet originalCoord = animation.getCoord();
        Vec3f originalStart = originalCoord.getInterpolatedTranslation(first);
        Keyframe[] originalKeyframes = originalCoord.getKeyframes();
        Vec3f originalEnd = originalKeyframes[originalKeyframes.length - 1].transform().translation();
        double originalRemaining = Math.hypot(originalEnd.x - originalStart.x, originalEnd.z - originalStart.z);
        // Example: remaining 4, authored remaining 5, target 10 away gives desired 18 and scale
        // 4.5.
        double desiredDistance = Math.max(originalRemaining, targetDistance + 8.0);
        double scale = desiredDistance / currentRemaining;

        for (Keyframe keyframe : keyframes) {
            Vec3f translation = keyframe.transform().translation();
            translation.x = start.x + (float) ((translation.x - start.x) * scale);
            translation.z = start.z + (float) ((translation.z - start.z) * scale);
        }
    }

    /**
     * Damaging step: strikes use flatDamage and maxHealthDamageMultiplier, with the continuous
     * chase sound on.
     */
    public static void tick(LivingEntityPatch<?> patch, AssetAccessor<? extends StaticAnimation> animation,
                            float flatDamage, float maxHealthDamageMultiplier) {
        tick(patch, animation, flatDamage, maxHealthDamageMultiplier, false, false);
    }

    /**
     * Chase steps deal no damage and spawn no strikes, since lightningTime needs chaseStep false.
     */
    public static void tickChase(LivingEntityPatch<?> patch, AssetAccessor<? extends StaticAnimation> animation,
                                 boolean longDistanceOnly) {
        tick(patch, animation, 0.0F, 0.0F, true, longDistanceOnly);
    }

    public static void tickChase(LivingEntityPatch<?> patch, AssetAccessor<? extends StaticAnimation> animation,
                                 boolean longDistanceOnly, boolean continuousSound) {
        tick(patch, animation, 0.0F, 0.0F, true, longDistanceOnly, continuousSound);
    }

    private static void tick(LivingEntityPatch<?> patch, AssetAccessor<? extends StaticAnimation> animation,
                             float flatDamage, float maxHealthDamageMultiplier, boolean chaseStep,
                             boolean longChaseOnly) {
        tick(patch, animation, flatDamage, maxHealthDamageMultiplier, chaseStep, longChaseOnly, true);
    }

    /**
     * Per-tick core. It reads the Path, measures displacement since the last tick, plays chase
     * sounds, spawns effects or strikes, and then records the new position.
     */
    private static void tick(LivingEntityPatch<?> patch, AssetAccessor<? extends StaticAnimation> animation,
                             float flatDamage, float maxHealthDamageMultiplier, boolean chaseStep,
                             boolean longChaseOnly, boolean continuousChaseSound) {
        LivingEntity entity = patch.getOriginal();
        Path path = patch.getAnimator().getVariables().getOrDefault(PATH, animation);
        Vec3 current = entity.m_20182_();
        Vec3 moved = current.m_82546_(path.previous);
        double distance = moved.m_82553_();
        float totalTime = patch.getAnimator().getPlayerFor(animation).getElapsedTime();

        // When f_46443_ is not set, the sound plays every 20 game ticks for the first 2 seconds.
        // nextSoundTick starts at 0, so the first call plays it immediately.
        if (chaseStep && continuousChaseSound && !longChaseOnly && !entity.m_9236_().f_46443_ && totalTime < CHASE_SOUND_END_TIME) {
            long currentTick = entity.m_9236_().m_46467_();

            if (currentTick >= path.nextSoundTick) {
                entity.m_9236_().m_5594_(
                        null,
                        entity.m_20183_(),
                        NFISounds.LIGHTNING_1.get(),
                        entity.m_5720_(),
                        0.5F,
                        1.2F
                );
                path.nextSoundTick = currentTick + CHASE_SOUND_INTERVAL;
            }
        }

        boolean lightningTime = !chaseStep && totalTime >= LIGHTNING_START_TIME && totalTime < LIGHTNING_END_TIME;

        // Outside the strike window the leftover spacing is cleared, so strikes begin a full
        // spacing after the window opens.
        if (!lightningTime) {
            path.traveled = 0.0;
        }

        // A jump over 16 spawns nothing and resets spacing, but previous is still updated below.
        if (distance > 16.0) {
            path.traveled = 0.0;
        } else if (distance > 1.0E-5) {
            // Horizontal chase distance accumulates; once it passes 4, longChase latches true for
            // this Path.
            if (chaseStep && longChaseOnly) {
                path.chaseDistance += moved.m_165924_();
                path.longChase |= path.chaseDistance > LONG_CHASE_DISTANCE;
            }

            // Visual effects run only when f_46443_ is set; with longChaseOnly they wait until
            // longChase has latched.
            if (entity.m_9236_().f_46443_ && (!longChaseOnly || path.longChase)) {
                // Trail is emitted at the previous position raised by half of m_20206_, with this
                // tick's displacement as the particle's motion arguments.
                if ((chaseStep || totalTime >= TRAIL_START_TIME && totalTime < TRAIL_END_TIME) && moved.m_165925_() > 2.5E-3) {
                    Vec3 effectPosition = path.previous.m_82520_(0.0, entity.m_20206_() * 0.5, 0.0);
                    entity.m_9236_().m_6493_(
                            NFIParticles.LIGHTNING_STEP_TRAIL.get(),
                            true,
                            effectPosition.f_82479_,
                            effectPosition.f_82480_,
                            effectPosition.f_82481_,
                            moved.f_82479_,
                            moved.f_82480_,
                            moved.f_82481_
                    );
                }

                // Afterimages are not spawned for clones and are throttled to one every 2 game
                // ticks.
                if (!(entity instanceof LightningClone) && (chaseStep || totalTime >= AFTERIMAGE_START_TIME && totalTime < AFTERIMAGE_END_TIME) && moved.m_165925_() > 2.5E-3) {
                    long currentTick = entity.m_9236_().m_46467_();

                    if (currentTick >= path.nextAfterimageTick) {
                        entity.m_9236_().m_6493_(
                                NFIParticles.GOLDEN_AFTERIMAGE.get(),
                                true,
                                current.f_82479_,
                                current.f_82480_,
                                current.f_82481_,
                                entity.m_19879_(),
                                0.0,
                                0.0
                        );
                        path.nextAfterimageTick = currentTick + AFTERIMAGE_INTERVAL;
                    }
                }
            } else if (lightningTime) {
                LightningDamage damage = LightningDamage.fromAttackDamage(entity, flatDamage, maxHealthDamageMultiplier);
                // Offset along this tick's movement to the next strike. Example: traveled 1.0,
                // distance 5.0 puts strikes at 1.4 and 3.8, and traveled becomes 6.0 % 2.4 = 1.2.
                double nextSpawn = LIGHTNING_SPACING - path.traveled;

                while (nextSpawn <= distance) {
                    Vec3 position = path.previous.m_82549_(moved.m_82490_(nextSpawn / distance));
                    DelayedLightningEntity lightning = DelayedLightningEntity.spawn(
                            entity,
                            position,
                            LIGHTNING_DELAY,
                            LIGHTNING_RADIUS,
                            LIGHTNING_HEIGHT,
                            damage
                    );
                    // spawn may return null, so the volume is only set on a created strike.
                    if (lightning != null) {
                        lightning.setStrikeSoundVolumeMultiplier(1.0F);
                    }
                    nextSpawn += LIGHTNING_SPACING;
                }

                path.traveled = (path.traveled + distance) % LIGHTNING_SPACING;
            }
        }

        // Always runs, so the next tick measures only its own movement.
        path.previous = current;
    }

    /**
     * Mutable per-animation step state, shared across ticks through the animator's variables.
     */
    private static class Path {
        private Vec3 previous;
        private double traveled;
        private long nextAfterimageTick;
        private long nextSoundTick;
        private boolean longChase;
        private double chaseDistance;

        private Path(Vec3 previous) {
            this.previous = previous;
        }
    }
}

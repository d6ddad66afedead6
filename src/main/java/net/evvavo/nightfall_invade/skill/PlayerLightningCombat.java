/*
 * Drives a player's lightning skills by storing a per-animation Aim (target and ground point) in
 * the animator's variables and reading it back across animation callbacks. begin stores an Aim up
 * front; when none was stored, the AIM key's supplier captures one without the aerial flag.
 * spawnChaseClones summons two flanking clones and records them on the player's Aim, then
 * calibrateChaseClones gives them a shared destination and clears that list. setChaseCoordinates
 * stretches the chase dash to the target distance, while chaseMovement steers clones and uses
 * chaseDistance to cap total travel at MAX_CHASE_DISTANCE. releaseAerialSpear fires at the target
 * or the ground point, and damageOwner maps clones to their owner.
 */
package net.evvavo.nightfall_invade.skill;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import javax.annotation.Nullable;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.evvavo.nightfall_invade.assets.animations.PlayerLightningAnimations;
import net.evvavo.nightfall_invade.entity.misc.lightning.DelayedLightningEntity;
import net.evvavo.nightfall_invade.entity.misc.lightning.LightningClone;
import net.evvavo.nightfall_invade.entity.misc.lightning.LightningDamage;
import net.evvavo.nightfall_invade.entity.misc.lightning.LightningSpearEntity;

import yesman.epicfight.api.animation.AnimationVariables;
import yesman.epicfight.api.animation.Keyframe;
import yesman.epicfight.api.animation.TransformSheet;
import yesman.epicfight.api.animation.property.MoveCoordFunctions;
import yesman.epicfight.api.animation.types.DynamicAnimation;
import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.api.asset.AssetAccessor;
import yesman.epicfight.api.utils.math.Vec3f;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

public class PlayerLightningCombat {
    /**
     * Animation time that splits a clone's chase: before it the clone keeps turning toward its
     * goal, and the window that crosses it rescales the remaining dash once.
     */
    public static final float CHASE_LOCK_TIME = 2.0F / 3.0F;
    /**
     * Upper bound both for the planned chase length and for the total horizontal distance
     * chaseMovement lets an animation travel.
     */
    public static final double MAX_CHASE_DISTANCE = 32.0;
    /**
     * Reach of the sight ray and of the current-target check, which compares squared distances (32
     * * 32 = 1024).
     */
    private static final double RANGE = 32.0;
    private static final AnimationVariables.IndependentAnimationVariableKey<Aim> AIM = AnimationVariables.independent(
            animator -> captureAim(animator.getEntityPatch()),
            true
    );

    /**
     * The aerial spear keeps the patch's current target instead of searching along the sight line,
     * so a lock-on survives looking away.
     */
    public static void begin(LivingEntityPatch<?> entitypatch, AssetAccessor<? extends StaticAnimation> animation) {
        entitypatch.getAnimator().getVariables().put(
                AIM,
                animation,
                captureAim(entitypatch, animation == PlayerLightningAnimations.AERIAL_LIGHTNING_SPEAR)
        );
    }

    @Nullable
    private static LivingEntity findTarget(LivingEntityPatch<?> entitypatch) {
        LivingEntity player = entitypatch.getOriginal();
        LivingEntity current = entitypatch.getTarget();
        // An existing valid target within range wins outright, even if it is not under the
        // crosshair.
        if (isTarget(player, current) && player.m_20280_(current) <= RANGE * RANGE) {
            return current;
        }

        Vec3 eyes = player.m_146892_();
        // Sight line ends at the first block hit, so targets behind walls are ignored
        Vec3 look = player.m_9236_().m_45547_(new ClipContext(
                eyes,
                eyes.m_82549_(player.m_20154_().m_82490_(RANGE)),
                ClipContext.Block.COLLIDER,
                ClipContext.Fluid.NONE,
                player
        )).m_82450_();
        // Starting best at the squared distance to the block hit means only entities in front of
        // that block can be chosen.
        double best = eyes.m_82557_(look);
        LivingEntity found = null;
        // The candidate box is the player's box stretched along the sight vector and grown by one
        // block, so it covers the whole ray.
        for (LivingEntity next : player.m_9236_().m_6443_(
                LivingEntity.class,
                player.m_20191_().m_82369_(look.m_82546_(eyes)).m_82400_(1.0),
                e -> isTarget(player, e)
        )) {
            // Each candidate's box is inflated by half a block before clipping against the ray;
            // the hit nearest the eyes wins.
            Optional<Vec3> hit = next.m_20191_().m_82400_(0.5).m_82371_(eyes, look);
            if (hit.isPresent() && eyes.m_82557_(hit.get()) < best) {
                best = eyes.m_82557_(hit.get());
                found = next;
            }
        }

        return found;
    }

    private static boolean isTarget(LivingEntity player, @Nullable LivingEntity target) {
        // Excludes null, self, dead or removed entities, other dimensions, allies in either
        // direction, and players in creative or spectator mode.
        return target != null && target != player && target.m_6084_() && !target.m_213877_()
                && target.m_9236_() == player.m_9236_() && !player.m_7307_(target) && !target.m_7307_(player)
                && (!(target instanceof Player other) || !other.m_7500_() && !other.m_5833_());
    }

    private static Aim captureAim(LivingEntityPatch<?> entitypatch) {
        return captureAim(entitypatch, false);
    }

    private static Aim captureAim(LivingEntityPatch<?> entitypatch, boolean air) {
        LivingEntity player = entitypatch.getOriginal();
        Vec3 eyes = player.m_146892_();
        BlockHitResult hit = player.m_9236_().m_45547_(new ClipContext(
                eyes,
                eyes.m_82549_(player.m_20154_().m_82490_(RANGE)),
                ClipContext.Block.COLLIDER,
                ClipContext.Fluid.NONE,
                player
        ));
        Vec3 ground = hit.m_82450_();
        // When the sight ray hits nothing, the ground point is found by casting from 8 blocks
        // above to 32 below a spot 12 blocks ahead on the horizontal yaw; if that also misses, the
        // spot itself is used.
        if (hit.m_6662_() == HitResult.Type.MISS) {
            Vec3 look = Vec3.m_82498_(0.0F, entitypatch.getYRot());
            Vec3 anchor = player.m_20182_().m_82549_(look.m_82490_(12.0));
            BlockHitResult down = player.m_9236_().m_45547_(new ClipContext(
                    anchor.m_82520_(0.0, 8.0, 0.0),
                    anchor.m_82520_(0.0, -RANGE, 0.0),
                    ClipContext.Block.COLLIDER,
                    ClipContext.Fluid.NONE,
                    player
            ));
            ground = down.m_6662_() == HitResult.Type.MISS ? anchor : down.m_82450_();
        }
        LivingEntity target = air ? entitypatch.getTarget() : findTarget(entitypatch);
        Aim aim = new Aim(target, ground);
        // Chase length is the horizontal distance to the target plus 2, capped at 32: a target 10
        // blocks away gives 12, one 40 away gives 32.
        if (isTarget(player, target)) {
            aim.chaseLength = Math.min(MAX_CHASE_DISTANCE, target.m_20182_().m_82546_(player.m_20182_()).m_165924_() + 2.0);
        }
        return aim;
    }

    public static void spawnChaseClones(LivingEntityPatch<?> entitypatch) {
        LivingEntity player = entitypatch.getOriginal();
        // Clones are only summoned on the server.
        if (!(player.m_9236_() instanceof ServerLevel level)) {
            return;
        }

        Aim aim = entitypatch.getAnimator().getVariables().getOrDefault(
                AIM,
                PlayerLightningAnimations.LIGHTNING_CHASE
        );
        LivingEntity target = findTarget(entitypatch);
        Vec3 dir = target == null
                ? Vec3.m_82498_(0.0F, player.m_146908_())
                : target.m_20182_().m_82546_(player.m_20182_());
        // atan2(-x, z) converts a direction to the game's yaw: (0, 0, 1) gives 0 degrees and (-1,
        // 0, 0) gives 90.
        float yaw = (float) Math.toDegrees(Math.atan2(-dir.f_82479_, dir.f_82481_));
        Vec3 front = player.m_20182_().m_82549_(Vec3.m_82498_(0.0F, yaw).m_82490_(12.0));
        // Clone delay in ticks: the chase animation's transition time plus 1.1 seconds, times 20,
        // rounded up.
        int ticks = (int) Math.ceil((PlayerLightningAnimations.LIGHTNING_CHASE.get().getTransitionTime()
                + 1.0F + 0.1F) * 20.0);
        for (int i = 0; i < 2; ++i) {
            // Subtracting a 12-long vector rotated by 20 degrees from the point 12 ahead leaves
            // each clone about 12 * 2 * sin(10°) ≈ 4.2 blocks from the player, one to each side.
            Vec3 side = front.m_82546_(Vec3.m_82498_(0.0F, yaw + (i == 0 ? -20.0F : 20.0F)).m_82490_(12.0));
            Vec3 block = DelayedLightningEntity.findGround(level, side);
            // Sides with no ground found get no clone, so zero, one or two clones may appear.
            if (block == null) {
                continue;
            }

            // The same impact value is passed alone and added to the delay ticks.
            int impact = 4;
            Vec3 face = target == null ? dir : target.m_20182_().m_82546_(block);
            // A clone standing almost exactly on the target's column would give an undefined
            // angle, so it falls back to the player's facing.
            float cloneYaw = face.m_165925_() > 1.0E-8 ? (float) Math.toDegrees(Math.atan2(-face.f_82479_, face.f_82481_)) : yaw;
            LightningClone clone = LightningClone.summonDelayed(
                    player,
                    target,
                    block,
                    PlayerLightningAnimations.LIGHTNING_CHASE,
                    impact + ticks,
                    cloneYaw,
                    impact
            );
            if (clone != null) {
                clone.setTrackStepTarget(target != null);
                aim.chaseClones.add(clone);
            }
        }
    }

    public static void calibrateChaseClones(LivingEntityPatch<?> entitypatch) {
        if (!(entitypatch.getOriginal() instanceof Player player)) {
            return;
        }

        // The patch yaw is synced to the player's view on both sides; only the server goes on to
        // steer clones.
        entitypatch.setYRot(player.m_146908_());
        if (player.m_9236_().f_46443_) {
            return;
        }

        Aim aim = entitypatch.getAnimator().getVariables().getOrDefault(
                AIM,
                PlayerLightningAnimations.LIGHTNING_CHASE
        );
        // Goal lies straight ahead at the chase length not yet travelled: length 20 with 5
        // travelled puts it 15 blocks out; overrun clamps to the player's own position.
        Vec3 goal = player.m_20182_().m_82549_(Vec3.m_82498_(0.0F, entitypatch.getYRot())
                .m_82490_(Math.max(0.0, aim.chaseLength - aim.chaseDistance)));
        for (LightningClone clone : aim.chaseClones) {
            // Clones that died, were removed or changed dimension are skipped.
            if (clone.m_6084_() && !clone.m_213877_() && clone.m_9236_() == player.m_9236_()) {
                LivingEntityPatch<?> patch = EpicFightCapabilities.getEntityPatch(clone, LivingEntityPatch.class);
                if (patch == null) {
                    continue;
                }

                Aim data = patch.getAnimator().getVariables().getOrDefault(
                        AIM,
                        PlayerLightningAnimations.LIGHTNING_CHASE
                );
                // Writing into the clone's own Aim makes chaseMovement steer the clone toward this
                // goal instead of its target.
                data.chaseDestination = goal;
                Vec3 face = goal.m_82546_(clone.m_20182_());
                if (face.m_165925_() > 1.0E-8) {
                    patch.rotateTo((float) Math.toDegrees(Math.atan2(-face.f_82479_, face.f_82481_)), 360.0F, true);
                }
            }
        }

        // Clearing prevents a later call from redirecting the same clones again.
        aim.chaseClones.clear();
    }

    public static void setChaseCoordinates(
            DynamicAnimation animation,
            LivingEntityPatch<?> entitypatch,
            TransformSheet transformSheet
    ) {
        // Link animations between poses keep their raw coordinates without stretching.
        if (animation.isLinkAnimation()) {
            MoveCoordFunctions.RAW_COORD.set(animation, entitypatch, transformSheet);
            return;
        }

        // Work on a copy so the animation's shared coordinate sheet is left unchanged.
        TransformSheet copy = animation.getCoord().copyAll();
        Keyframe[] keyframes = copy.getKeyframes();
        Vec3f start = keyframes[0].transform().translation().copy();
        // 0.58 / 0.6 ≈ 0.967 is the sample time taken as the end of the dash.
        Vec3f dash = copy.getInterpolatedTranslation(0.58F / 0.6F).copy();
        double raw = Math.hypot(dash.x - start.x, dash.z - start.z);
        Aim aim = entitypatch.getAnimator().getVariables().getOrDefault(AIM, animation.getRealAnimation());
        double actual = isTarget(entitypatch.getOriginal(), aim.target)
                ? Math.min(MAX_CHASE_DISTANCE, aim.target.m_20182_().m_82546_(entitypatch.getOriginal().m_20182_()).m_165924_() + 2.0)
                : 12.0;
        aim.chaseLength = actual;
        // Ratio of wanted to authored dash length: an authored 6-block dash with a 12-block target
        // distance gives 2; a dash under 1e-5 collapses horizontal motion to zero.
        double factor = raw <= 1.0E-5 ? 0.0 : actual / raw;

        // Stretch the horizontal dash so it covers the distance to the target
        for (Keyframe keyframe : keyframes) {
            Vec3f translation = keyframe.transform().translation();
            // Keyframes after the dash end are pinned to the dash point so the body does not drift
            // afterwards.
            if (keyframe.time() >= 0.58F / 0.6F) {
                translation.x = dash.x;
                translation.z = dash.z;
            }

            // Only X and Z are scaled, relative to the first keyframe, so height motion is kept.
            translation.x = start.x + (float) ((translation.x - start.x) * factor);
            translation.z = start.z + (float) ((translation.z - start.z) * factor);
        }

        transformSheet.readFrom(copy);
    }

    public static Vec3f chaseMovement(
            DynamicAnimation animation,
            LivingEntityPatch<?> entitypatch,
            TransformSheet transformSheet,
            float start,
            float end
    ) {
        Aim aim = entitypatch.getAnimator().getVariables().getOrDefault(AIM, animation.getRealAnimation());
        // Steering applies only to clones, outside link animations, and only while the window
        // starts before the lock time.
        if (entitypatch.getOriginal() instanceof LightningClone
                && !animation.isLinkAnimation()
                && start < CHASE_LOCK_TIME) {
            // An explicit destination from calibration takes priority; otherwise a still-valid
            // target is chased.
            Vec3 goal = aim.chaseDestination != null
                    ? aim.chaseDestination
                    : isTarget(entitypatch.getOriginal(), aim.target) ? aim.target.m_20182_() : null;
            if (goal != null) {
                Vec3 face = goal.m_82546_(entitypatch.getOriginal().m_20182_());
                if (face.m_165925_() > 1.0E-8) {
                    entitypatch.rotateTo((float) Math.toDegrees(Math.atan2(-face.f_82479_, face.f_82481_)), 360.0F, true);
                }

                // In the window that crosses the lock time, all keyframes are rescaled about the
                // current position so the rest of the dash reaches the goal.
                if (end >= CHASE_LOCK_TIME) {
                    Vec3f current = transformSheet.getInterpolatedTranslation(start).copy();
                    Vec3f dash = transformSheet.getInterpolatedTranslation(0.58F / 0.6F);
                    double raw = Math.hypot(dash.x - current.x, dash.z - current.z);
                    // Distance is capped by the travel budget left, with 2 extra blocks of
                    // overshoot only when chasing a target rather than a fixed destination.
                    double actual = Math.min(
                            Math.max(0.0, MAX_CHASE_DISTANCE - aim.chaseDistance),
                            face.m_165924_() + (aim.chaseDestination == null ? 2.0 : 0.0)
                    );
                    if (raw > 1.0E-5) {
                        for (Keyframe keyframe : transformSheet.getKeyframes()) {
                            Vec3f translation = keyframe.transform().translation();
                            translation.x = current.x + (float) ((translation.x - current.x) * actual / raw);
                            translation.z = current.z + (float) ((translation.z - current.z) * actual / raw);
                        }
                    }
                }
            }
        }

        Vec3f movement = MoveCoordFunctions.MODEL_COORD.get(animation, entitypatch, transformSheet, start, end);
        double actual = Math.hypot(movement.x, movement.z);
        double remaining = Math.max(0.0, MAX_CHASE_DISTANCE - aim.chaseDistance);
        // Each step is scaled to fit the remaining budget: a 2-block step with 1.5 left is
        // multiplied by 0.75, and once the budget is spent movement becomes zero.
        if (actual > remaining) {
            movement.x *= (float) (remaining / actual);
            movement.z *= (float) (remaining / actual);
        }

        // Only the horizontal distance actually allowed is added to the running total.
        aim.chaseDistance += Math.min(actual, remaining);
        return movement;
    }

    public static void releaseAerialSpear(LivingEntityPatch<?> entitypatch, AssetAccessor<? extends StaticAnimation> animation) {
        Aim aim = entitypatch.getAnimator().getVariables().getOrDefault(AIM, animation);
        // A currently valid patch target replaces the one captured at the start of the animation.
        LivingEntity target = isTarget(entitypatch.getOriginal(), entitypatch.getTarget())
                ? entitypatch.getTarget()
                : aim.target;
        // Aims at most a quarter block above the target's feet: a 1.8-tall target gives min(0.25,
        // 0.45) = 0.25; without a valid target the captured ground point is used.
        Vec3 destination = isTarget(entitypatch.getOriginal(), target)
                ? target.m_20182_().m_82520_(0.0, Math.min(0.25, target.m_20206_() * 0.25), 0.0)
                : aim.ground;
        LightningSpearEntity.releaseAerial(
                entitypatch,
                true,
                LightningDamage.fromAttackDamage(entitypatch.getOriginal(), 5.0, 0.0F),
                LightningDamage.fromAttackDamage(entitypatch.getOriginal(), 5.0, 0.3F),
                destination
        );
    }

    /**
     * Damage dealt by a clone with an owner is attributed to that owner; any other source is
     * returned unchanged.
     */
    public static LivingEntity damageOwner(LivingEntity source) {
        return source instanceof LightningClone clone && clone.getOwner() != null ? clone.getOwner() : source;
    }

    /**
     * Per-animation state shared by the chase and spear callbacks; one instance lives in each
     * animator's variables for each animation.
     */
    private static class Aim {
        @Nullable
        private final LivingEntity target;
        private final Vec3 ground;
        /**
         * Clones summoned during the player's chase, kept only until calibrateChaseClones hands
         * them a goal.
         */
        private final List<LightningClone> chaseClones = new ArrayList<>();
        @Nullable
        private Vec3 chaseDestination;
        /**
         * Starts at 12, the same length used when there is no valid target.
         */
        private double chaseLength = 12.0;
        /**
         * Horizontal distance travelled so far in this animation, checked against
         * MAX_CHASE_DISTANCE.
         */
        private double chaseDistance;

        private Aim(@Nullable LivingEntity target, Vec3 ground) {
            this.target = target;
            this.ground = ground;
        }
    }
}

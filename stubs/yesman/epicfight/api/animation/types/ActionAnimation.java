// Stand-in for Epic Fight's ActionAnimation: an animation that takes over the entity (root motion, movement lock) until its post delay.
package yesman.epicfight.api.animation.types;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.phys.Vec3;

import yesman.epicfight.api.animation.AnimationManager.AnimationAccessor;
import yesman.epicfight.api.animation.AnimationPlayer;
import yesman.epicfight.api.animation.AnimationVariables;
import yesman.epicfight.api.animation.TransformSheet;
import yesman.epicfight.api.animation.property.AnimationProperty.ActionAnimationProperty;
import yesman.epicfight.api.animation.property.MoveCoordFunctions;
import yesman.epicfight.api.asset.AssetAccessor;
import yesman.epicfight.api.model.Armature;
import yesman.epicfight.api.utils.math.Vec3f;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

public class ActionAnimation extends StaticAnimation {
    /** The root-motion sheet of one play (COORD_SET_BEGIN fills it from the animation's own). */
    private static final AnimationVariables.IndependentAnimationVariableKey<TransformSheet> COORD =
            AnimationVariables.independent(animator -> TransformSheet.still(0.0F), true);
    /** Whether the entity had no gravity before a NO_GRAVITY_TIME window took it over. */
    private static final AnimationVariables.IndependentAnimationVariableKey<Boolean> HAD_NO_GRAVITY =
            AnimationVariables.independent(animator -> animator.getEntityPatch().getOriginal().m_20068_(), true);

    protected final float postDelay;

    public ActionAnimation(float transitionTime, AnimationAccessor<? extends ActionAnimation> accessor, AssetAccessor<? extends Armature> armature) {
        this(transitionTime, 0.0F, accessor, armature);
    }

    public ActionAnimation(float transitionTime, float postDelay, AnimationAccessor<? extends ActionAnimation> accessor, AssetAccessor<? extends Armature> armature) {
        super(transitionTime, false, accessor, armature);
        this.postDelay = postDelay;
        this.newTimePair(0.0F, Float.MAX_VALUE);
        this.addState(EntityState.INACTION, true);
    }

    /** Clears the motion when asked, prepares this play's root motion, then fires the begin events. */
    @Override
    public void begin(LivingEntityPatch<?> entitypatch) {
        LivingEntity entity = entitypatch.getOriginal();
        if (this.getProperty(ActionAnimationProperty.REMOVE_DELTA_MOVEMENT).orElse(false)) {
            entity.m_20334_(0.0D, entity.m_20184_().f_82480_, 0.0D);
        }
        TransformSheet coord = this.getCoord().copyAll();
        this.getProperty(ActionAnimationProperty.COORD_SET_BEGIN).orElse(MoveCoordFunctions.RAW_COORD).set(this, entitypatch, coord);
        entitypatch.getAnimator().getVariables().put(COORD, this.accessor, coord);
        if (this.getProperty(ActionAnimationProperty.NO_GRAVITY_TIME).isPresent()) {
            entitypatch.getAnimator().getVariables().put(HAD_NO_GRAVITY, this.accessor, entity.m_20068_());
        }
        super.begin(entitypatch);
    }

    /** Fires the events, then moves the entity by this tick's root motion, turned by its yaw (vertical only with MOVE_VERTICAL). */
    @Override
    public void tick(LivingEntityPatch<?> entitypatch) {
        super.tick(entitypatch);
        if (!this.isPlaying(entitypatch)) {
            return;
        }
        LivingEntity entity = entitypatch.getOriginal();
        AnimationPlayer player = entitypatch.getAnimator().getPlayerFor(this.accessor);
        TransformSheet coord = entitypatch.getAnimator().getVariables().getOrDefault(COORD, this.accessor);
        this.getProperty(ActionAnimationProperty.NO_GRAVITY_TIME).ifPresent(times -> {
            boolean inWindow = times.isTimeInPairs(player.getElapsedTime());
            entity.m_20242_(inWindow || entitypatch.getAnimator().getVariables().getOrDefault(HAD_NO_GRAVITY, this.accessor));
            if (inWindow) {
                entity.m_20334_(entity.m_20184_().f_82479_, 0.0D, entity.m_20184_().f_82481_);
            }
        });
        this.getProperty(ActionAnimationProperty.COORD_SET_TICK).ifPresent(setter -> setter.set(this, entitypatch, coord));
        Vec3f move = this.getProperty(ActionAnimationProperty.COORD_GET).orElse(MoveCoordFunctions.MODEL_COORD)
                .get(this, entitypatch, coord, player.getPrevElapsedTime(), player.getElapsedTime());
        // Model space faces -Z with +X to the right; the world turns it by the yaw.
        double yaw = Math.toRadians(entitypatch.getYRot());
        double sin = Math.sin(yaw);
        double cos = Math.cos(yaw);
        Vec3 worldMove = new Vec3(-cos * move.x + sin * move.z,
                this.getProperty(ActionAnimationProperty.MOVE_VERTICAL).orElse(false) ? move.y : 0.0D,
                -sin * move.x - cos * move.z);
        if (worldMove.m_82556_() > 1.0E-10) {
            entity.m_6478_(MoverType.SELF, worldMove);
        }
    }

    /** Gives the entity back its own gravity, then fires the end events. */
    @Override
    public void end(LivingEntityPatch<?> entitypatch, AssetAccessor<? extends StaticAnimation> nextAnimation, boolean isEnd) {
        if (this.getProperty(ActionAnimationProperty.NO_GRAVITY_TIME).isPresent()) {
            entitypatch.getOriginal().m_20242_(entitypatch.getAnimator().getVariables().getOrDefault(HAD_NO_GRAVITY, this.accessor));
        }
        super.end(entitypatch, nextAnimation, isEnd);
    }
}

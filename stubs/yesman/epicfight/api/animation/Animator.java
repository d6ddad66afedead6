// Stand-in for Epic Fight's Animator: plays one animation at a time on an entity patch, falls back to the living-motion loop, and keeps per-animation variables.
package yesman.epicfight.api.animation;

import java.util.HashMap;
import java.util.Map;

import yesman.epicfight.api.animation.types.DynamicAnimation;
import yesman.epicfight.api.animation.types.EntityState;
import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.api.asset.AssetAccessor;
import yesman.epicfight.gameasset.Animations;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

public class Animator {
    protected final LivingEntityPatch<?> entitypatch;
    protected final Map<LivingMotion, AssetAccessor<? extends StaticAnimation>> livingAnimations = new HashMap<>();
    protected final AnimationPlayer animationPlayer = new AnimationPlayer();
    protected final AnimationVariables animationVariables = new AnimationVariables(this);
    private AssetAccessor<? extends StaticAnimation> reservedAnimation;
    /** True while the animator itself plays the loop of the current living motion. */
    private boolean playingLivingMotion = true;

    public Animator(LivingEntityPatch<?> entitypatch) {
        this.entitypatch = entitypatch;
        this.animationPlayer.setPlayAnimation(Animations.EMPTY_ANIMATION);
    }

    public LivingEntityPatch<?> getEntityPatch() {
        return this.entitypatch;
    }

    public void addLivingAnimation(LivingMotion motion, AssetAccessor<? extends StaticAnimation> animation) {
        this.livingAnimations.put(motion, animation);
    }

    public AssetAccessor<? extends StaticAnimation> getLivingAnimation(LivingMotion motion, AssetAccessor<? extends StaticAnimation> defaultAnimation) {
        return this.livingAnimations.getOrDefault(motion, defaultAnimation);
    }

    /** Ends the current animation (as interrupted) and starts the next from time zero; null plays nothing. */
    public void playAnimation(AssetAccessor<? extends StaticAnimation> nextAnimation, float transitionTimeModifier) {
        if (nextAnimation == null) {
            return;
        }
        AssetAccessor<? extends StaticAnimation> current = this.animationPlayer.getRealAnimation();
        if (current != null && !this.animationPlayer.isEnd()) {
            current.get().end(this.entitypatch, nextAnimation, false);
        }
        this.reservedAnimation = null;
        this.playingLivingMotion = false;
        this.animationPlayer.setPlayAnimation(nextAnimation);
        nextAnimation.get().begin(this.entitypatch);
    }

    /** Plays the animation when the current one ends on its own. */
    public void reserveAnimation(AssetAccessor<? extends StaticAnimation> nextAnimation) {
        this.reservedAnimation = nextAnimation;
    }

    /** A single player serves every layer here, so the argument only names what the caller looks for. */
    public AnimationPlayer getPlayerFor(AssetAccessor<? extends DynamicAnimation> animation) {
        return this.animationPlayer;
    }

    public AnimationVariables getVariables() {
        return this.animationVariables;
    }

    public Pose getPose(float partialTicks) {
        return new Pose();
    }

    public EntityState getEntityState() {
        AssetAccessor<? extends StaticAnimation> current = this.animationPlayer.getRealAnimation();
        return current == null ? EntityState.DEFAULT_STATE : current.get().getState(this.animationPlayer.getElapsedTime());
    }

    /**
     * One game tick: switches the living-motion loop when the motion changed, advances the animation, and when it has
     * ended plays the reserved one or the living-motion loop.
     */
    public void tick() {
        AssetAccessor<? extends StaticAnimation> current = this.animationPlayer.getRealAnimation();
        if (current == null) {
            return;
        }
        if (this.playingLivingMotion) {
            AssetAccessor<? extends StaticAnimation> living = this.getLivingAnimation(this.entitypatch.currentLivingMotion, Animations.EMPTY_ANIMATION);
            if (living != current) {
                this.playAnimation(living, 0.0F);
                this.playingLivingMotion = true;
                return;
            }
        }
        this.animationPlayer.tick(this.entitypatch);
        current.get().tick(this.entitypatch);
        if (!this.stillEnded(current)) {
            return;
        }
        current.get().end(this.entitypatch, this.reservedAnimation, true);
        // End events may have started another animation or reserved one.
        if (!this.stillEnded(current)) {
            return;
        }
        AssetAccessor<? extends StaticAnimation> next = this.reservedAnimation != null ? this.reservedAnimation
                : this.getLivingAnimation(this.entitypatch.currentLivingMotion, Animations.EMPTY_ANIMATION);
        this.playingLivingMotion = this.reservedAnimation == null;
        this.reservedAnimation = null;
        this.animationPlayer.setPlayAnimation(next);
        next.get().begin(this.entitypatch);
    }

    private boolean stillEnded(AssetAccessor<? extends StaticAnimation> animation) {
        return this.animationPlayer.isEnd() && this.animationPlayer.getRealAnimation() == animation;
    }
}

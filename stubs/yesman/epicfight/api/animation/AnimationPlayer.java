// Stand-in for Epic Fight's AnimationPlayer: the animation being played, its elapsed time (1/20 s a tick times play speed) and whether it ended.
package yesman.epicfight.api.animation;

import yesman.epicfight.api.animation.types.DynamicAnimation;
import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.api.asset.AssetAccessor;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

public class AnimationPlayer {
    private AssetAccessor<? extends StaticAnimation> play;
    private float elapsedTime;
    private float prevElapsedTime;
    private boolean isEnd;
    private float playSpeed = 1.0F;

    /** Starts the animation from time zero at normal speed. */
    public void setPlayAnimation(AssetAccessor<? extends StaticAnimation> animation) {
        this.play = animation;
        this.elapsedTime = 0.0F;
        this.prevElapsedTime = 0.0F;
        this.isEnd = false;
        this.playSpeed = 1.0F;
    }

    /** A speed factor for this play only (on top of the animation's own speed). */
    public void setPlaySpeed(float playSpeed) {
        this.playSpeed = playSpeed;
    }

    public void tick(LivingEntityPatch<?> entitypatch) {
        if (this.play == null || this.isEnd) {
            return;
        }
        StaticAnimation animation = this.play.get();
        float speed = animation.getPlaySpeed(entitypatch, this.prevElapsedTime, this.elapsedTime) * this.playSpeed;
        this.prevElapsedTime = this.elapsedTime;
        this.elapsedTime += speed / 20.0F;
        float total = animation.getTotalTime();
        if (this.elapsedTime >= total) {
            if (animation.isRepeat()) {
                this.elapsedTime = total > 0.0F ? this.elapsedTime % total : 0.0F;
                this.prevElapsedTime = 0.0F;
            } else {
                this.elapsedTime = total;
                this.isEnd = true;
            }
        }
    }

    /** The animation on screen; link (transition) animations are not made here, so this is the real one. */
    public AssetAccessor<? extends DynamicAnimation> getAnimation() {
        return this.play;
    }

    public AssetAccessor<? extends StaticAnimation> getRealAnimation() {
        return this.play;
    }

    public float getElapsedTime() {
        return this.elapsedTime;
    }

    public float getPrevElapsedTime() {
        return this.prevElapsedTime;
    }

    public void setElapsedTime(float elapsedTime) {
        this.prevElapsedTime = elapsedTime;
        this.elapsedTime = elapsedTime;
    }

    public boolean isEnd() {
        return this.isEnd;
    }
}

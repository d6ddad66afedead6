// Stand-in for Epic Fight's TransformSheet: the keyframes of one joint (the root motion "coord" of an animation).
package yesman.epicfight.api.animation;

import org.joml.Quaternionf;

import yesman.epicfight.api.utils.math.Vec3f;

public class TransformSheet {
    private Keyframe[] keyframes;

    public TransformSheet(Keyframe[] keyframes) {
        this.keyframes = keyframes;
    }

    /** A sheet that stays at the origin from 0 to totalTime. */
    public static TransformSheet still(float totalTime) {
        return new TransformSheet(new Keyframe[] {
                new Keyframe(0.0F, new JointTransform(new Vec3f(), new Quaternionf())),
                new Keyframe(totalTime, new JointTransform(new Vec3f(), new Quaternionf()))});
    }

    public Keyframe[] getKeyframes() {
        return this.keyframes;
    }

    public TransformSheet copyAll() {
        Keyframe[] copy = new Keyframe[this.keyframes.length];
        for (int i = 0; i < copy.length; i++) {
            copy[i] = new Keyframe(this.keyframes[i].time(), this.keyframes[i].transform().copy());
        }
        return new TransformSheet(copy);
    }

    /** Replaces these keyframes with deep copies of the other sheet's. */
    public void readFrom(TransformSheet other) {
        this.keyframes = other.copyAll().keyframes;
    }

    /** Linear interpolation of the translation at the given time, clamped to the first and last keyframe. */
    public Vec3f getInterpolatedTranslation(float time) {
        Keyframe[] k = this.keyframes;
        if (time <= k[0].time()) {
            return k[0].transform().translation().copy();
        }
        for (int i = 1; i < k.length; i++) {
            if (time <= k[i].time()) {
                Vec3f a = k[i - 1].transform().translation();
                Vec3f b = k[i].transform().translation();
                float span = k[i].time() - k[i - 1].time();
                float t = span <= 0.0F ? 1.0F : (time - k[i - 1].time()) / span;
                return new Vec3f(a.x + (b.x - a.x) * t, a.y + (b.y - a.y) * t, a.z + (b.z - a.z) * t);
            }
        }
        return k[k.length - 1].transform().translation().copy();
    }
}

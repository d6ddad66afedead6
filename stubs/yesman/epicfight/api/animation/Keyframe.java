// Stand-in for Epic Fight's Keyframe: a time in seconds and the joint transform at that time.
package yesman.epicfight.api.animation;

public class Keyframe {
    private final float time;
    private final JointTransform transform;

    public Keyframe(float time, JointTransform transform) {
        this.time = time;
        this.transform = transform;
    }

    public float time() {
        return this.time;
    }

    public JointTransform transform() {
        return this.transform;
    }
}

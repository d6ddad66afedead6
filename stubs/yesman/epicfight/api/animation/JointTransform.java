// Stand-in for Epic Fight's JointTransform: the translation (and rotation) of a joint in one keyframe.
package yesman.epicfight.api.animation;

import org.joml.Quaternionf;

import yesman.epicfight.api.utils.math.Vec3f;

public class JointTransform {
    private final Vec3f translation;
    private final Quaternionf rotation;

    public JointTransform(Vec3f translation, Quaternionf rotation) {
        this.translation = translation;
        this.rotation = rotation;
    }

    public Vec3f translation() {
        return this.translation;
    }

    public JointTransform copy() {
        return new JointTransform(this.translation.copy(), new Quaternionf(this.rotation));
    }
}

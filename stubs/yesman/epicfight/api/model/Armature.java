// Stand-in for Epic Fight's Armature: a joint tree looked up by name, giving a joint's model-space transform for a pose.
package yesman.epicfight.api.model;

import java.util.Map;

import yesman.epicfight.api.animation.Joint;
import yesman.epicfight.api.animation.JointTransform;
import yesman.epicfight.api.animation.Pose;
import yesman.epicfight.api.utils.math.OpenMatrix4f;

public class Armature {
    private final Map<String, Joint> jointMap;
    public final Joint rootJoint;

    public Armature(String name, int jointNumber, Joint rootJoint, Map<String, Joint> jointMap) {
        this.rootJoint = rootJoint;
        this.jointMap = jointMap;
    }

    public Joint searchJointByName(String name) {
        return this.jointMap.get(name);
    }

    /** Rest offsets from the root down to the joint, each moved by the pose's translation for that joint if it has one. */
    public OpenMatrix4f getBoundTransformFor(Pose pose, Joint joint) {
        OpenMatrix4f result = new OpenMatrix4f();
        for (Joint j = joint; j != null; j = j.getParent()) {
            OpenMatrix4f local = new OpenMatrix4f(j.getLocalTransform());
            JointTransform posed = pose == null ? null : pose.get(j.getName());
            if (posed != null) {
                local.mulBack(OpenMatrix4f.createTranslation(posed.translation().x, posed.translation().y, posed.translation().z));
            }
            result.mulFront(local);
        }
        return result;
    }
}

// Stand-in for Epic Fight's HumanoidArmature: the biped skeleton with its root and both tool (hand) joints.
package yesman.epicfight.model.armature;

import java.util.Map;

import yesman.epicfight.api.animation.Joint;
import yesman.epicfight.api.model.Armature;

public class HumanoidArmature extends Armature {
    public final Joint toolR;
    public final Joint toolL;

    public HumanoidArmature(String name, int jointNumber, Joint rootJoint, Map<String, Joint> jointMap) {
        super(name, jointNumber, rootJoint, jointMap);
        this.toolR = this.searchJointByName("Tool_R");
        this.toolL = this.searchJointByName("Tool_L");
    }
}

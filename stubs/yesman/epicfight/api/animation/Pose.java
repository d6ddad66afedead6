// Stand-in for Epic Fight's Pose: joint name to transform for one animation frame (empty until poses are sampled).
package yesman.epicfight.api.animation;

import java.util.HashMap;
import java.util.Map;

public class Pose {
    private final Map<String, JointTransform> jointTransforms = new HashMap<>();

    public JointTransform get(String jointName) {
        return this.jointTransforms.get(jointName);
    }
}

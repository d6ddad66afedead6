// Stand-in for Epic Fight's Joint: a named bone with an id, a parent and its rest offset from the parent.
package yesman.epicfight.api.animation;

import yesman.epicfight.api.utils.math.OpenMatrix4f;

public class Joint {
    private final String name;
    private final int id;
    private final Joint parent;
    private final OpenMatrix4f localTransform;

    public Joint(String name, int id, Joint parent, OpenMatrix4f localTransform) {
        this.name = name;
        this.id = id;
        this.parent = parent;
        this.localTransform = localTransform;
    }

    public String getName() {
        return this.name;
    }

    public int getId() {
        return this.id;
    }

    public Joint getParent() {
        return this.parent;
    }

    public OpenMatrix4f getLocalTransform() {
        return this.localTransform;
    }
}

// Stand-in for Epic Fight's DynamicAnimation: what every playable animation has (transition time, length, repeat, root motion, properties).
package yesman.epicfight.api.animation.types;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import yesman.epicfight.api.animation.TransformSheet;
import yesman.epicfight.api.animation.property.AnimationProperty;
import yesman.epicfight.api.asset.AssetAccessor;

public abstract class DynamicAnimation {
    protected final Map<AnimationProperty<?>, Object> properties = new HashMap<>();
    protected final float transitionTime;
    protected final boolean isRepeat;
    private TransformSheet coord;

    protected DynamicAnimation(float transitionTime, boolean isRepeat) {
        this.transitionTime = transitionTime;
        this.isRepeat = isRepeat;
    }

    @SuppressWarnings("unchecked")
    public <V> Optional<V> getProperty(AnimationProperty<V> propertyType) {
        return Optional.ofNullable((V) this.properties.get(propertyType));
    }

    public float getTransitionTime() {
        return this.transitionTime;
    }

    public abstract float getTotalTime();

    public boolean isRepeat() {
        return this.isRepeat;
    }

    public boolean isLinkAnimation() {
        return false;
    }

    /** Root motion; there are no animation files here, so it stands still for the animation's length. */
    public TransformSheet getCoord() {
        if (this.coord == null) {
            this.coord = TransformSheet.still(this.getTotalTime());
        }
        return this.coord;
    }

    /** Host-facing: gives the animation a root-motion sheet (what its animation file would hold). */
    public void setCoord(TransformSheet coord) {
        this.coord = coord;
    }

    public abstract AssetAccessor<? extends StaticAnimation> getRealAnimation();
}

// Stand-in for Epic Fight's AnimationParameters: the values an animation event is fired with.
package yesman.epicfight.api.animation.property;

public class AnimationParameters {
    private final Object[] values;

    public AnimationParameters(Object... values) {
        this.values = values;
    }

    public Object first() {
        return this.values.length > 0 ? this.values[0] : null;
    }
}

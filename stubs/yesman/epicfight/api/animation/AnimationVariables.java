// Stand-in for Epic Fight's AnimationVariables: values an animator keeps per animation (independent keys), created from a default on first read.
package yesman.epicfight.api.animation;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.api.asset.AssetAccessor;

public class AnimationVariables {
    private final Animator animator;
    private final Map<AssetAccessor<?>, Map<IndependentAnimationVariableKey<?>, Object>> independent = new HashMap<>();

    public AnimationVariables(Animator animator) {
        this.animator = animator;
    }

    public static <V> IndependentAnimationVariableKey<V> independent(Function<Animator, V> defaultValueSupplier, boolean mutable) {
        return new IndependentAnimationVariableKey<>(defaultValueSupplier);
    }

    public <V> void put(IndependentAnimationVariableKey<V> key, AssetAccessor<? extends StaticAnimation> animation, V value) {
        this.independent.computeIfAbsent(animation, k -> new HashMap<>()).put(key, value);
    }

    /** The stored value, or the key's default, which is then stored so later reads see the same object. */
    @SuppressWarnings("unchecked")
    public <V> V getOrDefault(IndependentAnimationVariableKey<V> key, AssetAccessor<? extends StaticAnimation> animation) {
        Map<IndependentAnimationVariableKey<?>, Object> values = this.independent.computeIfAbsent(animation, k -> new HashMap<>());
        if (!values.containsKey(key)) {
            values.put(key, key.defaultValueSupplier.apply(this.animator));
        }
        return (V) values.get(key);
    }

    /** Drops every value kept for the animation (when it ends). */
    public void removeAll(AssetAccessor<? extends StaticAnimation> animation) {
        this.independent.remove(animation);
    }

    public static class IndependentAnimationVariableKey<V> {
        private final Function<Animator, V> defaultValueSupplier;

        private IndependentAnimationVariableKey(Function<Animator, V> defaultValueSupplier) {
            this.defaultValueSupplier = defaultValueSupplier;
        }
    }
}

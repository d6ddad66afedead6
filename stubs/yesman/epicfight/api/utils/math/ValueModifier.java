// Stand-in for Epic Fight's ValueModifier: an adder, a multiplier and an optional setter applied to a base value.
package yesman.epicfight.api.utils.math;

public class ValueModifier {
    private float adder;
    private float multiplier = 1.0F;
    private Float setter;

    public static ValueModifier adder(float value) {
        ValueModifier modifier = new ValueModifier();
        modifier.adder = value;
        return modifier;
    }

    public static ValueModifier multiplier(float value) {
        ValueModifier modifier = new ValueModifier();
        modifier.multiplier = value;
        return modifier;
    }

    public static ValueModifier setter(float value) {
        ValueModifier modifier = new ValueModifier();
        modifier.setter = value;
        return modifier;
    }

    /** Folds another modifier into this one: adders add, multipliers multiply, a later setter wins. */
    public void merge(ValueModifier other) {
        this.adder += other.adder;
        this.multiplier *= other.multiplier;
        if (other.setter != null) {
            this.setter = other.setter;
        }
    }

    public float getTotalValue(float base) {
        return this.setter != null ? this.setter : (base + this.adder) * this.multiplier;
    }
}

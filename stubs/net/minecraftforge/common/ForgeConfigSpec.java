// Stand-in for Forge's ForgeConfigSpec: a builder of sections and ranged values. No file is read,
// so each value hands out its default (or what set() stored).
package net.minecraftforge.common;

import java.util.function.Supplier;

public class ForgeConfigSpec {
    private ForgeConfigSpec() {
    }

    public static class Builder {
        private int depth;

        /** Comments go to the config file only, which is not written here. */
        public Builder comment(String... comment) {
            return this;
        }

        public Builder push(String section) {
            depth++;
            return this;
        }

        public Builder pop() {
            if (depth == 0) {
                throw new IllegalArgumentException("Attempted to pop too many levels");
            }
            depth--;
            return this;
        }

        public <T> ConfigValue<T> define(String name, T defaultValue) {
            return new ConfigValue<>(defaultValue);
        }

        public IntValue defineInRange(String name, int defaultValue, int min, int max) {
            return new IntValue(checked(defaultValue, min, max));
        }

        public DoubleValue defineInRange(String name, double defaultValue, double min, double max) {
            return new DoubleValue(checked(defaultValue, min, max));
        }

        public ForgeConfigSpec build() {
            if (depth != 0) {
                throw new IllegalStateException(depth + " config section(s) not popped");
            }
            return new ForgeConfigSpec();
        }

        private static <N extends Comparable<N>> N checked(N value, N min, N max) {
            if (value.compareTo(min) < 0 || value.compareTo(max) > 0) {
                throw new IllegalArgumentException("Default " + value + " outside [" + min + ", " + max + "]");
            }
            return value;
        }
    }

    public static class ConfigValue<T> implements Supplier<T> {
        private final T defaultValue;
        private T value;

        ConfigValue(T defaultValue) {
            this.defaultValue = defaultValue;
            this.value = defaultValue;
        }

        @Override
        public T get() {
            return value;
        }

        public T getDefault() {
            return defaultValue;
        }

        public void set(T value) {
            this.value = value;
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(Integer defaultValue) {
            super(defaultValue);
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(Double defaultValue) {
            super(defaultValue);
        }
    }
}

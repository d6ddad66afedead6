// Stand-in for Forge's ForgeConfigSpec: a builder of sections and ranged values. Each value takes what
// the mod's config file holds at its section path (acceptConfig), or its default when that is absent,
// of another type or out of range.
package net.minecraftforge.common;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import java.util.function.Supplier;

import com.electronwill.nightconfig.core.UnmodifiableConfig;

public class ForgeConfigSpec {
    private final List<ConfigValue<?>> values;

    private ForgeConfigSpec(List<ConfigValue<?>> values) {
        this.values = values;
    }

    /** Sets every value from the loaded file's contents. */
    public void acceptConfig(UnmodifiableConfig data) {
        values.forEach(value -> value.load(data));
    }

    public static class Builder {
        private final List<String> sections = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();

        /** Comments go to the config file only, which is not written here. */
        public Builder comment(String... comment) {
            return this;
        }

        public Builder push(String section) {
            sections.add(section);
            return this;
        }

        public Builder pop() {
            if (sections.isEmpty()) {
                throw new IllegalArgumentException("Attempted to pop too many levels");
            }
            sections.remove(sections.size() - 1);
            return this;
        }

        public <T> ConfigValue<T> define(String name, T defaultValue) {
            return add(new ConfigValue<>(path(name), defaultValue, defaultValue.getClass()::isInstance));
        }

        public IntValue defineInRange(String name, int defaultValue, int min, int max) {
            return add(new IntValue(path(name), defaultValue, checked(Integer.class, defaultValue, min, max)));
        }

        public DoubleValue defineInRange(String name, double defaultValue, double min, double max) {
            return add(new DoubleValue(path(name), defaultValue, checked(Double.class, defaultValue, min, max)));
        }

        public ForgeConfigSpec build() {
            if (!sections.isEmpty()) {
                throw new IllegalStateException(sections.size() + " config section(s) not popped");
            }
            return new ForgeConfigSpec(values);
        }

        private List<String> path(String name) {
            List<String> path = new ArrayList<>(sections);
            path.add(name);
            return path;
        }

        private <V extends ConfigValue<?>> V add(V value) {
            values.add(value);
            return value;
        }

        /** The range test of a value, which its default must pass too. */
        private static <N extends Comparable<N>> Predicate<Object> checked(Class<N> type, N value, N min, N max) {
            Predicate<Object> inRange = read -> type.isInstance(read)
                    && type.cast(read).compareTo(min) >= 0 && type.cast(read).compareTo(max) <= 0;
            if (!inRange.test(value)) {
                throw new IllegalArgumentException("Default " + value + " outside [" + min + ", " + max + "]");
            }
            return inRange;
        }
    }

    public static class ConfigValue<T> implements Supplier<T> {
        private final List<String> path;
        private final T defaultValue;
        private final Predicate<Object> valid;
        private T value;

        ConfigValue(List<String> path, T defaultValue, Predicate<Object> valid) {
            this.path = path;
            this.defaultValue = defaultValue;
            this.valid = valid;
            this.value = defaultValue;
        }

        @Override
        public T get() {
            return value;
        }

        public T getDefault() {
            return defaultValue;
        }

        /**
         * Sets only the value held in memory, with no range check, and the next acceptConfig
         * replaces it with the data's value or the default; Forge's version writes the value into
         * the loaded config instead.
         */
        public void set(T value) {
            this.value = value;
        }

        @SuppressWarnings("unchecked")
        void load(UnmodifiableConfig data) {
            Object read = data.get(path);
            value = valid.test(read) ? (T) read : defaultValue;
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(List<String> path, Integer defaultValue, Predicate<Object> valid) {
            super(path, defaultValue, valid);
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(List<String> path, Double defaultValue, Predicate<Object> valid) {
            super(path, defaultValue, valid);
        }
    }
}

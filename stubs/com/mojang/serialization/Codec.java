// Stand-in for the serialization library's Codec, reduced to encode/decode over plain Java values (maps, numbers).
package com.mojang.serialization;

public interface Codec<A> {
    Codec<Integer> INT = new Codec<>() {
        @Override
        public Object encode(Integer value) {
            return value;
        }

        @Override
        public Integer decode(Object data) {
            // A non-number throws ClassCastException here; the library returns an error DataResult
            // instead.
            return ((Number) data).intValue();
        }
    };

    Codec<Double> DOUBLE = new Codec<>() {
        @Override
        public Object encode(Double value) {
            return value;
        }

        @Override
        public Double decode(Object data) {
            return ((Number) data).doubleValue();
        }
    };

    Object encode(A value);

    A decode(Object data);

    default MapCodec<A> fieldOf(String name) {
        return new MapCodec<>(name, this);
    }
}

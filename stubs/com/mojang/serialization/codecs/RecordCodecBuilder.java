// Stand-in for the serialization library's RecordCodecBuilder: record codecs built from named fields, encoded as maps.
package com.mojang.serialization.codecs;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;

import com.mojang.serialization.Codec;

public final class RecordCodecBuilder<O, F> {
    private final String name;
    private final Codec<F> codec;
    private final Function<O, F> getter;

    public RecordCodecBuilder(String name, Codec<F> codec, Function<O, F> getter) {
        this.name = name;
        this.codec = codec;
        this.getter = getter;
    }

    public static <O> Codec<O> create(Function<Instance<O>, Codec<O>> builder) {
        return builder.apply(new Instance<>());
    }

    private void put(Map<String, Object> map, O value) {
        map.put(name, codec.encode(getter.apply(value)));
    }

    /**
     * A missing field gives null here, which INT and DOUBLE then fail on with a
     * NullPointerException; the library instead returns an error result naming the missing key.
     */
    private F get(Object data) {
        return codec.decode(((Map<?, ?>) data).get(name));
    }

    public static final class Instance<O> {
        public <T1, T2, T3, T4> P4<O, T1, T2, T3, T4> group(RecordCodecBuilder<O, T1> f1, RecordCodecBuilder<O, T2> f2,
                                                            RecordCodecBuilder<O, T3> f3, RecordCodecBuilder<O, T4> f4) {
            return new P4<>(f1, f2, f3, f4);
        }
    }

    public interface Function4<T1, T2, T3, T4, R> {
        R apply(T1 t1, T2 t2, T3 t3, T4 t4);
    }

    public record P4<O, T1, T2, T3, T4>(RecordCodecBuilder<O, T1> f1, RecordCodecBuilder<O, T2> f2,
                                        RecordCodecBuilder<O, T3> f3, RecordCodecBuilder<O, T4> f4) {
        public Codec<O> apply(Instance<O> instance, Function4<T1, T2, T3, T4, O> factory) {
            return new Codec<>() {
                @Override
                public Object encode(O value) {
                    Map<String, Object> map = new LinkedHashMap<>();
                    f1.put(map, value);
                    f2.put(map, value);
                    f3.put(map, value);
                    f4.put(map, value);
                    return map;
                }

                @Override
                public O decode(Object data) {
                    return factory.apply(f1.get(data), f2.get(data), f3.get(data), f4.get(data));
                }
            };
        }
    }
}

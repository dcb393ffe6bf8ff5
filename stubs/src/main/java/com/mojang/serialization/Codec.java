// Stand-in for DataFixerUpper's Codec: encodes to and decodes from a plain Java value (NBT-ready).
package com.mojang.serialization;

import java.util.function.Function;

public interface Codec<A> {
    Codec<String> STRING = of(s -> s, o -> (String) o);
    Codec<Integer> INT = of(i -> i, o -> ((Number) o).intValue());

    /** Host. */
    Object encode(A value);

    /** Host. */
    A decode(Object encoded);

    /** Host. */
    static <A> Codec<A> of(Function<A, Object> encoder, Function<Object, A> decoder) {
        return new Codec<>() {
            public Object encode(A value) {
                return encoder.apply(value);
            }

            public A decode(Object encoded) {
                return decoder.apply(encoded);
            }
        };
    }
}

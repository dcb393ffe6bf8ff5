// Stand-in for DataFixerUpper's MapCodec: encodes to and decodes from a map of named fields.
package com.mojang.serialization;

import java.util.Map;
import java.util.function.Function;

public final class MapCodec<A> {
    private final Function<A, Map<String, Object>> encoder;
    private final Function<Map<String, Object>, A> decoder;

    /** Host. */
    public MapCodec(Function<A, Map<String, Object>> encoder, Function<Map<String, Object>, A> decoder) {
        this.encoder = encoder;
        this.decoder = decoder;
    }

    /** Host. */
    public Map<String, Object> encode(A value) {
        return encoder.apply(value);
    }

    /** Host. */
    public A decode(Map<String, Object> fields) {
        return decoder.apply(fields);
    }
}

// Stand-in for Minecraft's PacketCodec (intermediary class_9139).
package net.minecraft;

import java.util.function.Function;

public interface class_9139<B, V> {
    /** Host. */
    V decode(B buf);

    /** Host. */
    void encode(B buf, V value);

    /** A codec for C written as one field of type T1 (y: tuple). */
    static <B, C, T1> class_9139<B, C> method_56434(class_9139<? super B, T1> codec, Function<C, T1> from, Function<T1, C> to) {
        return new class_9139<>() {
            public C decode(B buf) {
                return to.apply(codec.decode(buf));
            }

            public void encode(B buf, C value) {
                codec.encode(buf, from.apply(value));
            }
        };
    }
}

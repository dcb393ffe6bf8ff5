// Stand-in for Minecraft's data ComponentType (intermediary class_9331) and its builder.
package net.minecraft;

import com.mojang.serialization.Codec;

public interface class_9331<T> {
    /** Host: the persistent codec, or null for a transient type. */
    Codec<T> getCodec();

    static <T> class_9332<T> method_57873() {
        return new class_9332<>();
    }

    /** Builder (y: ComponentType.Builder). */
    final class class_9332<T> {
        private Codec<T> codec;

        public class_9332<T> method_57881(Codec<T> codec) {
            this.codec = codec;
            return this;
        }

        /** The network codec; the stand-in sends no stacks, so it is not kept. */
        public class_9332<T> method_57882(class_9139<? super class_9129, T> packetCodec) {
            return this;
        }

        public class_9331<T> method_57880() {
            Codec<T> c = codec;
            // Identity-based: two types with the same codecs are still different types.
            return new class_9331<T>() {
                public Codec<T> getCodec() {
                    return c;
                }

                @Override
                public String toString() {
                    class_2960 id = class_7923.field_49658.method_10221(this);
                    return id == null ? "unregistered component" : id.toString();
                }
            };
        }
    }
}

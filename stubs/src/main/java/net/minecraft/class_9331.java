// Stand-in for Minecraft's data ComponentType (intermediary class_9331) and its builder.
package net.minecraft;

import com.mojang.serialization.Codec;

public interface class_9331<T> {
    /** Host: the persistent codec, or null for a transient type. */
    Codec<T> getCodec();

    /** Host: the network codec, or null. */
    class_9139<? super class_9129, T> getPacketCodec();

    static <T> class_9332<T> method_57873() {
        return new class_9332<>();
    }

    /** Builder (y: ComponentType.Builder). */
    final class class_9332<T> {
        private Codec<T> codec;
        private class_9139<? super class_9129, T> packetCodec;

        public class_9332<T> method_57881(Codec<T> codec) {
            this.codec = codec;
            return this;
        }

        public class_9332<T> method_57882(class_9139<? super class_9129, T> packetCodec) {
            this.packetCodec = packetCodec;
            return this;
        }

        public class_9331<T> method_57880() {
            Codec<T> c = codec;
            class_9139<? super class_9129, T> p = packetCodec;
            // Identity-based: two types with the same codecs are still different types.
            return new class_9331<T>() {
                public Codec<T> getCodec() {
                    return c;
                }

                public class_9139<? super class_9129, T> getPacketCodec() {
                    return p;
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

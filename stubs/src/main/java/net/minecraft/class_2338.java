// Stand-in for Minecraft's BlockPos (intermediary class_2338), with its packet codec.
package net.minecraft;

public class class_2338 extends class_2382 {
    /** Packet codec: the position packed into one long (26 bits x, 26 bits z, 12 bits y). */
    public static final class_9139<class_2540, class_2338> field_48404 = new class_9139<>() {
        public class_2338 decode(class_2540 buf) {
            long v = buf.readLong();
            return new class_2338((int) (v >> 38), (int) (v << 52 >> 52), (int) (v << 26 >> 38));
        }

        public void encode(class_2540 buf, class_2338 pos) {
            buf.writeLong(((long) pos.method_10263() & 0x3FFFFFFL) << 38 | ((long) pos.method_10260() & 0x3FFFFFFL) << 12 | (pos.method_10264() & 0xFFFL));
        }
    };

    public class_2338(int x, int y, int z) {
        super(x, y, z);
    }

    public class_2338 method_10069(int dx, int dy, int dz) {
        return new class_2338(method_10263() + dx, method_10264() + dy, method_10260() + dz);
    }
}

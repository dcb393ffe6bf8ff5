// Stand-in for Minecraft's PacketByteBuf (intermediary class_2540): a growable byte buffer with longs.
package net.minecraft;

import java.util.Arrays;

public class class_2540 {
    private byte[] data;
    private int writeIndex;
    private int readIndex;

    /** Host: an empty buffer for writing. */
    public class_2540() {
        this(new byte[0]);
    }

    /** Host: a buffer to read the given bytes. */
    public class_2540(byte[] bytes) {
        data = bytes.clone();
        writeIndex = bytes.length;
    }

    /** Host. */
    public void writeByte(int b) {
        if (writeIndex == data.length) data = Arrays.copyOf(data, Math.max(16, data.length * 2));
        data[writeIndex++] = (byte) b;
    }

    /** Host. */
    public byte readByte() {
        if (readIndex >= writeIndex) throw new IndexOutOfBoundsException("No bytes left");
        return data[readIndex++];
    }

    /** Host: big-endian. */
    public void writeLong(long value) {
        for (int i = 56; i >= 0; i -= 8) writeByte((int) (value >>> i));
    }

    /** Host. */
    public long readLong() {
        long value = 0;
        for (int i = 0; i < 8; i++) value = value << 8 | (readByte() & 0xFF);
        return value;
    }

    /** Host: the bytes written so far. */
    public byte[] toByteArray() {
        return Arrays.copyOf(data, writeIndex);
    }
}

// Stand-in for Minecraft's PacketCodecs (intermediary class_9135).
package net.minecraft;

public interface class_9135 {
    class_9139<class_2540, Integer> field_48550 = new class_9139<>() { // VAR_INT
        public Integer decode(class_2540 buf) {
            return buf.readVarInt();
        }

        public void encode(class_2540 buf, Integer value) {
            buf.writeVarInt(value);
        }
    };
}

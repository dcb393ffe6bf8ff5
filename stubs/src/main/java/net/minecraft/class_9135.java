// Stand-in for Minecraft's PacketCodecs (intermediary class_9135): only the name, since the stand-in sends no stacks
// and so never encodes with it.
package net.minecraft;

public interface class_9135 {
    class_9139<class_2540, Integer> field_48550 = null; // VAR_INT
}

// Stand-in for Minecraft's ComponentHolder (intermediary class_9322): reading data components.
package net.minecraft;

public interface class_9322 {
    <T> T method_57824(class_9331<? extends T> type);

    boolean method_57826(class_9331<?> type);
}

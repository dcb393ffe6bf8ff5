// Stand-in for Minecraft's ItemGroup (intermediary class_1761): only its Entries interface.
package net.minecraft;

public class class_1761 {
    private class_1761() {
    }

    /** Entries (y: ItemGroup.Entries). */
    public interface class_7704 {
        void method_45421(class_1935 item);
    }
}

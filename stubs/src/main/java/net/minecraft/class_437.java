// Stand-in for Minecraft's Screen (intermediary class_437): the shift-key query.
package net.minecraft;

public class class_437 {
    private static volatile boolean shiftDown;

    public static boolean method_25442() {
        return shiftDown;
    }

    /** Host. */
    public static void setShiftDown(boolean down) {
        shiftDown = down;
    }
}

// Stand-in for Minecraft's BlockMirror (intermediary class_2415).
package net.minecraft;

public enum class_2415 {
    NONE, LEFT_RIGHT, FRONT_BACK;

    /** Mirrors a rotation of n steps per turn (0 = south, n/4 = west, n/2 = north, 3n/4 = east). */
    public int method_10344(int rotation, int n) {
        return switch (this) {
            case NONE -> rotation;
            case LEFT_RIGHT -> Math.floorMod(n / 2 - rotation, n); // north <-> south
            case FRONT_BACK -> Math.floorMod(n - rotation, n);     // east <-> west
        };
    }
}

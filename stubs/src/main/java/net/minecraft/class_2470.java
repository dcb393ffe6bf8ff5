// Stand-in for Minecraft's BlockRotation (intermediary class_2470).
package net.minecraft;

public enum class_2470 {
    NONE, CLOCKWISE_90, CLOCKWISE_180, COUNTERCLOCKWISE_90;

    /** Turns a rotation of n steps per turn by 0, 90, 180 or 270 degrees clockwise. */
    public int method_10502(int rotation, int n) {
        return Math.floorMod(rotation + ordinal() * n / 4, n);
    }
}

// Stand-in for Minecraft's BlockSoundGroup (intermediary class_2498).
package net.minecraft;

public final class class_2498 {
    public static final class_2498 field_11535 = new class_2498(); // GRASS

    private class_2498() {
    }
}

// Stand-in for Minecraft's BlockSoundGroup (intermediary class_2498).
package net.minecraft;

public final class class_2498 {
    public static final class_2498 field_11535 = new class_2498(1.0F, 1.0F); // GRASS

    /** Host. */
    public final float volume, pitch;

    private class_2498(float volume, float pitch) {
        this.volume = volume;
        this.pitch = pitch;
    }
}

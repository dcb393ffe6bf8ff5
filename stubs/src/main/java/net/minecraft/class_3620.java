// Stand-in for Minecraft's MapColor (intermediary class_3620).
package net.minecraft;

public final class class_3620 {
    public static final class_3620 field_16010 = new class_3620(); // YELLOW

    private class_3620() {
    }
}

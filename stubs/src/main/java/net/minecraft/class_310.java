// Stand-in for Minecraft's MinecraftClient (intermediary class_310): the client world.
package net.minecraft;

public class class_310 {
    private static final class_310 INSTANCE = new class_310();

    /** The loaded client world, or null. */
    public class_638 field_1687;

    /** Host. */
    public static class_310 getInstance() {
        return INSTANCE;
    }
}

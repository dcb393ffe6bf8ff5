// Stand-in for Minecraft's SoundEvents (intermediary class_3417).
package net.minecraft;

public final class class_3417 {
    public static final class_3414 field_15219 = new class_3414(class_2960.parse("entity.chicken.egg"));

    private class_3417() {
    }
}

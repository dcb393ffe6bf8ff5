// Stand-in for Minecraft's Registries (intermediary class_7923), plus the air block and item.
package net.minecraft;

public final class class_7923 {
    public static final class_2378<class_2248> field_41175 = new class_2378<>("block");
    public static final class_2378<class_1792> field_41178 = new class_2378<>("item");
    public static final class_2378<class_2591<?>> field_41181 = new class_2378<>("block_entity_type");
    public static final class_2378<class_9331<?>> field_49658 = new class_2378<>("data_component_type");

    /** Host: minecraft:air block and item. */
    public static final class_2248 AIR_BLOCK = class_2378.method_10230(field_41175, class_2960.parse("air"), new class_2248(class_4970.class_2251.method_9637()));
    public static final class_1792 AIR_ITEM = class_2378.method_10230(field_41178, class_2960.parse("air"), new class_1792(new class_1792.class_1793()));

    private class_7923() {
    }
}

// Stand-in for Minecraft's BlockEntity (intermediary class_2586): type, position, cached state, world, NBT.
package net.minecraft;

public abstract class class_2586 {
    private final class_2591<?> type;
    private final class_2338 pos;
    private class_2680 cachedState;
    protected class_1937 field_11863;

    public class_2586(class_2591<?> type, class_2338 pos, class_2680 state) {
        this.type = type;
        this.pos = pos;
        this.cachedState = state;
    }

    public class_1937 method_10997() {
        return field_11863;
    }

    public class_2338 method_11016() {
        return pos;
    }

    public class_2680 method_11010() {
        return cachedState;
    }

    public void method_5431() {
    }

    protected void method_11007(class_2487 nbt, class_7225.class_7874 registries) {
    }

    protected void method_11014(class_2487 nbt, class_7225.class_7874 registries) {
    }

    public void method_31662(class_1937 world) {
        this.field_11863 = world;
    }

    /** Host. */
    public class_2591<?> getType() {
        return type;
    }

    /** Host. */
    public void setCachedState(class_2680 state) {
        this.cachedState = state;
    }

    /** Host: writes this block entity's data into a new compound. */
    public class_2487 saveNbt(class_7225.class_7874 registries) {
        class_2487 nbt = new class_2487();
        method_11007(nbt, registries);
        return nbt;
    }

    /** Host: reads this block entity's data from a compound. */
    public void loadNbt(class_2487 nbt, class_7225.class_7874 registries) {
        method_11014(nbt, registries);
    }
}

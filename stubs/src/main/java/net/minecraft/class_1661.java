// Stand-in for Minecraft's PlayerInventory (intermediary class_1661): 36 main slots and a selected slot.
package net.minecraft;

public class class_1661 {
    private final class_1657 player;
    private final class_1799[] main = new class_1799[36];
    /** Host: the hotbar slot held in the main hand. */
    public int selectedSlot;

    public class_1661(class_1657 player) {
        this.player = player;
        java.util.Arrays.fill(main, class_1799.field_8037);
    }

    /** First empty slot, or -1 when full. */
    public int method_7376() {
        for (int i = 0; i < main.length; i++) if (main[i].method_7960()) return i;
        return -1;
    }

    public void method_5447(int slot, class_1799 stack) {
        main[slot] = stack == null ? class_1799.field_8037 : stack;
    }

    /** Host. */
    public class_1799 getStack(int slot) {
        return main[slot];
    }

    /** Host. */
    public int size() {
        return main.length;
    }

    /** Host: the stack in the selected slot. */
    public class_1799 getHeldStack() {
        return main[selectedSlot];
    }

    /** Host: runs each item's inventory tick; stacks used up become empty. */
    public void tick(class_1937 world) {
        for (int i = 0; i < main.length; i++) {
            class_1799 stack = main[i];
            if (stack.method_7960()) continue;
            stack.method_7909().method_7888(stack, world, player, i, i == selectedSlot);
            if (main[i].method_7960()) main[i] = class_1799.field_8037;
        }
    }
}

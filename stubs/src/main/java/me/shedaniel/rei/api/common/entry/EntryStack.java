// Stand-in for REI's EntryStack: an item stack entry shown in REI.
package me.shedaniel.rei.api.common.entry;

import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

public final class EntryStack {
    private final class_1799 stack;

    /** Host. */
    public EntryStack(class_1799 stack) {
        this.stack = stack;
    }

    public class_1799 getValue() {
        return stack;
    }

    /** The item's registry id. */
    public class_2960 getIdentifier() {
        return class_7923.field_41178.method_10221(stack.method_7909());
    }

    @Override
    public String toString() {
        return "EntryStack[" + getIdentifier() + "]";
    }
}

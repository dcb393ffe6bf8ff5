// Stand-in for Minecraft's Item (intermediary class_1792): settings, tooltip, item bar, inventory tick.
package net.minecraft;

import java.util.List;

public class class_1792 implements class_1935 {
    public class_1792(class_1793 settings) {
    }

    @Override
    public class_1792 method_8389() {
        return this;
    }

    public void method_7851(class_1799 stack, class_9635 context, List<class_2561> tooltip, class_1836 type) {
    }

    public boolean method_31567(class_1799 stack) {
        return false;
    }

    public int method_31569(class_1799 stack) {
        return 0;
    }

    public int method_31571(class_1799 stack) {
        return 0;
    }

    public void method_7888(class_1799 stack, class_1937 world, class_1297 entity, int slot, boolean selected) {
    }

    /** Translation key (y: getTranslationKey), also looked up by name by the mod. */
    public String method_7876() {
        class_2960 id = class_7923.field_41178.method_10221(this);
        return id == null ? "item.unregistered" : "item." + id.method_12836() + "." + id.method_12832().replace('/', '.');
    }

    @Override
    public String toString() {
        class_2960 id = class_7923.field_41178.method_10221(this);
        return id == null ? super.toString() : id.toString();
    }

    /** Item settings (y: Item.Settings). */
    public static class class_1793 {
        public class_1793() {
        }

        public class_1793 method_7889(int maxCount) {
            return this;
        }

        public class_1793 method_24359() {
            return this;
        }
    }

    /** Tooltip context (y: Item.TooltipContext). */
    public interface class_9635 {
        /** Host: the context used for host-built tooltips. */
        class_9635 DEFAULT = new class_9635() { };
    }
}

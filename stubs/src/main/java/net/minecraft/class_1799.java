// Stand-in for Minecraft's ItemStack (intermediary class_1799): item, count, data components, tooltip.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.fabricmc.fabric.api.client.item.v1.ItemTooltipCallback;

public final class class_1799 implements class_9322 {
    public static final class_1799 field_8037 = new class_1799(class_7923.AIR_ITEM, 0);

    private final class_1792 item;
    private int count;
    private final Map<class_9331<?>, Object> components = new LinkedHashMap<>();

    public class_1799(class_1935 item, int count) {
        this.item = item == null ? class_7923.AIR_ITEM : item.method_8389();
        this.count = count;
    }

    public class_1792 method_7909() {
        return method_7960() ? class_7923.AIR_ITEM : item;
    }

    public boolean method_7960() {
        return item == class_7923.AIR_ITEM || count <= 0;
    }

    /** Host. */
    public int getCount() {
        return method_7960() ? 0 : count;
    }

    public void method_7934(int amount) {
        if (this != field_8037) count -= amount;
    }

    /**
     * Only components set on this stack are seen here and in method_57826; Minecraft's ItemStack
     * also returns the item's default components when the stack has not set them.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T> T method_57824(class_9331<? extends T> type) {
        return (T) components.get(type);
    }

    @SuppressWarnings("unchecked")
    public <T> T method_57379(class_9331<? super T> type, T value) {
        if (this == field_8037) return null;
        return (T) (value == null ? components.remove(type) : components.put(type, value));
    }

    @Override
    public boolean method_57826(class_9331<?> type) {
        return components.containsKey(type);
    }

    /** Host: read-only view of the components set on this stack. */
    public Map<class_9331<?>, Object> getComponents() {
        return Collections.unmodifiableMap(components);
    }

    /** Host: name line, the item's own lines, then Fabric's ItemTooltipCallback listeners. */
    public List<class_2561> getTooltip() {
        List<class_2561> lines = new ArrayList<>();
        class_1792 it = method_7909();
        lines.add(class_2561.method_43471(it.method_7876()));
        it.method_7851(this, class_1792.class_9635.DEFAULT, lines, class_1836.BASIC);
        ItemTooltipCallback.EVENT.invoker().getTooltip(this, class_1792.class_9635.DEFAULT, class_1836.BASIC, lines);
        return lines;
    }

    @Override
    public String toString() {
        return getCount() + " " + method_7909();
    }
}

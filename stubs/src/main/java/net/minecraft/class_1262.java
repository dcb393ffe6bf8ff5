// Stand-in for Minecraft's Inventories (intermediary class_1262): stack lists to and from NBT.
package net.minecraft;

import com.mojang.serialization.Codec;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class class_1262 {
    private class_1262() {
    }

    /** Writes each non-empty slot (Slot, id, count, components) to "Items"; an empty list only if setIfEmpty. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static class_2487 method_5427(class_2487 nbt, class_2371<class_1799> stacks, boolean setIfEmpty, class_7225.class_7874 registries) {
        // The registries argument is ignored and Slot is stored as an int, unlike Minecraft, which
        // encodes stacks through the registries and stores Slot as a byte.
        List<Object> items = new ArrayList<>();
        for (int i = 0; i < stacks.size(); i++) {
            class_1799 stack = stacks.get(i);
            if (stack.method_7960()) continue;
            class_2487 entry = new class_2487();
            entry.put("Slot", i);
            entry.put("id", String.valueOf(class_7923.field_41178.method_10221(stack.method_7909())));
            entry.put("count", stack.getCount());
            class_2487 components = new class_2487();
            for (Map.Entry<class_9331<?>, Object> c : stack.getComponents().entrySet()) {
                class_2960 id = class_7923.field_49658.method_10221(c.getKey());
                Codec codec = c.getKey().getCodec();
                if (id != null && codec != null) components.put(id.toString(), codec.encode(c.getValue()));
            }
            if (!components.getKeys().isEmpty()) entry.put("components", components);
            items.add(entry);
        }
        if (!items.isEmpty() || setIfEmpty) nbt.put("Items", items);
        return nbt;
    }

    /** Reads "Items" back into the matching slots; unknown items and components are skipped. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void method_5429(class_2487 nbt, class_2371<class_1799> stacks, class_7225.class_7874 registries) {
        for (Object o : nbt.getList("Items")) {
            if (!(o instanceof class_2487 entry)) continue;
            // Minecraft reads Slot as an unsigned byte (0 to 255); here the whole int is used.
            int slot = entry.getInt("Slot");
            class_1792 item = class_7923.field_41178.method_10223(class_2960.parse(entry.getString("id")));
            if (slot < 0 || slot >= stacks.size() || item == null) continue;
            class_1799 stack = new class_1799(item, entry.getInt("count"));
            class_2487 components = entry.getCompound("components");
            for (String key : components.getKeys()) {
                class_9331 type = class_7923.field_49658.method_10223(class_2960.parse(key));
                if (type != null && type.getCodec() != null) stack.method_57379(type, type.getCodec().decode(components.get(key)));
            }
            stacks.set(slot, stack);
        }
    }
}

// Stand-in for REI's EntryRegistry: the list of entries REI shows.
package me.shedaniel.rei.api.client.registry.entry;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import me.shedaniel.rei.api.common.entry.EntryStack;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_7923;

public class EntryRegistry {
    private final List<EntryStack> entries = new ArrayList<>();

    /** Host: one entry per registered item (air excluded). */
    public static EntryRegistry fromItemRegistry() {
        EntryRegistry registry = new EntryRegistry();
        for (class_1792 item : class_7923.field_41178) {
            class_1799 stack = new class_1799(item, 1);
            if (!stack.method_7960()) {
                registry.addEntry(new EntryStack(stack));
            }
        }
        return registry;
    }

    /** Host. */
    public void addEntry(EntryStack entry) {
        entries.add(entry);
    }

    public boolean removeEntryIf(Predicate<? super EntryStack> filter) {
        return entries.removeIf(filter);
    }

    /** Host: the entries left. */
    public List<EntryStack> getEntryStacks() {
        return List.copyOf(entries);
    }
}

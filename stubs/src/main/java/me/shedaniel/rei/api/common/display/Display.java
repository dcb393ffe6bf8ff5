// Stand-in for REI's Display: a recipe view with input and output ingredients (lists of alternatives).
package me.shedaniel.rei.api.common.display;

import java.util.List;
import me.shedaniel.rei.api.common.entry.EntryStack;
import net.minecraft.class_1799;

public final class Display {
    private final List<List<EntryStack>> inputs;
    private final List<List<EntryStack>> outputs;

    /** Host. */
    public Display(List<List<EntryStack>> inputs, List<List<EntryStack>> outputs) {
        this.inputs = List.copyOf(inputs);
        this.outputs = List.copyOf(outputs);
    }

    /** Host: each stack is one single-entry ingredient. */
    public static Display of(List<class_1799> inputs, List<class_1799> outputs) {
        return new Display(ingredients(inputs), ingredients(outputs));
    }

    private static List<List<EntryStack>> ingredients(List<class_1799> stacks) {
        return stacks.stream().map(stack -> List.of(new EntryStack(stack))).toList();
    }

    public List<List<EntryStack>> getInputEntries() {
        return inputs;
    }

    public List<List<EntryStack>> getOutputEntries() {
        return outputs;
    }
}

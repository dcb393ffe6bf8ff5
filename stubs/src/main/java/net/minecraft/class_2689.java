// Stand-in for Minecraft's StateManager (intermediary class_2689): every combination of property values.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;

public class class_2689<O, S extends class_2688<O, S>> {
    private final List<S> states;

    private class_2689(List<S> states) {
        this.states = Collections.unmodifiableList(states);
    }

    /** Host: all states; the first has every property at its first value. */
    public List<S> getStates() {
        return states;
    }

    /** Builder (y: StateManager.Builder). */
    public static class class_2690<O, S extends class_2688<O, S>> {
        private final O owner;
        private final Map<String, class_2769<?>> properties = new LinkedHashMap<>();

        public class_2690(O owner) {
            this.owner = owner;
        }

        /**
         * Only duplicate names are rejected; Minecraft's builder also rejects invalid names and
         * properties with fewer than two values.
         */
        public class_2690<O, S> method_11667(class_2769<?>... props) {
            for (class_2769<?> p : props) {
                if (properties.putIfAbsent(p.getName(), p) != null) throw new IllegalArgumentException("Duplicate property " + p + " on " + owner);
            }
            return this;
        }

        /** Host: creates one state per combination of values. */
        public class_2689<O, S> build(BiFunction<O, Map<class_2769<?>, Comparable<?>>, S> factory) {
            List<Map<class_2769<?>, Comparable<?>>> combos = new ArrayList<>();
            combos.add(new LinkedHashMap<>());
            // Properties combine in insertion order; Minecraft sorts them by name first, so later
            // states can be listed in another order.
            for (class_2769<?> p : properties.values()) {
                List<Map<class_2769<?>, Comparable<?>>> next = new ArrayList<>();
                for (Map<class_2769<?>, Comparable<?>> c : combos) {
                    for (Comparable<?> v : p.getValues()) {
                        Map<class_2769<?>, Comparable<?>> m = new LinkedHashMap<>(c);
                        m.put(p, v);
                        next.add(m);
                    }
                }
                combos = next;
            }
            List<S> states = new ArrayList<>();
            Map<Map<class_2769<?>, Comparable<?>>, S> table = new HashMap<>();
            for (Map<class_2769<?>, Comparable<?>> c : combos) {
                S s = factory.apply(owner, c);
                states.add(s);
                table.put(c, s);
            }
            for (S s : states) s.table = table;
            return new class_2689<>(states);
        }
    }
}

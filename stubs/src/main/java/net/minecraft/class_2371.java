// Stand-in for Minecraft's DefaultedList (intermediary class_2371): fixed-size list with a default value.
package net.minecraft;

import java.util.AbstractList;
import java.util.Arrays;
import java.util.Objects;

/**
 * Inherited clear() throws on a non-empty list; Minecraft's DefaultedList refills each slot with
 * the default.
 */
public class class_2371<E> extends AbstractList<E> {
    private final Object[] items;

    private class_2371(Object[] items) {
        this.items = items;
    }

    public static <E> class_2371<E> method_10213(int size, E defaultValue) {
        Object[] items = new Object[size];
        Arrays.fill(items, Objects.requireNonNull(defaultValue));
        return new class_2371<>(items);
    }

    @Override
    @SuppressWarnings("unchecked")
    public E get(int index) {
        return (E) items[index];
    }

    @Override
    @SuppressWarnings("unchecked")
    public E set(int index, E element) {
        E old = (E) items[index];
        items[index] = Objects.requireNonNull(element);
        return old;
    }

    @Override
    public int size() {
        return items.length;
    }
}

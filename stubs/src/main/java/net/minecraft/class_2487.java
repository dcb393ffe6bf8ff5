// Stand-in for Minecraft's NbtCompound (intermediary class_2487): named numbers, strings, lists and compounds.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class class_2487 {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public void method_10548(String key, float value) {
        values.put(key, value);
    }

    /** The float at key; 0 when missing or not a number. */
    public float method_10583(String key) {
        return values.get(key) instanceof Number n ? n.floatValue() : 0F;
    }

    /** Host: stores a Number, Boolean, String, compound or List of those. */
    public void put(String key, Object value) {
        if (!(value instanceof Number || value instanceof Boolean || value instanceof String || value instanceof class_2487 || value instanceof List)) {
            throw new IllegalArgumentException("Not an NBT value: " + value);
        }
        values.put(key, value instanceof List<?> l ? new ArrayList<>(l) : value);
    }

    /** Host: the raw value, or null. */
    public Object get(String key) {
        return values.get(key);
    }

    /** Host. */
    public Set<String> getKeys() {
        return Collections.unmodifiableSet(values.keySet());
    }

    /** Host: the int at key, 0 when missing. */
    public int getInt(String key) {
        return values.get(key) instanceof Number n ? n.intValue() : 0;
    }

    /** Host: the string at key, "" when missing. */
    public String getString(String key) {
        return values.get(key) instanceof String s ? s : "";
    }

    /** Host: the compound at key, a new empty one when missing. */
    public class_2487 getCompound(String key) {
        return values.get(key) instanceof class_2487 c ? c : new class_2487();
    }

    /** Host: the list at key, empty when missing. */
    @SuppressWarnings("unchecked")
    public List<Object> getList(String key) {
        return values.get(key) instanceof List<?> l ? (List<Object>) l : new ArrayList<>();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_2487 c && values.equals(c.values);
    }

    @Override
    public int hashCode() {
        return values.hashCode();
    }

    @Override
    public String toString() {
        return values.toString();
    }
}

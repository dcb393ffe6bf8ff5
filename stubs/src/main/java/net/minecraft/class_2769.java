// Stand-in for Minecraft's block-state Property (intermediary class_2769).
package net.minecraft;

import java.util.List;

public abstract class class_2769<T extends Comparable<T>> {
    private final String name;

    protected class_2769(String name) {
        this.name = name;
    }

    /** Host. */
    public String getName() {
        return name;
    }

    /** Host: every allowed value, first one is the default. */
    public abstract List<T> getValues();

    @Override
    public String toString() {
        return name;
    }
}

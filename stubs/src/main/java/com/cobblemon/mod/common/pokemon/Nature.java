// Stand-in for Cobblemon's Nature: identified by a cobblemon:<name> identifier.
package com.cobblemon.mod.common.pokemon;

import net.minecraft.class_2960;

public final class Nature {
    private final class_2960 name;

    public Nature(class_2960 name) {
        this.name = name;
    }

    public class_2960 getName() {
        return name;
    }

    @Override
    public String toString() {
        return name.toString();
    }
}

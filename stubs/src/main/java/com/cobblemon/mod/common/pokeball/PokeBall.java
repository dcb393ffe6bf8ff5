// Stand-in for Cobblemon's PokeBall: identified by a cobblemon:<name> identifier.
package com.cobblemon.mod.common.pokeball;

import net.minecraft.class_2960;

public final class PokeBall {
    private final class_2960 name;

    public PokeBall(class_2960 name) {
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

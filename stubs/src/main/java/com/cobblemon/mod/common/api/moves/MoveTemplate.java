// Stand-in for Cobblemon's MoveTemplate: a move identified by its lower-case name.
package com.cobblemon.mod.common.api.moves;

import java.util.Locale;

public final class MoveTemplate {
    private final String name;

    /**
     * A template here is only a lower-cased name, without the type, power and other move data of
     * Cobblemon's MoveTemplate.
     */
    public MoveTemplate(String name) {
        this.name = name.toLowerCase(Locale.ROOT);
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof MoveTemplate template && template.name.equals(name);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }

    @Override
    public String toString() {
        return name;
    }
}

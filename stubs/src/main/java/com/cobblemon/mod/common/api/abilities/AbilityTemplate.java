// Stand-in for Cobblemon's AbilityTemplate: an ability identified by its lower-case name.
package com.cobblemon.mod.common.api.abilities;

import java.util.Locale;

public final class AbilityTemplate {
    private final String name;

    /**
     * Any name builds a template here, lower-cased, while Cobblemon's templates come from its
     * ability registry.
     */
    public AbilityTemplate(String name) {
        this.name = name.toLowerCase(Locale.ROOT);
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof AbilityTemplate template && template.name.equals(name);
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

// Stand-in for Cobblemon's StringSpeciesFeature: a named text feature.
package com.cobblemon.mod.common.api.pokemon.feature;

public final class StringSpeciesFeature implements SpeciesFeature {
    private final String name;
    private final String value;

    public StringSpeciesFeature(String name, String value) {
        this.name = name;
        this.value = value;
    }

    @Override
    public String getName() {
        return name;
    }

    /** Host. */
    public String getValue() {
        return value;
    }
}

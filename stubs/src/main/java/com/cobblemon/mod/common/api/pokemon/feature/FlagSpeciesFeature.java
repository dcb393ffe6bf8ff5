// Stand-in for Cobblemon's FlagSpeciesFeature: a named on/off feature.
package com.cobblemon.mod.common.api.pokemon.feature;

public final class FlagSpeciesFeature implements SpeciesFeature {
    private final String name;
    private boolean enabled;

    public FlagSpeciesFeature(String name, boolean enabled) {
        this.name = name;
        this.enabled = enabled;
    }

    @Override
    public String getName() {
        return name;
    }

    /** Host. */
    public boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}

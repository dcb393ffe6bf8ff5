// Stand-in for Cobblemon's SpeciesFeature: a named custom property of a Pokémon.
package com.cobblemon.mod.common.api.pokemon.feature;

public interface SpeciesFeature {
    String getName();
}

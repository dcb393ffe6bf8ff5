package com.solroro.cobblemon.breeding.api.common.records;

import com.cobblemon.mod.common.pokemon.Pokemon;

/**
 * A father and a mother that can breed. The same two Pokémon in swapped order form a different pair.
 */
public record PokemonPair(Pokemon father, Pokemon mother) {
}

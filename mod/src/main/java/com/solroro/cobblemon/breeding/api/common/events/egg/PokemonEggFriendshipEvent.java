package com.solroro.cobblemon.breeding.api.common.events.egg;

import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.solroro.cobblemon.breeding.api.common.entities.interfaces.IBreederEntity;

import java.util.List;

/**
 * Posted with the egg's friendship (120) in the given one-element array, which listeners may
 * change; the result is clamped to 0..255.
 */
public class PokemonEggFriendshipEvent extends PokemonEggEvent {
    private final int[] friendship;

    public PokemonEggFriendshipEvent(IBreederEntity breeder, PokemonProperties egg, Pokemon father, Pokemon mother, List<Pokemon> allPossible, int[] friendship) {
        super(breeder, father, mother);
        this.friendship = friendship;
    }

    public int getFriendship() {
        return friendship[0];
    }

    public void setFriendship(int friendship) {
        this.friendship[0] = friendship;
    }
}

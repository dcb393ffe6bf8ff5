package com.solroro.cobblemon.breeding.api.common.events.egg;

import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.solroro.cobblemon.breeding.api.common.entities.interfaces.IBreederEntity;

import java.util.List;

/**
 * Posted last for each egg. The child starts as the built egg; a listener may replace it, and a
 * null child, like canceling, discards the egg.
 */
public class PokemonEggFinalChoiceEvent extends PokemonEggEvent {
    private PokemonProperties child;

    public PokemonEggFinalChoiceEvent(IBreederEntity breeder, PokemonProperties egg, Pokemon father, Pokemon mother, List<Pokemon> allPossible) {
        super(breeder, father, mother);
        this.child = egg;
    }

    public PokemonProperties getChild() {
        return child;
    }

    public void setChild(PokemonProperties child) {
        this.child = child;
    }
}

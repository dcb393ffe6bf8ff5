package com.solroro.cobblemon.breeding.api.common.events.egg;

import com.cobblemon.mod.common.pokemon.Pokemon;
import com.solroro.cobblemon.breeding.api.common.entities.interfaces.IBreederEntity;
import com.solroro.cobblemon.breeding.api.common.events.BreederEvent;

/**
 * Base of the events posted while an egg is built from a father and a mother.
 */
public abstract class PokemonEggEvent extends BreederEvent {
    private final Pokemon father;
    private final Pokemon mother;

    protected PokemonEggEvent(IBreederEntity breeder, Pokemon father, Pokemon mother) {
        super(breeder);
        this.father = father;
        this.mother = mother;
    }

    public Pokemon getFather() {
        return father;
    }

    public Pokemon getMother() {
        return mother;
    }
}

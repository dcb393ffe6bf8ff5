package com.solroro.cobblemon.breeding.api.common.events.egg;

import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.pokeball.PokeBall;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.solroro.cobblemon.breeding.api.common.entities.interfaces.IBreederEntity;

import java.util.List;

/**
 * Posted after the egg's ball is chosen. A result ball replaces it; canceled without one, the egg is discarded.
 */
public class PokemonEggBallChoiceEvent extends PokemonEggEvent {
    private PokeBall resultBall;

    public PokemonEggBallChoiceEvent(IBreederEntity breeder, PokemonProperties egg, Pokemon father, Pokemon mother, List<Pokemon> allPossible) {
        super(breeder, father, mother);
    }

    public PokeBall getResultBall() {
        return resultBall;
    }

    public void setResultBall(PokeBall resultBall) {
        this.resultBall = resultBall;
    }
}

package com.solroro.cobblemon.breeding.api.common.events.egg;

import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.pokemon.Nature;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.solroro.cobblemon.breeding.api.common.entities.interfaces.IBreederEntity;

import java.util.List;

/**
 * Posted before the egg's nature is chosen. Canceled, the result nature is used, and no result discards the egg.
 */
public class PokemonEggNatureChoiceEvent extends PokemonEggEvent {
    private Nature resultNature;

    public PokemonEggNatureChoiceEvent(IBreederEntity breeder, PokemonProperties egg, Pokemon father, Pokemon mother, List<Pokemon> allPossible) {
        super(breeder, father, mother);
    }

    public Nature getResultNature() {
        return resultNature;
    }

    public void setResultNature(Nature resultNature) {
        this.resultNature = resultNature;
    }
}

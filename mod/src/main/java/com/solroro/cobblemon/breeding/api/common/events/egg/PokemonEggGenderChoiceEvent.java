package com.solroro.cobblemon.breeding.api.common.events.egg;

import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.pokemon.Gender;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.solroro.cobblemon.breeding.api.common.entities.interfaces.IBreederEntity;

import java.util.List;

/**
 * Posted before the egg's gender is chosen. Canceled, the result gender is used, and no result discards the egg.
 */
public class PokemonEggGenderChoiceEvent extends PokemonEggEvent {
    private Gender resultGender;

    public PokemonEggGenderChoiceEvent(IBreederEntity breeder, PokemonProperties egg, Pokemon father, Pokemon mother, List<Pokemon> allPossible) {
        super(breeder, father, mother);
    }

    public Gender getResultGender() {
        return resultGender;
    }

    public void setResultGender(Gender resultGender) {
        this.resultGender = resultGender;
    }
}

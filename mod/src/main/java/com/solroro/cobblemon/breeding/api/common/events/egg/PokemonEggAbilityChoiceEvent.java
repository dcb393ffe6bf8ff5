package com.solroro.cobblemon.breeding.api.common.events.egg;

import com.cobblemon.mod.common.api.abilities.AbilityTemplate;
import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.solroro.cobblemon.breeding.api.common.entities.interfaces.IBreederEntity;

import java.util.List;

/**
 * Posted before the egg's ability is chosen. Canceled, the result ability is used, and no result discards the egg.
 */
public class PokemonEggAbilityChoiceEvent extends PokemonEggEvent {
    private AbilityTemplate resultAbility;

    public PokemonEggAbilityChoiceEvent(IBreederEntity breeder, PokemonProperties egg, Pokemon father, Pokemon mother, List<Pokemon> allPossible) {
        super(breeder, father, mother);
    }

    public AbilityTemplate getResultAbility() {
        return resultAbility;
    }

    public void setResultAbility(AbilityTemplate resultAbility) {
        this.resultAbility = resultAbility;
    }
}

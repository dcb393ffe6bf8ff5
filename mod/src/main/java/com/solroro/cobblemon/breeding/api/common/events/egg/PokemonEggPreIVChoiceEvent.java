package com.solroro.cobblemon.breeding.api.common.events.egg;

import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.pokemon.IVs;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.solroro.cobblemon.breeding.api.common.entities.interfaces.IBreederEntity;

import java.util.List;

/**
 * Posted before the default IV inheritance. Canceled, the result IVs are used, and no result discards the egg.
 */
public class PokemonEggPreIVChoiceEvent extends PokemonEggEvent {
    private IVs resultIVs;

    public PokemonEggPreIVChoiceEvent(IBreederEntity breeder, PokemonProperties egg, Pokemon father, Pokemon mother, List<Pokemon> allPossible) {
        super(breeder, father, mother);
    }

    public IVs getResultIVs() {
        return resultIVs;
    }

    public void setResultIVs(IVs resultIVs) {
        this.resultIVs = resultIVs;
    }
}

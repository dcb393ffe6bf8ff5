package com.solroro.cobblemon.breeding.api.common.events.egg;

import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.pokemon.IVs;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.solroro.cobblemon.breeding.api.common.entities.interfaces.IBreederEntity;

import java.util.List;

/**
 * Posted after the default IV inheritance with the inherited IVs; the result IVs are set on the egg
 * whether or not the event is canceled.
 */
public class PokemonEggPostIVChoiceEvent extends PokemonEggEvent {
    private IVs resultIVs;

    public PokemonEggPostIVChoiceEvent(IBreederEntity breeder, PokemonProperties egg, Pokemon father, Pokemon mother, List<Pokemon> allPossible, IVs ivs) {
        super(breeder, father, mother);
        this.resultIVs = ivs;
    }

    public IVs getResultIVs() {
        return resultIVs;
    }

    public void setResultIVs(IVs resultIVs) {
        this.resultIVs = resultIVs;
    }
}

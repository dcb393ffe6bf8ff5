package com.solroro.cobblemon.breeding.api.common.events.egg;

import com.cobblemon.mod.common.pokemon.Pokemon;
import com.solroro.cobblemon.breeding.api.common.entities.interfaces.IBreederEntity;
import com.solroro.cobblemon.breeding.api.common.events.BreederEvent;
import com.solroro.cobblemon.breeding.api.common.records.PokemonPair;

import java.util.List;

/**
 * Posted before pairs are searched among the available Pokémon. Canceled with result pairs, only
 * those are bred; canceled without, no egg is made. Not canceled, non-empty result pairs are bred
 * besides the ones found.
 */
public class PokemonEggChooseAvailableParentPairsEvent extends BreederEvent {
    private List<PokemonPair> resultBreedingPairs;

    public PokemonEggChooseAvailableParentPairsEvent(IBreederEntity breeder, List<Pokemon> allPossible) {
        super(breeder);
    }

    public List<PokemonPair> getResultBreedingPairs() {
        return resultBreedingPairs;
    }

    public void setResultBreedingPairs(List<PokemonPair> resultBreedingPairs) {
        this.resultBreedingPairs = resultBreedingPairs;
    }
}

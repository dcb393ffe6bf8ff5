package com.solroro.cobblemon.breeding.api.common.events.egg;

import com.cobblemon.mod.common.pokemon.Pokemon;
import com.solroro.cobblemon.breeding.api.common.entities.interfaces.IBreederEntity;
import com.solroro.cobblemon.breeding.api.common.events.BreederEvent;
import com.solroro.cobblemon.breeding.api.common.records.PokemonPair;

import java.util.List;

/**
 * Posted before and after the mates of a parent are searched. Canceled without result pairs, the
 * parent has no mates; non-empty result pairs replace the working list.
 */
public class PokemonEggChooseMatesEvent extends BreederEvent {
    private List<PokemonPair> resultPossibleBreedingPairs;

    public PokemonEggChooseMatesEvent(IBreederEntity breeder, Pokemon parent, List<PokemonPair> results) {
        super(breeder);
    }

    public List<PokemonPair> getResultPossibleBreedingPairs() {
        return resultPossibleBreedingPairs;
    }

    public void setResultPossibleBreedingPairs(List<PokemonPair> resultPossibleBreedingPairs) {
        this.resultPossibleBreedingPairs = resultPossibleBreedingPairs;
    }
}

/*
 * Gives listeners the set of pairs found for one breeder next to a replacement set that starts
 * null. Whether the event is canceled and whether that replacement is empty together decide which
 * pairs breed.
 */
package com.solroro.cobblemon.breeding.api.common.events.egg;

import com.cobblemon.mod.common.pokemon.Pokemon;
import com.solroro.cobblemon.breeding.api.common.entities.interfaces.IBreederEntity;
import com.solroro.cobblemon.breeding.api.common.events.BreederEvent;
import com.solroro.cobblemon.breeding.api.common.records.PokemonPair;

import java.util.List;
import java.util.Set;

/**
 * Posted after all pairs have been found. Non-empty result pairs replace them; canceled without
 * result pairs, no egg is made.
 */
public class PokemonEggModifyFinalParentPairListEvent extends BreederEvent {
    /**
     * The very set passed in, not a copy. As a Set of records, two pairs with the same father and
     * mother count once.
     */
    private final Set<PokemonPair> availablePairs;
    /**
     * Null until a listener sets it; null and empty both leave the found pairs in place.
     */
    private Set<PokemonPair> resultBreedingPairs;

    public PokemonEggModifyFinalParentPairListEvent(IBreederEntity breeder, List<Pokemon> allPossible, Set<PokemonPair> availablePairs) {
        super(breeder);
        this.availablePairs = availablePairs;
    }

    public Set<PokemonPair> getAvailableParis() {
        return availablePairs;
    }

    public Set<PokemonPair> getResultBreedingPairs() {
        return resultBreedingPairs;
    }

    public void setResultBreedingPairs(Set<PokemonPair> resultBreedingPairs) {
        this.resultBreedingPairs = resultBreedingPairs;
    }
}

package com.solroro.cobblemon.breeding.api.common.events.egg;

import com.cobblemon.mod.common.api.moves.MoveTemplate;
import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.solroro.cobblemon.breeding.api.common.entities.interfaces.IBreederEntity;

import java.util.List;

/**
 * Posted with the egg's moveset, which listeners may edit in place. Canceled with a moveset, that
 * moveset is the egg's; canceled with none, the egg is discarded.
 */
public class PokemonEggMovesetChoiceEvent extends PokemonEggEvent {
    private List<MoveTemplate> moveset;

    public PokemonEggMovesetChoiceEvent(IBreederEntity breeder, PokemonProperties egg, Pokemon father, Pokemon mother, List<Pokemon> allPossible, List<MoveTemplate> moveset) {
        super(breeder, father, mother);
        this.moveset = moveset;
    }

    public List<MoveTemplate> getMoveset() {
        return moveset;
    }

    public void setMoveset(List<MoveTemplate> moveset) {
        this.moveset = moveset;
    }
}

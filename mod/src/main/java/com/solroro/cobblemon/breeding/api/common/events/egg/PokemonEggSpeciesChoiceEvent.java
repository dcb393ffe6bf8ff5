package com.solroro.cobblemon.breeding.api.common.events.egg;

import com.cobblemon.mod.common.pokemon.FormData;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.Species;
import com.solroro.cobblemon.breeding.api.common.entities.interfaces.IBreederEntity;

import java.util.List;

/**
 * Posted before the egg's species is chosen. Canceled, the result species and form are used, and no
 * result species discards the egg.
 */
public class PokemonEggSpeciesChoiceEvent extends PokemonEggEvent {
    private Species resultSpecies;
    private FormData resultForm;

    public PokemonEggSpeciesChoiceEvent(IBreederEntity breeder, Pokemon father, Pokemon mother, List<Pokemon> allPossible) {
        super(breeder, father, mother);
    }

    public Species getResultSpecies() {
        return resultSpecies;
    }

    public void setResultSpecies(Species resultSpecies) {
        this.resultSpecies = resultSpecies;
    }

    public FormData getResultForm() {
        return resultForm;
    }

    public void setResultForm(FormData resultForm) {
        this.resultForm = resultForm;
    }
}

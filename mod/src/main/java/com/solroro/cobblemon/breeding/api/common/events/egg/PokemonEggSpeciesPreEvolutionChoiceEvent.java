package com.solroro.cobblemon.breeding.api.common.events.egg;

import com.cobblemon.mod.common.pokemon.FormData;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.solroro.cobblemon.breeding.api.common.entities.interfaces.IBreederEntity;
import com.solroro.cobblemon.breeding.api.common.events.BreederEvent;

import java.util.List;

/**
 * Posted before the baby form is looked up for a parent. Canceled, the result form is the baby and
 * no result form means no baby.
 */
public class PokemonEggSpeciesPreEvolutionChoiceEvent extends BreederEvent {
    private FormData resultForm;

    public PokemonEggSpeciesPreEvolutionChoiceEvent(IBreederEntity breeder, Pokemon pokemon, Pokemon secondaryParent, FormData form, FormData secondPreEvoForm, List<Pokemon> allPossible) {
        super(breeder);
    }

    public FormData getResultForm() {
        return resultForm;
    }

    public void setResultForm(FormData resultForm) {
        this.resultForm = resultForm;
    }
}

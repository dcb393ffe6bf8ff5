// Stand-in for Cobblemon's PreEvolution: the species (and form) a Pokémon evolves from.
package com.cobblemon.mod.common.api.pokemon.evolution;

import com.cobblemon.mod.common.pokemon.FormData;
import com.cobblemon.mod.common.pokemon.Species;

public final class PreEvolution {
    private final Species species;
    private final String formName;

    /** Host (data loading): formName may be null for the species' first form. */
    public PreEvolution(Species species, String formName) {
        this.species = species;
        this.formName = formName;
    }

    public Species getSpecies() {
        return species;
    }

    /** The named form, or the species' first form when none is named. */
    public FormData getForm() {
        return formName == null ? species.getForms().getFirst() : species.getFormByName(formName);
    }
}

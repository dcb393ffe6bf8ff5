package com.solroro.cobblemon.breeding.api.common.events.egg;

import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.solroro.cobblemon.breeding.api.common.entities.interfaces.IBreederEntity;
import com.solroro.cobblemon.breeding.api.common.events.BreederEvent;

import java.util.List;

/**
 * Posted with the eggs a breeder made; the list it holds afterwards is what the breeder gets.
 * Canceled with no list, no egg is kept.
 */
public class PokemonEggChooseFinalEggListEvent extends BreederEvent {
    private List<PokemonProperties> eggs;

    public PokemonEggChooseFinalEggListEvent(IBreederEntity breeder, List<PokemonProperties> eggs) {
        super(breeder);
        this.eggs = eggs;
    }

    public List<PokemonProperties> getEggs() {
        return eggs;
    }

    public void setEggs(List<PokemonProperties> eggs) {
        this.eggs = eggs;
    }
}

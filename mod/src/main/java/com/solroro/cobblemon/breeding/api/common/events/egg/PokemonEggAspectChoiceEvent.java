package com.solroro.cobblemon.breeding.api.common.events.egg;

import com.cobblemon.mod.common.api.events.Cancelable;

/**
 * Event type of {@code BreedingFactory.POKEMON_ASPECTS_CHOICE}, which nothing posts yet.
 */
public class PokemonEggAspectChoiceEvent extends Cancelable {
}

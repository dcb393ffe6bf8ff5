/*
 * Carries one egg's shiny chance as a separate numerator and denominator, plus an optional forced
 * outcome. forceShiny starts null, so an untouched event leaves the result to the odds.
 */
package com.solroro.cobblemon.breeding.api.common.events.egg;

import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.solroro.cobblemon.breeding.api.common.entities.interfaces.IBreederEntity;

import java.util.List;

/**
 * Posted with the shiny odds, numerator over denominator. A forced shiny value replaces the roll;
 * canceling discards the egg.
 */
public class PokemonEggShinyChoiceEvent extends PokemonEggEvent {
    /**
     * Boxed so it has three states: only null leaves the outcome to the odds, while TRUE or FALSE
     * fixes it.
     */
    private Boolean forceShiny;
    /**
     * Kept apart from the denominator so a listener can scale one side alone: raising 1 to 3 over
     * the same denominator triples the chance.
     */
    private float shinyOddsNumerator;
    private float shinyOddsDenominator;

    public PokemonEggShinyChoiceEvent(IBreederEntity breeder, PokemonProperties egg, Pokemon father, Pokemon mother, List<Pokemon> allPossible, float shinyOddsNumerator, float shinyOddsDenominator) {
        super(breeder, father, mother);
        this.shinyOddsNumerator = shinyOddsNumerator;
        this.shinyOddsDenominator = shinyOddsDenominator;
    }

    public Boolean getForceShiny() {
        return forceShiny;
    }

    public void setForceShiny(Boolean forceShiny) {
        this.forceShiny = forceShiny;
    }

    public float getShinyOddsNumerator() {
        return shinyOddsNumerator;
    }

    public void setShinyOddsNumerator(float shinyOddsNumerator) {
        this.shinyOddsNumerator = shinyOddsNumerator;
    }

    public float getShinyOddsDenominator() {
        return shinyOddsDenominator;
    }

    public void setShinyOddsDenominator(float shinyOddsDenominator) {
        this.shinyOddsDenominator = shinyOddsDenominator;
    }
}

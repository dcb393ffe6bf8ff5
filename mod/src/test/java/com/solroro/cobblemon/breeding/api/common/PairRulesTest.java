/*
 * Checks which parent pairs produce eggs. Each case turns property strings into Pokemon, breeds
 * them through one shared basket and compares the sorted species of the resulting eggs. Some cases
 * change static state first: flags on BreedingFactory or entries in the BreedingGlobalVariables
 * tables. Each such change is undone in a finally block, so the other tests, which JUnit may run
 * in any order, still see the defaults.
 */
package com.solroro.cobblemon.breeding.api.common;

import static com.solroro.cobblemon.breeding.api.TestWorld.*;
import static org.junit.jupiter.api.Assertions.*;

import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.solroro.cobblemon.breeding.api.common.entities.EggBasketBlockEntity;
import java.util.List;
import net.minecraft.class_2338;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class PairRulesTest {
    /**
     * Built once for the whole class; every eggs call breeds through this same basket.
     */
    static EggBasketBlockEntity basket;

    @BeforeAll
    static void setUp() throws Exception {
        basket = basket(start(null), new class_2338(0, 0, 0));
    }

    /**
     * Sorting makes the result independent of the order in which breed returns eggs. For example,
     * a male pikachu and a female meowth give ["meowth"].
     */
    private static List<String> eggs(String... parents) {
        return breed(basket, List.of(parents).stream().map(Pokemon::of).toArray(Pokemon[]::new)).stream()
                .map(PokemonProperties::getSpecies).sorted().toList();
    }

    @Test
    void partnersNeedASharedEggGroupAndOppositeGenders() {
        assertEquals(List.of("meowth"), eggs("pikachu gender=male", "meowth gender=female"));
        // Two parents of the same gender produce nothing, even of the same species.
        assertEquals(List.of(), eggs("pikachu gender=male", "pikachu gender=male"));
        // A magnemite given no gender cannot pair with a female pikachu, while two magnemite can,
        // as shown below.
        assertEquals(List.of(), eggs("pikachu gender=female", "magnemite"));
        assertEquals(List.of(), eggs("volbeat", "pikachu gender=female"));
        assertEquals(List.of("magnemite"), eggs("magnemite", "magnemite"));
    }

    @Test
    void dittoBreedsWithAnyBreedablePartnerAndUndiscoveredWithNone() {
        // Ditto pairs with either gender, and the egg is pichu rather than the partner's own
        // species.
        assertEquals(List.of("pichu"), eggs("pikachu gender=male", "ditto"));
        assertEquals(List.of("pichu"), eggs("ditto", "pikachu gender=female"));
        assertEquals(List.of("magnemite"), eggs("ditto", "magnemite"));
        // Pichu with pichu, pichu with ditto, and ditto with ditto give no egg until the flags
        // below are turned on.
        assertEquals(List.of(), eggs("pichu gender=male", "pichu gender=female"));
        assertEquals(List.of(), eggs("pichu gender=male", "ditto"));
        assertEquals(List.of(), eggs("ditto", "ditto"));
        // Both flags are set back to false in the finally block, so a failed assertion cannot
        // leave them on for other tests.
        BreedingFactory.allowNoEggsWithNoEggsBreeding = true;
        BreedingFactory.allowDittoEgg = true;
        try {
            assertEquals(List.of("pichu"), eggs("pichu gender=male", "pichu gender=female"));
            assertEquals(List.of("ditto"), eggs("ditto", "ditto"));
        } finally {
            BreedingFactory.allowNoEggsWithNoEggsBreeding = false;
            BreedingFactory.allowDittoEgg = false;
        }
    }

    @Test
    void selfOrDittoSpeciesBreedOnlyWithTheirOwnKindOrDitto() {
        // Manaphy pairs only with manaphy or ditto, and the egg in either case is phione.
        assertEquals(List.of(), eggs("manaphy", "magnemite"));
        assertEquals(List.of(), eggs("manaphy", "phione"));
        assertEquals(List.of("phione"), eggs("manaphy", "manaphy"));
        assertEquals(List.of("phione"), eggs("manaphy", "ditto"));
        BreedingGlobalVariables.placeSpeciesThatCanBreedOnlyWithSelfOrDitto("pichu");
        try {
            assertEquals(List.of("pichu"), eggs("pichu gender=male", "pichu gender=female"));
            assertEquals(List.of("pichu"), eggs("pichu gender=female", "ditto"));
            assertEquals(List.of(), eggs("pichu gender=female", "pikachu gender=male"));
        } finally {
            BreedingGlobalVariables.getSpeciesThatCanBreedWithSelfOrDitto().remove("pichu");
        }
        // Such a species with no usable egg group that is also in the gendered table breeds with its counterpart.
        BreedingGlobalVariables.placeGenderedSpeciesInMap("manaphy", "phione");
        try {
            // Only the egg count is checked, not which species the pair yields.
            assertEquals(1, eggs("manaphy", "phione").size());
        } finally {
            BreedingGlobalVariables.getGenderedPokemonSpecies().remove("manaphy");
            BreedingGlobalVariables.getGenderedPokemonSpecies().remove("phione");
        }
    }

    @Test
    void eachPokemonBreedsAtMostOncePerCycle() {
        // One male and two females give a single egg, because the male is used once. Two males and
        // two females give two eggs, and three magnemite give one.
        assertEquals(List.of("pichu"), eggs("pikachu gender=male", "pikachu gender=female", "raichu gender=female"));
        assertEquals(List.of("meowth", "pichu"), eggs("pikachu gender=male", "pikachu gender=female", "persian gender=female",
                "persian gender=male"));
        assertEquals(List.of("magnemite"), eggs("magnemite", "magnemite", "magnemite"));
    }
}

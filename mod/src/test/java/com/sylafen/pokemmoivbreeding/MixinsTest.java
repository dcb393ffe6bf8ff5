/*
 * Checks that the mixins were applied and then checks the effect of each one. The first test
 * demands the exact target-to-mixin map and an empty failure list. The other four tests each call
 * one patched method: a species lookup by a name containing a colon, building a cobblemon resource
 * id, the item-bar methods of an egg stack without hatch data, and breeding when a special baby
 * rule names a missing species.
 */
package com.sylafen.pokemmoivbreeding;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.util.MiscUtilsKt;
import com.solroro.cobblemon.breeding.api.common.BreedingFactory;
import com.solroro.cobblemon.breeding.api.common.BreedingGlobalVariables;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.Game;
import standin.MixinAgent;

/** The mixins as the stand-in loader applied them. */
class MixinsTest {
    @BeforeAll
    static void start() throws IOException {
        // With null, the default configuration is used.
        Fixture.start(null);
    }

    @Test
    void allFourMixinsAreAppliedWithoutFailures() {
        String mixin = "com.sylafen.pokemmoivbreeding.mixin.";
        // Map equality requires exactly these four targets with one mixin each; any extra or
        // missing application fails the test.
        assertEquals(Map.of(
                "com.cobblemon.mod.common.api.pokemon.PokemonSpecies", List.of(mixin + "PokemonSpeciesGetByNameSanitizerMixin"),
                "com.cobblemon.mod.common.util.MiscUtilsKt", List.of(mixin + "MiscUtilsCobblemonResourceSanitizerMixin"),
                "com.solroro.cobblemon.breeding.api.common.BreedingFactory", List.of(mixin + "BreedingFactorySafeSpeciesMixin"),
                "com.solroro.cobblemon.breeding.api.common.items.PokemonEgg", List.of(mixin + "PokemonEggNullSafeMixin")),
                MixinAgent.appliedMixins());
        assertEquals(List.of(), MixinAgent.failures());
    }

    @Test
    void speciesNameWithAColonIsLookedUpSanitized() {
        // The colon and the capitals are removed before lookup, so "Type:Null" finds the species
        // whose showdown id is typenull.
        assertEquals("typenull", PokemonSpecies.getByName("Type:Null").showdownId());
    }

    @Test
    void cobblemonResourcePathIsSanitized() {
        // "Mr Mime" is lower-cased and its space turned into an underscore before it becomes the
        // path.
        assertEquals("cobblemon:mr_mime", MiscUtilsKt.cobblemonResource("Mr Mime").toString());
    }

    @Test
    void eggBarMethodsAnswerNeutrallyForAStackWithoutHatchData() {
        // Unlike the eggs in EggLoreTest, this stack has no properties or hatch time set.
        class_1799 egg = new class_1799(Game.item("cobblemon_breeding_api:pokemon_egg"), 1);
        class_1792 item = egg.method_7909();
        // Each of the three item-bar calls gets a neutral answer: false, 0 and 0xFFFFFF.
        assertFalse(item.method_31567(egg));
        assertEquals(0, item.method_31569(egg));
        assertEquals(0xFFFFFF, item.method_31571(egg));
    }

    @Test
    void specialBabyRuleNamingAMissingSpeciesFallsBackToTheParentsSpecies() {
        // "missingno" names no species. The override is removed in finally so other breeding tests
        // are unaffected.
        BreedingGlobalVariables.overrideThisSpeciesWithThisBabyForm("meowth", "missingno");
        try {
            // Breeds with no basket, and the egg keeps the parents' species instead of the missing
            // baby form.
            List<PokemonProperties> eggs = BreedingFactory.breed(null, List.of(Pokemon.of("meowth gender=male"), Pokemon.of("meowth gender=female")));
            assertEquals("meowth", eggs.getFirst().getSpecies());
        } finally {
            BreedingGlobalVariables.getOverridesToSpeciesBaby().remove("meowth");
        }
    }
}

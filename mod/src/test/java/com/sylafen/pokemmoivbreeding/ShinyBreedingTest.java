/*
 * Writes every tier's shiny multipliers as 1 with a fallback rate of 4096, plus top-level
 * multipliers of 2, 3 and 5. It then posts PokemonEggShinyChoiceEvent and reads the odds
 * denominator the handlers leave. One test also checks that keys missing from the file were
 * written back.
 */
package com.sylafen.pokemmoivbreeding;

import static com.sylafen.pokemmoivbreeding.Fixture.mon;
import static com.sylafen.pokemmoivbreeding.Fixture.tier;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.solroro.cobblemon.breeding.api.common.BreedingFactory;
import com.solroro.cobblemon.breeding.api.common.events.egg.PokemonEggShinyChoiceEvent;
import java.io.IOException;
import java.util.List;
import java.util.Properties;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Shiny breeding odds: tier multipliers are 1, so only PokeIslesShinyBreeding changes the odds. */
class ShinyBreedingTest {
    @BeforeAll
    static void start() throws IOException {
        StringBuilder config = new StringBuilder();
        // Values follow TIER_KEYS: an 8-hour cycle, 1 egg, shiny breeding on, three multipliers of
        // 1 and a fallback rate of 4096.
        for (String tier : new String[] {"regular", "hyper", "master"}) config.append(tier(tier, "8", "1", "true", "1", "1", "1", "4096"));
        // These keys have no tier prefix, so they are the top-level regular, Masuda and
        // shiny-parent multipliers.
        Fixture.start(config + "shiny_regular_multiplier=2\nshiny_masuda_multiplier=3\nshiny_crystal_parent_multiplier=5\n");
    }

    private static float denominator(float base, Pokemon father, Pokemon mother) {
        // The helper's base argument is the denominator the event starts with.
        return Fixture.post(BreedingFactory.POKEMON_SHINY_CHOICE, new PokemonEggShinyChoiceEvent(null, new PokemonProperties(),
                father, mother, List.of(father, mother), 1F, base)).getShinyOddsDenominator();
    }

    @Test
    void missingShinyKeysAreAddedToTheConfig() throws IOException {
        // The file is read after start, so the values come from what the mod wrote back.
        Properties written = Fixture.written();
        assertEquals("true", written.getProperty("shiny_breeding_enabled"));
        // Numbers are written back as floats: "4096.0" and "2.0", not the integer text given.
        assertEquals("4096.0", written.getProperty("shiny_fallback_base_rate"));
        assertEquals("2.0", written.getProperty("shiny_regular_multiplier"));
        assertEquals("1", written.getProperty("master.eggs_per_cycle"));
    }

    @Test
    void denominatorIsDividedByRegularCrystalPerShinyParentAndMasuda() {
        Pokemon plain = mon("pikachu gender=male", "Player"), shiny = mon("pikachu gender=female shiny=true", "Player");
        // Only the regular multiplier applies: 4096 / 2 = 2048.
        assertEquals(2048F, denominator(4096F, plain, mon("pikachu gender=female", "Player")));
        // One shiny parent also divides by 5: 4096 / 2 / 5 = 409.6.
        assertEquals(409.6F, denominator(4096F, plain, shiny), 1e-3F);
        // Two shiny parents divide by 5 twice: 4096 / 2 / 5 / 5 = 81.92.
        assertEquals(81.92F, denominator(4096F, mon("pikachu gender=male shiny=true", "Player"), shiny), 1e-3F);
        // Different original trainers add the Masuda factor of 3: 4096 / 2 / 3 ≈ 682.67.
        assertEquals(4096F / 2 / 3, denominator(4096F, mon("pikachu gender=male", "Ash"), mon("pikachu gender=female", "Player")), 1e-3F);
    }

    @Test
    void denominatorNeverDropsBelowOne() {
        // 16 / 2 / 5 / 5 / 3 ≈ 0.107 would give better than certain odds, so the result is clamped
        // up to 1.
        assertEquals(1F, denominator(16F, mon("pikachu gender=male shiny=true", "Ash"), mon("pikachu gender=female shiny=true", "Player")));
    }
}

/*
 * Checks that each breeding basket uses its own tier of the config. One tier is given valid
 * numbers, one out-of-range numbers and one unparsable text. A single game is started for the
 * whole class. One test reads back the config file as written, one pastures three breeding pairs
 * beside every basket and compares egg counts and reset timers, and one posts a shiny-choice event
 * for each basket and compares the odds denominators. The second and third tests place their
 * baskets at different x, so their positions never overlap.
 */
package com.sylafen.pokemmoivbreeding;

import static com.sylafen.pokemmoivbreeding.Fixture.mon;
import static com.sylafen.pokemmoivbreeding.Fixture.tier;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.solroro.cobblemon.breeding.api.common.BreedingFactory;
import com.solroro.cobblemon.breeding.api.common.entities.interfaces.IBreederEntity;
import com.solroro.cobblemon.breeding.api.common.events.egg.PokemonEggShinyChoiceEvent;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import net.minecraft.class_1263;
import net.minecraft.class_2338;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.Game;

/** The tiered baskets and their config rules, with shiny breeding off so only the tiers change the odds. */
class TieredBasketsTest {
    /**
     * Order matters: index 0, 1 and 2 are the regular, hyper and master tiers in every assertion
     * below.
     */
    private static final String[] BASKETS = {"cobblemon_breeding_api:egg_basket",
            "pokeisles_breeding:hyper_breeding_basket", "pokeisles_breeding:master_breeding_basket"};
    /**
     * Shared by all tests; set once in start.
     */
    private static Game game;

    @BeforeAll
    static void start() throws IOException {
        // The hyper block is given -3 and 0, and the master block only the two unparsable values
        // "abc" and "many", which leaves the master tier's other keys to be filled with defaults.
        game = Fixture.start("shiny_breeding_enabled=false\nshiny_regular_multiplier=2\nshiny_masuda_multiplier=3\n"
                + "shiny_crystal_parent_multiplier=5\nshiny_fallback_base_rate=4096\n"
                + tier("regular", "0.0005", "2", "true", "1", "1", "1", "4096")
                + tier("hyper", "-3", "0", "true", "2", "3", "5", "4096")
                + tier("master", "abc", "many"));
    }

    /** The three baskets placed 30 blocks apart from x, in BASKETS order. */
    private static List<class_2338> placeBaskets(int x) {
        List<class_2338> positions = new ArrayList<>();
        for (String basket : BASKETS) {
            // The offset comes from how many baskets are already placed: from x = 0 this gives 0,
            // 30 and 60.
            class_2338 pos = new class_2338(x + 30 * positions.size(), 0, 0);
            game.place(Game.item(basket), pos, 0F);
            positions.add(pos);
        }
        return positions;
    }

    private static IBreederEntity breeder(class_2338 pos) {
        return (IBreederEntity) game.level.method_8321(pos);
    }

    private static int eggs(class_2338 pos) {
        class_1263 basket = (class_1263) game.level.method_8321(pos);
        int eggs = 0;
        // Counts occupied slots, not the number of items in them.
        for (int i = 0; i < basket.method_5439(); i++) if (!basket.method_5438(i).method_7960()) eggs++;
        return eggs;
    }

    @Test
    void missingTierKeysAreWrittenWithDefaultsAndTypedValuesKept() throws IOException {
        Properties written = Fixture.written();
        assertEquals("true", written.getProperty("master.shiny_breeding_enabled"));
        assertEquals("1.5", written.getProperty("master.shiny_regular_multiplier"));
        assertEquals("6.0", written.getProperty("master.shiny_masuda_multiplier"));
        assertEquals("4096.0", written.getProperty("master.shiny_fallback_base_rate"));
        // Out-of-range and unparsable values stay in the file as typed; the next test checks how
        // they are clamped or replaced when a basket uses them.
        assertEquals("-3", written.getProperty("hyper.egg_cycle_hours"));
        assertEquals("abc", written.getProperty("master.egg_cycle_hours"));
    }

    @Test
    void eachBasketTicksLaysItsTiersEggCountAndResetsToItsTiersCycle() {
        List<class_2338> baskets = placeBaskets(0);
        for (class_2338 basket : baskets) {
            List<Pokemon> pairs = new ArrayList<>();
            // Six Pokémon per basket, three of each gender, all under the same trainer.
            for (int i = 0; i < 3; i++) pairs.addAll(List.of(mon("pikachu gender=male", "Player"), mon("pikachu gender=female", "Player")));
            game.pasture(basket.method_10069(2, 0, 0), pairs.toArray(Pokemon[]::new));
        }
        // Ticks until every basket holds at least one egg, with 200 as the limit.
        game.tickUntil(() -> baskets.stream().allMatch(pos -> eggs(pos) > 0), 200);
        // three pairs bred; regular keeps 2, hyper 0 clamped to 1, master's bad value keeps the default 2
        assertEquals(List.of(2, 1, 2), baskets.stream().map(TieredBasketsTest::eggs).toList());
        // hours: regular 0.0005, hyper -3 clamped to 0.0002778, master's bad value keeps the default 2
        assertEquals(1.8F, breeder(baskets.get(0)).getTicks(), 1e-3F);
        // 0.0002778 × 3600 ≈ 1.0, as the regular basket's 0.0005 × 3600 = 1.8 above.
        assertEquals(1.0F, breeder(baskets.get(1)).getTicks(), 1e-3F);
        // 2 × 3600 = 7200.
        assertEquals(7200F, breeder(baskets.get(2)).getTicks(), 1e-3F);
    }

    @Test
    void eachBasketAppliesItsTiersShinyOdds() {
        List<class_2338> baskets = placeBaskets(200);
        Pokemon father = mon("pikachu gender=male shiny=true", "Ash"), mother = mon("pikachu gender=female", "Player");
        List<Float> denominators = new ArrayList<>();
        for (class_2338 basket : baskets) {
            // The denominator is read after Fixture.post has run the event through the handlers.
            denominators.add(Fixture.post(BreedingFactory.POKEMON_SHINY_CHOICE, new PokemonEggShinyChoiceEvent(breeder(basket),
                    new PokemonProperties(), father, mother, List.of(father, mother), 1F, 4096F)).getShinyOddsDenominator());
        }
        // one shiny parent, different trainers; regular's 1s show PokeIslesShinyBreeding is off; master uses the written defaults
        assertEquals(4096F, denominators.get(0));
        // 4096 / 30 ≈ 136.53.
        assertEquals(4096F / 2 / 5 / 3, denominators.get(1), 1e-3F);
        // 4096 / 1.5 / 6 / 6 ≈ 75.85.
        assertEquals(4096F / 1.5F / 6 / 6, denominators.get(2), 1e-3F);
    }
}

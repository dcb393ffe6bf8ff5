/*
 * Runs an egg basket placed beside a pastured male and female Pikachu through timed breeding
 * cycles. It checks which laid eggs are kept under a per-cycle cap, how a nearly full basket
 * stores eggs and sends packets, and how tick and reset events change or stop the breeding timer.
 * Config is written once, with no breeding file, and every test gets a fresh Game and basket.
 * Tests change BreedingGlobalVariables statics and restore them in finally, and they subscribe
 * handlers only through with.
 */
package com.solroro.cobblemon.breeding.api.common;

import static com.solroro.cobblemon.breeding.api.TestWorld.*;
import static com.solroro.cobblemon.breeding.api.common.BreedingFactory.*;
import static org.junit.jupiter.api.Assertions.*;

import com.cobblemon.mod.common.api.Priority;
import com.cobblemon.mod.common.api.events.Cancelable;
import com.solroro.cobblemon.breeding.api.common.entities.EggBasketBlockEntity;
import com.solroro.cobblemon.breeding.api.common.events.egg.PokemonEggChooseFinalEggListEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2338;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import standin.Game;

class BasketRulesTest {
    Game game;
    EggBasketBlockEntity basket;

    @BeforeAll
    static void config() throws Exception {
        start(null);
    }

    @BeforeEach
    void basketBesideAPair() {
        game = new Game();
        basket = basket(game, new class_2338(0, 0, 0));
        // The pasture at (1, 0, 0) sits beside the basket at the origin and holds a pair owned by
        // the game's player.
        game.pasture(new class_2338(1, 0, 0), owned(game, "pikachu gender=male"), owned(game, "pikachu gender=female"));
    }

    private static Consumer<PokemonEggChooseFinalEggListEvent> laying(String... species) {
        // Replaces the final egg list with one egg per species, in the given order; the result is
        // copied into an ArrayList because toList returns a list that cannot be modified.
        return e -> e.setEggs(new ArrayList<>(List.of(species).stream().map(s -> props("species=" + s)).toList()));
    }

    @Test
    void eggChoosingRuleKeepsTheFirstTheLastOrAnyOfTheMaximum() {
        List<String> kept = new ArrayList<>();
        // With a cap of 2 and three laid eggs, each rule has to drop one egg.
        BreedingGlobalVariables.eggsPerCycleMax = 2;
        try {
            with(POKEMON_EGG_FINAL_LIST, Priority.LOWEST, laying("pichu", "meowth", "magnemite"), () -> {
                // Rule 1 must keep pichu and meowth, and rule 2 meowth and magnemite. Rule 0 runs
                // last and is checked against all three possible pairs because its choice varies.
                for (int rule : new int[] {1, 2, 0}) {
                    BreedingGlobalVariables.eggChoosingRule = rule;
                    basket.method_5448();
                    cycle(game, basket);
                    // The third slot is checked so that the cap of 2 is seen to hold.
                    assertTrue(basket.method_5438(2).method_7960());
                    kept.add(species(basket.method_5438(0)) + " " + species(basket.method_5438(1)));
                }
            });
        } finally {
            // Restored to 5 and 0 whatever the outcome, because these statics are shared by every
            // basket and test.
            BreedingGlobalVariables.eggsPerCycleMax = 5;
            BreedingGlobalVariables.eggChoosingRule = 0;
        }
        assertEquals(List.of("pichu meowth", "meowth magnemite"), kept.subList(0, 2));
        // The message shows the pair that rule 0 actually kept.
        assertTrue(List.of("pichu meowth", "pichu magnemite", "meowth magnemite").contains(kept.get(2)), kept.get(2));
    }

    @Test
    void aFullBasketStoresOnlyTheEggsThatFitAndSendsNothingWhenNoneDoes() {
        int last = basket.method_5439() - 1;
        // Every slot below the last gets a ditto egg, so the two laid eggs compete for one free
        // slot.
        for (int i = 0; i < last; i++) basket.method_5447(i, eggStack("species=ditto", 1, 1));
        // Packets already sent are counted first, so only sends caused by the cycles below are
        // compared.
        int sent = ServerPlayNetworking.getSent().size();
        with(POKEMON_EGG_FINAL_LIST, Priority.LOWEST, laying("meowth", "magnemite"), () -> cycle(game, basket));
        assertEquals("meowth", species(basket.method_5438(last)));
        // One send for the cycle that stored meowth; magnemite, which did not fit, is not stored.
        assertEquals(sent + 1, ServerPlayNetworking.getSent().size());
        // A second cycle without the handler, with no free slot left, must leave the last slot
        // unchanged and send nothing more.
        cycle(game, basket);
        assertEquals("meowth", species(basket.method_5438(last)));
        assertEquals(sent + 1, ServerPlayNetworking.getSent().size());
    }

    @Test
    void tickAndResetEventsChangeOrStopTheTimerAndAStoppedBasketNeverBreeds() {
        // The timer starts at 100; one breeding tick in 20 game ticks takes it to 99.
        basket.timeUntilNextBreedCycle = 100;
        game.tick(20);
        assertEquals(99F, basket.getTicks());
        // A tick handler setting 5 makes that tick subtract 5, from 99 to 94.
        with(BREEDER_TICK_EVENT, Priority.LOWEST, e -> e.setTicks(5), () -> game.tick(20));
        assertEquals(94F, basket.getTicks());
        // Once set to NaN, the timer stays NaN through 60 more game ticks, which is three breeding
        // ticks.
        with(BREEDER_TICK_EVENT, Priority.LOWEST, e -> e.setTicks(Float.NaN), () -> game.tick(20));
        assertTrue(Float.isNaN(basket.getTicks()));
        game.tick(60);
        assertTrue(Float.isNaN(basket.getTicks()));
        assertTrue(basket.method_5442());

        // with returns resetTicks's value, so a reset handler that sets 7 makes the reset yield 7.
        assertEquals(7F, with(BREEDER_RESET_EVENT, Priority.LOWEST, e -> e.setTicks(7), basket::resetTicks));
        basket.timeUntilNextBreedCycle = 50;
        // Canceling the tick event also stops the timer, turning 50 into NaN.
        with(BREEDER_TICK_EVENT, Priority.LOWEST, Cancelable::cancel, () -> game.tick(20));
        assertTrue(Float.isNaN(basket.getTicks()));
        // Although the reset handler sets 0, resumeTicking leaves the timer NaN here.
        with(BREEDER_RESET_EVENT, Priority.LOWEST, e -> e.setTicks(0), basket::resumeTicking);
        assertTrue(Float.isNaN(basket.getTicks()));
        // A canceled reset event makes resetTicks return NaN.
        assertTrue(Float.isNaN(with(BREEDER_RESET_EVENT, Priority.LOWEST, Cancelable::cancel, basket::resetTicks)));
    }
}

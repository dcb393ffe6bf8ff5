/*
 * Subscribes one handler at a time, at lowest priority, to a BreedingFactory event and checks what
 * canceling the event or changing its result does to the eggs. Pair events are driven through
 * breed on a list of Pokémon, and egg attribute events through the egg of one unowned Pikachu
 * pair. For nine attribute events, canceling without a result drops the egg, which egg reports as
 * null. Species, form, gender and ability results apply only when canceled, while the ball and
 * moveset events take changes either way. Friendship clamping and the final egg and final list
 * events are checked last.
 */
package com.solroro.cobblemon.breeding.api.common;

import static com.solroro.cobblemon.breeding.api.TestWorld.*;
import static com.solroro.cobblemon.breeding.api.common.BreedingFactory.*;
import static org.junit.jupiter.api.Assertions.*;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.Priority;
import com.cobblemon.mod.common.api.abilities.AbilityTemplate;
import com.cobblemon.mod.common.api.events.Cancelable;
import com.cobblemon.mod.common.api.moves.MoveTemplate;
import com.cobblemon.mod.common.api.pokeball.PokeBalls;
import com.cobblemon.mod.common.api.pokemon.Natures;
import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.api.reactive.CancelableObservable;
import com.cobblemon.mod.common.pokemon.Gender;
import com.cobblemon.mod.common.pokemon.IVs;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.solroro.cobblemon.breeding.api.common.entities.EggBasketBlockEntity;
import com.solroro.cobblemon.breeding.api.common.records.PokemonPair;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;
import net.minecraft.class_2338;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class EventBranchesTest {
    static EggBasketBlockEntity basket;

    @BeforeAll
    static void setUp() throws Exception {
        basket = basket(start(null), new class_2338(0, 0, 0));
    }

    private static <T extends Cancelable> List<String> eggsWhen(CancelableObservable<T> event, Consumer<T> handler, Pokemon... all) {
        // Species are sorted, so expectations compare regardless of egg order.
        return with(event, Priority.LOWEST, handler, () -> breed(basket, all).stream().map(PokemonProperties::getSpecies).sorted().toList());
    }

    private static <T extends Cancelable> PokemonProperties eggWhen(CancelableObservable<T> event, Consumer<T> handler) {
        return with(event, Priority.LOWEST, handler,
                () -> egg(basket, Pokemon.of("pikachu gender=male"), Pokemon.of("pikachu gender=female")));
    }

    @Test
    void pairEventsReplaceOrCancelThePairs() {
        Pokemon male = Pokemon.of("pikachu gender=male");
        Pokemon female = Pokemon.of("pikachu gender=female");
        Pokemon raichu = Pokemon.of("raichu gender=female");
        PokemonPair meowths = new PokemonPair(Pokemon.of("persian gender=male"), Pokemon.of("meowth gender=female"));
        Pokemon[] pikachus = {male, female};

        // Canceling the pre event with no pairs set yields no eggs.
        assertEquals(List.of(), eggsWhen(POKEMON_CHOOSE_PARENTS_PRE, Cancelable::cancel, pikachus));
        // Canceled with two pairs set, only those pairs breed out of the five Pokémon given: male
        // with female, and male with raichu, giving two pichu.
        assertEquals(List.of("pichu", "pichu"), eggsWhen(POKEMON_CHOOSE_PARENTS_PRE, e -> {
            e.cancel();
            e.setResultBreedingPairs(List.of(new PokemonPair(male, female), new PokemonPair(male, raichu)));
        }, male, female, raichu, meowths.father(), meowths.mother()));
        // Without canceling, the set pair breeds alongside the pair that was found, giving meowth
        // and pichu.
        assertEquals(List.of("meowth", "pichu"),
                eggsWhen(POKEMON_CHOOSE_PARENTS_PRE, e -> e.setResultBreedingPairs(List.of(meowths)), pikachus));

        // Choose-mate behaves differently: canceling alone gives nothing, and canceling with pairs
        // still keeps the found pair. The post event without canceling replaces the pairs, giving
        // only meowth.
        assertEquals(List.of(), eggsWhen(POKEMON_CHOOSE_MATE, Cancelable::cancel, pikachus));
        assertEquals(List.of("meowth", "pichu"), eggsWhen(POKEMON_CHOOSE_MATE, e -> {
            e.cancel();
            e.setResultPossibleBreedingPairs(new ArrayList<>(List.of(meowths)));
        }, pikachus));
        assertEquals(List.of(), eggsWhen(POKEMON_CHOOSE_MATE_POST, Cancelable::cancel, pikachus));
        assertEquals(List.of("meowth"), eggsWhen(POKEMON_CHOOSE_MATE_POST, e -> e.setResultPossibleBreedingPairs(List.of(meowths)), pikachus));

        // Post parents: canceling drops everything, a set pair replaces the found one with or
        // without canceling, and an empty set is ignored, leaving pichu.
        assertEquals(List.of(), eggsWhen(POKEMON_CHOOSE_PARENTS_POST, Cancelable::cancel, pikachus));
        assertEquals(List.of("meowth"), eggsWhen(POKEMON_CHOOSE_PARENTS_POST, e -> {
            e.cancel();
            e.setResultBreedingPairs(Set.of(meowths));
        }, pikachus));
        assertEquals(List.of("meowth"), eggsWhen(POKEMON_CHOOSE_PARENTS_POST, e -> e.setResultBreedingPairs(Set.of(meowths)), pikachus));
        assertEquals(List.of("pichu"), eggsWhen(POKEMON_CHOOSE_PARENTS_POST, e -> e.setResultBreedingPairs(Set.of()), pikachus));
    }

    @Test
    void eggAttributeEventsSetTheResultWhenCanceledWithOneAndDropTheEggWhenCanceledWithout() {
        // The index in the failure message names which of the nine events failed.
        List<CancelableObservable<?>> events = List.of(POKEMON_EGG_CHOICE, POKEMON_PRE_EVOLUTION_CHOICE, POKEMON_GENDER_CHOICE,
                POKEMON_NATURE_CHOICE, POKEMON_ABILITY_CHOICE, POKEMON_IV_CHOICE_PRE, POKEMON_CAUGHT_BALL_CHOICE, POKEMON_SHINY_CHOICE,
                POKEMON_EGG_FINAL_EVENT);
        for (CancelableObservable<?> event : events) {
            @SuppressWarnings("unchecked")
            CancelableObservable<Cancelable> cancelable = (CancelableObservable<Cancelable>) event;
            assertNull(eggWhen(cancelable, Cancelable::cancel), String.valueOf(events.indexOf(event)));
        }
        // The moveset event drops the egg when it is canceled with a null moveset.
        assertNull(eggWhen(POKEMON_MOVESET_CHOICE, e -> {
            e.cancel();
            e.setMoveset(null);
        }));
        // A null child drops the egg even without canceling.
        assertNull(eggWhen(POKEMON_EGG_FINAL_EVENT, e -> e.setChild(null)));

        // When canceled with a result, each event's value lands on the egg: magnemite, Galar
        // Meowth, genderless, timid, hustle and the set IVs.
        assertEquals("magnemite", eggWhen(POKEMON_EGG_CHOICE, e -> {
            e.cancel();
            e.setResultSpecies(PokemonSpecies.getByName("magnemite"));
        }).getSpecies());
        PokemonProperties galar = eggWhen(POKEMON_PRE_EVOLUTION_CHOICE, e -> {
            e.cancel();
            e.setResultForm(PokemonSpecies.getByName("meowth").getFormByName("Galar"));
        });
        assertEquals(List.of("meowth", "Galar"), List.of(galar.getSpecies(), galar.getForm()));
        assertEquals(Gender.GENDERLESS, eggWhen(POKEMON_GENDER_CHOICE, e -> {
            e.cancel();
            e.setResultGender(Gender.GENDERLESS);
        }).getGender());
        assertEquals("cobblemon:timid", eggWhen(POKEMON_NATURE_CHOICE, e -> {
            e.cancel();
            e.setResultNature(Natures.getNature("timid"));
        }).getNature());
        assertEquals("hustle", eggWhen(POKEMON_ABILITY_CHOICE, e -> {
            e.cancel();
            e.setResultAbility(new AbilityTemplate("hustle"));
        }).getAbility());
        assertEquals(IVs.parse("1/2/3/4/5/6"), eggWhen(POKEMON_IV_CHOICE_PRE, e -> {
            e.cancel();
            e.setResultIVs(IVs.parse("1/2/3/4/5/6"));
        }).getIvs());
        assertEquals(IVs.parse("6/5/4/3/2/1"), eggWhen(POKEMON_IV_CHOICE_POST, e -> {
            e.cancel();
            e.setResultIVs(IVs.parse("6/5/4/3/2/1"));
        }).getIvs());
        assertEquals("cobblemon:luxury_ball", eggWhen(POKEMON_CAUGHT_BALL_CHOICE, e -> {
            e.cancel();
            e.setResultBall(PokeBalls.getLuxuryBall());
        }).getPokeball());
        // The ball event takes its result without canceling: premier_ball.
        assertEquals("cobblemon:premier_ball",
                eggWhen(POKEMON_CAUGHT_BALL_CHOICE, e -> e.setResultBall(PokeBalls.getPremierBall())).getPokeball());
        // Species and form results are ignored without canceling, so both eggs stay pichu; gender
        // and ability below behave the same way.
        assertEquals(List.of("pichu", "pichu"), List.of(
                eggWhen(POKEMON_EGG_CHOICE, e -> e.setResultSpecies(PokemonSpecies.getByName("magnemite"))).getSpecies(),
                eggWhen(POKEMON_PRE_EVOLUTION_CHOICE, e -> e.setResultForm(PokemonSpecies.getByName("magnemite").getForms().getFirst())).getSpecies()));
        assertNotEquals(Gender.GENDERLESS, eggWhen(POKEMON_GENDER_CHOICE, e -> e.setResultGender(Gender.GENDERLESS)).getGender());
        assertNotEquals("hustle", eggWhen(POKEMON_ABILITY_CHOICE, e -> e.setResultAbility(new AbilityTemplate("hustle"))).getAbility());
        // Adding a move in place keeps it without canceling, while canceling with a new list makes
        // that list the whole moveset.
        assertTrue(eggWhen(POKEMON_MOVESET_CHOICE, e -> e.getMoveset().add(new MoveTemplate("surf"))).getMoves().contains("surf"));
        assertEquals(List.of("surf"), eggWhen(POKEMON_MOVESET_CHOICE, e -> {
            e.cancel();
            e.setMoveset(List.of(new MoveTemplate("surf")));
        }).getMoves());
    }

    @Test
    void shinyFriendshipAndFinalEventsAdjustTheEgg() {
        // An infinite rate keeps the egg from rolling shiny on its own, so shiny eggs here come
        // only from forceShiny or a denominator of 1.
        Cobblemon.config.setShinyRate(Float.POSITIVE_INFINITY);
        try {
            assertTrue(eggWhen(POKEMON_SHINY_CHOICE, e -> e.setForceShiny(true)).getShiny());
            assertTrue(eggWhen(POKEMON_SHINY_CHOICE, e -> e.setShinyOddsDenominator(1F)).getShiny());
        } finally {
            Cobblemon.config.setShinyRate(8192F);
        }
        // The default friendship is 120, and set values are clamped to 0 to 255: 300 becomes 255
        // and -5 becomes 0. When canceled, 999 also becomes 255.
        assertEquals(120, eggWhen(POKEMON_EGG_FRIENDSHIP_EVENT, e -> { }).getFriendship());
        assertEquals(255, eggWhen(POKEMON_EGG_FRIENDSHIP_EVENT, e -> e.setFriendship(300)).getFriendship());
        assertEquals(0, eggWhen(POKEMON_EGG_FRIENDSHIP_EVENT, e -> e.setFriendship(-5)).getFriendship());
        assertEquals(255, eggWhen(POKEMON_EGG_FRIENDSHIP_EVENT, e -> {
            e.cancel();
            e.setFriendship(999);
        }).getFriendship());
        // The final event's child replaces the egg's properties.
        assertEquals("magnemite", eggWhen(POKEMON_EGG_FINAL_EVENT, e -> e.setChild(props("species=magnemite"))).getSpecies());

        Pokemon[] pikachus = {Pokemon.of("pikachu gender=male"), Pokemon.of("pikachu gender=female")};
        // Canceling with a null list gives no eggs, and canceling with a list uses that list.
        // Adding in place keeps the bred pichu next to magnemite.
        assertEquals(List.of(), eggsWhen(POKEMON_EGG_FINAL_LIST, e -> {
            e.cancel();
            e.setEggs(null);
        }, pikachus));
        assertEquals(List.of("magnemite"), eggsWhen(POKEMON_EGG_FINAL_LIST, e -> {
            e.cancel();
            e.setEggs(List.of(props("species=magnemite")));
        }, pikachus));
        assertEquals(List.of("magnemite", "pichu"), eggsWhen(POKEMON_EGG_FINAL_LIST, e -> e.getEggs().add(props("species=magnemite")), pikachus));
    }
}

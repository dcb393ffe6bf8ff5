/*
 * Shared helpers that write config files, start a Game, place an egg basket and drive breeding,
 * either through game ticks or by calling BreedingFactory directly. Tests call start first,
 * because it writes both config files into a config directory under the working directory before
 * it constructs the Game; the other helpers then use that Game's level and player. The with
 * overloads subscribe a handler to a Cobblemon event observable only while one body runs. Handlers
 * are removed even when the body throws, so they never carry over into other tests.
 */
package com.solroro.cobblemon.breeding.api;

import com.cobblemon.mod.common.api.Priority;
import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.api.reactive.EventObservable;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.solroro.cobblemon.breeding.api.common.BreedingFactory;
import com.solroro.cobblemon.breeding.api.common.CommonMain;
import com.solroro.cobblemon.breeding.api.common.entities.EggBasketBlockEntity;
import com.solroro.cobblemon.breeding.api.common.items.PokemonEgg;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Supplier;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import standin.Game;

/** Shared fixture for the breeding tests. */
public final class TestWorld {
    public static final String BASKET = "cobblemon_breeding_api:egg_basket";

    private TestWorld() {
    }

    /**
     * Writes the breeding config (null deletes it) and an enhancement config that leaves the breeding
     * part's own results visible (64 eggs per cycle, no shiny changes), then starts the mod.
     */
    public static Game start(String breedingJson) throws IOException {
        Path dir = Files.createDirectories(Path.of("config"));
        Path breeding = dir.resolve("cobblemon_breeding_api.json");
        // A null argument removes any breeding file left by an earlier call, so the mod meets a
        // missing file instead of stale JSON.
        if (breedingJson == null) Files.deleteIfExists(breeding);
        else Files.writeString(breeding, breedingJson);
        StringBuilder props = new StringBuilder("shiny_breeding_enabled=false\n");
        // Each of the three tiers gets two lines; for example, regular yields
        // regular.eggs_per_cycle=64 and regular.shiny_breeding_enabled=false.
        for (String tier : List.of("regular", "hyper", "master")) {
            props.append(tier).append(".eggs_per_cycle=64\n").append(tier).append(".shiny_breeding_enabled=false\n");
        }
        Files.writeString(dir.resolve("poke-isles-breeding-enhancements.properties"), props);
        // The Game is created only after both files are on disk.
        return new Game();
    }

    public static EggBasketBlockEntity basket(Game game, class_2338 pos) {
        game.place(Game.item(BASKET), pos, 0F);
        // Whatever block entity the level returns for pos is cast; a different type fails here
        // with ClassCastException.
        return (EggBasketBlockEntity) game.level.method_8321(pos);
    }

    /** One breeding cycle: the timer is set to run out at the next breeding tick. */
    public static void cycle(Game game, EggBasketBlockEntity basket) {
        basket.timeUntilNextBreedCycle = 1;
        // Twenty game ticks cover one breeding tick: BasketRulesTest sees the timer go from 100 to
        // 99 over the same span.
        game.tick(20);
    }

    public static Pokemon owned(Game game, String properties) {
        // The owner is the Game's player; BasketRulesTest pastures Pokémon made this way.
        return Pokemon.of(properties).setOwnerPlayer(game.player);
    }

    public static List<PokemonProperties> breed(EggBasketBlockEntity breeder, Pokemon... all) {
        // List.of makes the list unmodifiable and rejects null elements, so none of the given
        // Pokémon may be null.
        return BreedingFactory.breed(breeder, List.of(all));
    }

    public static PokemonProperties egg(EggBasketBlockEntity breeder, Pokemon father, Pokemon mother, Pokemon... others) {
        // Both parents lead the group list, followed by the others, so the group passed along
        // always contains the father and the mother.
        List<Pokemon> all = new ArrayList<>(List.of(father, mother));
        all.addAll(List.of(others));
        return BreedingFactory.generatePokemonEggProperties(breeder, father, mother, all);
    }

    public static PokemonProperties props(String text) {
        // Uses "," as the separator; species below reuses this to read the properties string held
        // on an egg stack.
        return PokemonProperties.Companion.parse(text, ",");
    }

    public static String species(class_1799 eggStack) {
        // The egg's stored properties string is parsed, and only the species is returned.
        return props(eggStack.method_57824(PokemonEgg.POKEMON_PROPERTIES)).getSpecies();
    }

    public static class_1799 eggStack(String properties, int time, int total) {
        // time and total fill TIME_TO_HATCH and TOTAL_TIME_TO_HATCH; BasketRulesTest passes 1 and
        // 1 for its filler eggs.
        class_1799 egg = new class_1799(CommonMain.POKEMON_EGG, 1);
        egg.method_57379(PokemonEgg.POKEMON_PROPERTIES, properties);
        egg.method_57379(PokemonEgg.TIME_TO_HATCH, time);
        egg.method_57379(PokemonEgg.TOTAL_TIME_TO_HATCH, total);
        return egg;
    }

    /** Runs body with handler subscribed to the observable at that priority, unsubscribing after. */
    public static <T, R> R with(EventObservable<T> observable, Priority priority, Consumer<T> handler, Supplier<R> body) {
        // Cobblemon observables take Kotlin functions, so the Consumer is wrapped in a Function1
        // that returns Unit.INSTANCE. This one reference is also what unsubscribe receives,
        // because a new lambda would not be the object that was subscribed.
        Function1<T, Unit> subscriber = event -> {
            handler.accept(event);
            return Unit.INSTANCE;
        };
        observable.subscribe(priority, subscriber);
        try {
            return body.get();
        } finally {
            // Runs even when body throws, for example on a failed assertion, so the handler cannot
            // affect later tests.
            observable.unsubscribe(subscriber);
        }
    }

    public static <T> void with(EventObservable<T> observable, Priority priority, Consumer<T> handler, Runnable body) {
        // Reuses the value-returning overload by wrapping the Runnable in a Supplier that returns
        // null.
        with(observable, priority, handler, () -> {
            body.run();
            return null;
        });
    }
}

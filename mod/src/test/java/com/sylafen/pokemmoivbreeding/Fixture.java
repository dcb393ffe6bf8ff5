package com.sylafen.pokemmoivbreeding;

import com.cobblemon.mod.common.api.events.Cancelable;
import com.cobblemon.mod.common.api.reactive.CancelableObservable;
import com.cobblemon.mod.common.pokemon.Pokemon;
import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;
import kotlin.Unit;
import standin.Game;

/** Shared by the enhancement tests: config before start, events posted as the breeding code posts them. */
final class Fixture {
    static final Path PROPERTIES = Path.of("config/poke-isles-breeding-enhancements.properties");
    private static final String[] TIER_KEYS = {"egg_cycle_hours", "eggs_per_cycle", "shiny_breeding_enabled",
            "shiny_regular_multiplier", "shiny_masuda_multiplier", "shiny_crystal_parent_multiplier", "shiny_fallback_base_rate"};

    private Fixture() {}

    /** Default breeding config, the given enhancements config (null: none), then the mod's start. */
    static Game start(String properties) throws IOException {
        Files.createDirectories(PROPERTIES.getParent());
        Files.deleteIfExists(Path.of("config/cobblemon_breeding_api.json"));
        if (properties == null) Files.deleteIfExists(PROPERTIES);
        else Files.writeString(PROPERTIES, properties);
        return new Game();
    }

    /** One tier's lines, values in TIER_KEYS order; a null value leaves its key out. */
    static String tier(String tier, String... values) {
        StringBuilder lines = new StringBuilder();
        for (int i = 0; i < values.length; i++) {
            if (values[i] != null) lines.append(tier).append('.').append(TIER_KEYS[i]).append('=').append(values[i]).append('\n');
        }
        return lines.toString();
    }

    static Properties written() throws IOException {
        Properties properties = new Properties();
        try (Reader reader = Files.newBufferedReader(PROPERTIES)) {
            properties.load(reader);
        }
        return properties;
    }

    static <T extends Cancelable> T post(CancelableObservable<T> observable, T event) {
        observable.postThen(event, e -> Unit.INSTANCE, e -> Unit.INSTANCE);
        return event;
    }

    static Pokemon mon(String properties, String trainer) {
        return Pokemon.of(properties).setOriginalTrainer(trainer);
    }
}

// Stand-in for Cobblemon's HatchEggEvent: Pre (properties still editable) and Post (hatched Pokémon).
package com.cobblemon.mod.common.api.events.pokemon;

import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.pokemon.Pokemon;
import net.minecraft.class_3222;

public final class HatchEggEvent {
    private HatchEggEvent() {
    }

    public static final class Pre {
        private final PokemonProperties properties;

        /**
         * The player argument is dropped here and neither event exposes it, unlike Cobblemon's
         * hatch events, which keep the player.
         */
        public Pre(PokemonProperties properties, class_3222 player) {
            this.properties = properties;
        }

        public PokemonProperties getProperties() {
            return properties;
        }
    }

    public static final class Post {
        private final Pokemon pokemon;

        public Post(class_3222 player, Pokemon pokemon) {
            this.pokemon = pokemon;
        }

        public Pokemon getPokemon() {
            return pokemon;
        }
    }
}

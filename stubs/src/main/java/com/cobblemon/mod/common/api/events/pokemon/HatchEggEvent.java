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
        private final class_3222 player;

        public Pre(PokemonProperties properties, class_3222 player) {
            this.properties = properties;
            this.player = player;
        }

        public PokemonProperties getProperties() {
            return properties;
        }

        public class_3222 getPlayer() {
            return player;
        }
    }

    public static final class Post {
        private final class_3222 player;
        private final Pokemon pokemon;

        public Post(class_3222 player, Pokemon pokemon) {
            this.player = player;
            this.pokemon = pokemon;
        }

        public class_3222 getPlayer() {
            return player;
        }

        public Pokemon getPokemon() {
            return pokemon;
        }
    }
}

// Stand-in for Cobblemon's pasture block entity: the Pokémon tethered to a pasture.
package com.cobblemon.mod.common.block.entity;

import com.cobblemon.mod.common.block.PastureBlock;
import com.cobblemon.mod.common.pokemon.Pokemon;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import net.minecraft.class_2338;
import net.minecraft.class_2586;
import net.minecraft.class_2680;

public class PokemonPastureBlockEntity extends class_2586 {
    private final List<Tethering> tetheredPokemon = new CopyOnWriteArrayList<>();

    public PokemonPastureBlockEntity(class_2338 pos, class_2680 state) {
        super(PastureBlock.PASTURE_BLOCK_ENTITY, pos, state);
    }

    public List<Tethering> getTetheredPokemon() {
        return List.copyOf(tetheredPokemon);
    }

    /** Host: tethers a Pokémon to this pasture. */
    public Tethering tether(Pokemon pokemon) {
        Tethering tethering = new Tethering(pokemon);
        tetheredPokemon.add(tethering);
        method_5431();
        return tethering;
    }

    /** One tethered Pokémon. */
    public static class Tethering {
        /**
         * Holds the Pokémon itself; Cobblemon's Tethering keeps ids and looks the Pokémon up in
         * storage.
         */
        private final Pokemon pokemon;

        public Tethering(Pokemon pokemon) {
            this.pokemon = pokemon;
        }

        public Pokemon getPokemon() {
            return pokemon;
        }
    }
}

// Stand-in for Cobblemon's PokemonEntity: a Pokémon out in the world (tamed when it has an owner).
package com.cobblemon.mod.common.entity.pokemon;

import com.cobblemon.mod.common.pokemon.Pokemon;
import net.minecraft.class_1321;
import net.minecraft.class_1937;

public class PokemonEntity extends class_1321 {
    private final Pokemon pokemon;

    /** Host: add it with world.addEntity and place it with setPosition. */
    public PokemonEntity(class_1937 world, Pokemon pokemon) {
        super(world);
        this.pokemon = pokemon;
        setTamed(pokemon.getOwnerPlayer() != null);
    }

    public Pokemon getPokemon() {
        return pokemon;
    }
}

// Stand-in for Cobblemon's PlayerPartyStore: a player's party (kept unbounded here).
package com.cobblemon.mod.common.api.storage.party;

import com.cobblemon.mod.common.pokemon.Pokemon;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class PlayerPartyStore {
    private final List<Pokemon> pokemon = new CopyOnWriteArrayList<>();

    public boolean add(Pokemon added) {
        return pokemon.add(added);
    }

    /** Host: the Pokémon in the order added. */
    public List<Pokemon> getPokemon() {
        return List.copyOf(pokemon);
    }

    /** Host. */
    public int size() {
        return pokemon.size();
    }
}

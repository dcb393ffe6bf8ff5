// Stand-in for Cobblemon's PlayerPartyStore: a player's party (kept unbounded here).
package com.cobblemon.mod.common.api.storage.party;

import com.cobblemon.mod.common.pokemon.Pokemon;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public final class PlayerPartyStore {
    private final UUID playerId;
    private final List<Pokemon> pokemon = new CopyOnWriteArrayList<>();

    /** Host. */
    public PlayerPartyStore(UUID playerId) {
        this.playerId = playerId;
    }

    public boolean add(Pokemon added) {
        return pokemon.add(added);
    }

    /** Host. */
    public UUID getPlayerId() {
        return playerId;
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

// Stand-in for Cobblemon's main object: config, party storage and Pokédex records.
package com.cobblemon.mod.common;

import com.cobblemon.mod.common.api.storage.party.PlayerPartyStore;
import com.cobblemon.mod.common.block.PastureBlock;
import com.cobblemon.mod.common.item.group.CobblemonItemGroups;
import com.cobblemon.mod.common.pokemon.Pokemon;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.class_5455;

public final class Cobblemon {
    public static final Cobblemon INSTANCE = new Cobblemon();
    public static CobblemonConfig config = new CobblemonConfig();

    private final Storage storage = new Storage();
    private final PlayerDataManager playerDataManager = new PlayerDataManager();

    private Cobblemon() {
    }

    /** Host: registers Cobblemon's items, pasture block and item groups (call before the mod initialises). */
    public static void initialize() {
        CobblemonItems.all();
        PastureBlock.register();
        CobblemonItemGroups.getBLOCKS_KEY();
    }

    public CobblemonConfig getConfig() {
        return config;
    }

    public Storage getStorage() {
        return storage;
    }

    public PlayerDataManager getPlayerDataManager() {
        return playerDataManager;
    }

    /** Party stores, one per player UUID. */
    public static final class Storage {
        private final Map<UUID, PlayerPartyStore> parties = new ConcurrentHashMap<>();

        public PlayerPartyStore getParty(UUID player, class_5455 registries) {
            return getParty(player);
        }

        /** Host. */
        public PlayerPartyStore getParty(UUID player) {
            return parties.computeIfAbsent(player, id -> new PlayerPartyStore());
        }
    }

    /** Per-player data, here only the Pokédex. */
    public static final class PlayerDataManager {
        private final Map<UUID, Pokedex> pokedexes = new ConcurrentHashMap<>();

        public Pokedex getPokedexData(UUID player) {
            return pokedexes.computeIfAbsent(player, uuid -> new Pokedex());
        }
    }

    /** Records the species and forms a player has obtained. */
    public static final class Pokedex {
        private final Set<String> obtained = new LinkedHashSet<>();

        public void obtain(Pokemon pokemon) {
            obtained.add(pokemon.getForm().showdownId());
        }

        /** Host: obtained form ids, e.g. "pichu", "meowth-galar". */
        public Set<String> getObtained() {
            return Set.copyOf(obtained);
        }
    }
}

/*
 * Registers the breeding egg lore factory with MoreCobblemonTweaks at mod start, but only when
 * both its lore class and the breeding egg class load; otherwise the Throwable is swallowed and
 * nothing is registered or logged.
 */
package com.sylafen.pokemmoivbreeding.integration;

import me.justahuman.more_cobblemon_tweaks.features.egg.EnhancedEggLore;

import net.fabricmc.api.ModInitializer;

public final class PokeIslesMctIntegration implements ModInitializer {
    @Override
    public void onInitialize() {
        try {
            Class.forName("me.justahuman.more_cobblemon_tweaks.features.egg.EnhancedEggLore");
            Class.forName("com.solroro.cobblemon.breeding.api.common.items.PokemonEgg");
            EnhancedEggLore.registerFactory(PokeIslesCobblemonBreedingApiEggLore::get);
            System.out.println("[Poke Isles Breeding Enhancements] MoreCobblemonTweaks egg lore integration enabled for Cobblemon Breeding API eggs.");
        } catch (Throwable ignored) {
        }
    }
}

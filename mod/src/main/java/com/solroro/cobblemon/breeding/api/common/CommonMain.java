/*
 * Holds shared constants and static handles for the egg basket block, its block entity type and
 * the egg item. The three handles are never assigned in this class, so they stay null until other
 * code sets them.
 */
package com.solroro.cobblemon.breeding.api.common;

import com.solroro.cobblemon.breeding.api.common.blocks.EggBasketBlock;
import com.solroro.cobblemon.breeding.api.common.entities.EggBasketBlockEntity;
import com.solroro.cobblemon.breeding.api.common.items.PokemonEgg;

import net.minecraft.class_2591;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CommonMain {
	public static final String MOD_ID = "cobblemon_breeding_api";
	/**
	 * Built from the mod id, this resolves to "config/cobblemon_breeding_api.json".
	 */
	public static final String CONFIG_PATH = "config/"+MOD_ID+".json";
	public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

	public static class_2591<EggBasketBlockEntity> BASKET_BLOCK_TYPE;
	public static EggBasketBlock BASKET_BLOCK;
	public static PokemonEgg POKEMON_EGG;

}

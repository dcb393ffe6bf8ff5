package com.solroro.cobblemon.breeding.api.common.events;

import com.cobblemon.mod.common.api.storage.party.PlayerPartyStore;

import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_3222;

/**
 * Posted each tick for an egg in a server player's inventory. The time taken off the egg lives in
 * the given one-element array: 0 pauses the egg and a negative value adds time.
 */
public class PokemonEggHatchTickModifierEvent {
    private final int[] timePerTick;

    public PokemonEggHatchTickModifierEvent(class_1799 stack, class_3222 player, class_1937 level, PlayerPartyStore party, int[] timePerTick) {
        this.timePerTick = timePerTick;
    }

    public int getTimePerTick() {
        return timePerTick[0];
    }

    public void setTimePerTick(int timePerTick) {
        this.timePerTick[0] = timePerTick;
    }
}

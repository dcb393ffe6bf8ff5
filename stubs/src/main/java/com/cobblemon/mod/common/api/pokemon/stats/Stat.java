// Stand-in for Cobblemon's Stat interface.
package com.cobblemon.mod.common.api.pokemon.stats;

import net.minecraft.class_2960;

public interface Stat {
    String getShowdownId();

    class_2960 getIdentifier();
}

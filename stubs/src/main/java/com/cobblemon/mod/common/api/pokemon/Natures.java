// Stand-in for Cobblemon's Natures registry: the 25 natures.
package com.cobblemon.mod.common.api.pokemon;

import com.cobblemon.mod.common.pokemon.Nature;
import com.cobblemon.mod.common.util.MiscUtilsKt;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ThreadLocalRandom;

public final class Natures {
    private static final List<Nature> ALL = new ArrayList<>();

    static {
        for (String name : ("hardy lonely brave adamant naughty bold docile relaxed impish lax timid hasty serious "
                + "jolly naive modest mild quiet bashful rash calm gentle sassy careful quirky").split(" ")) {
            // Each nature here is built from its id alone, so it raises and lowers no stat, unlike
            // Cobblemon's natures, which each carry a raised and a lowered stat.
            ALL.add(new Nature(MiscUtilsKt.cobblemonResource(name)));
        }
    }

    private Natures() {
    }

    public static Nature getRandomNature() {
        return ALL.get(ThreadLocalRandom.current().nextInt(ALL.size()));
    }

    /** Host: the nature named "adamant" or "cobblemon:adamant" (any case), or null. */
    public static Nature getNature(String name) {
        String path = name.toLowerCase(Locale.ROOT).replace("cobblemon:", "");
        return ALL.stream().filter(n -> n.getName().method_12832().equals(path)).findFirst().orElse(null);
    }
}

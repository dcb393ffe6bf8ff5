// Stand-in for Cobblemon's Stats enum: the six permanent stats.
package com.cobblemon.mod.common.api.pokemon.stats;

import com.cobblemon.mod.common.util.MiscUtilsKt;
import java.util.List;
import java.util.Locale;
import net.minecraft.class_2960;

public enum Stats implements Stat {
    /**
     * Only the six permanent stats are listed here; Cobblemon's enum also has the battle-only
     * accuracy and evasion stats.
     */
    HP("hp"), ATTACK("atk"), DEFENCE("def"), SPECIAL_ATTACK("spa"), SPECIAL_DEFENCE("spd"), SPEED("spe");

    public static final Companion Companion = new Companion();

    private final String showdownId;

    Stats(String showdownId) {
        this.showdownId = showdownId;
    }

    @Override
    public String getShowdownId() {
        return showdownId;
    }

    @Override
    public class_2960 getIdentifier() {
        return MiscUtilsKt.cobblemonResource(name().toLowerCase(Locale.ROOT));
    }

    public static final class Companion {
        private Companion() {
        }

        public List<Stat> getPERMANENT() {
            return List.of(HP, ATTACK, DEFENCE, SPECIAL_ATTACK, SPECIAL_DEFENCE, SPEED);
        }
    }
}

// Stand-in for Cobblemon's PokeBalls registry: a handful of balls.
package com.cobblemon.mod.common.api.pokeball;

import com.cobblemon.mod.common.pokeball.PokeBall;
import com.cobblemon.mod.common.util.MiscUtilsKt;
import java.util.List;
import java.util.Locale;

/**
 * Only seven balls exist here, where Cobblemon registers many more, so byName gives null for any
 * other ball name.
 */
public final class PokeBalls {
    private static final PokeBall POKE_BALL = ball("poke_ball");
    private static final PokeBall GREAT_BALL = ball("great_ball");
    private static final PokeBall ULTRA_BALL = ball("ultra_ball");
    private static final PokeBall MASTER_BALL = ball("master_ball");
    private static final PokeBall CHERISH_BALL = ball("cherish_ball");
    private static final PokeBall LUXURY_BALL = ball("luxury_ball");
    private static final PokeBall PREMIER_BALL = ball("premier_ball");
    private static final List<PokeBall> ALL =
            List.of(POKE_BALL, GREAT_BALL, ULTRA_BALL, MASTER_BALL, CHERISH_BALL, LUXURY_BALL, PREMIER_BALL);

    private PokeBalls() {
    }

    private static PokeBall ball(String path) {
        return new PokeBall(MiscUtilsKt.cobblemonResource(path));
    }

    public static PokeBall getPokeBall() {
        return POKE_BALL;
    }

    public static PokeBall getMasterBall() {
        return MASTER_BALL;
    }

    public static PokeBall getCherishBall() {
        return CHERISH_BALL;
    }

    public static PokeBall getLuxuryBall() {
        return LUXURY_BALL;
    }

    public static PokeBall getPremierBall() {
        return PREMIER_BALL;
    }

    /** Host: the ball named "luxury_ball" or "cobblemon:luxury_ball" (any case), or null. */
    public static PokeBall byName(String name) {
        String path = name.toLowerCase(Locale.ROOT).replace("cobblemon:", "");
        return ALL.stream().filter(b -> b.getName().method_12832().equals(path)).findFirst().orElse(null);
    }
}

// Stand-in for Cobblemon's IVs: individual values 0..31 for the six permanent stats.
package com.cobblemon.mod.common.pokemon;

import com.cobblemon.mod.common.api.pokemon.stats.Stat;
import com.cobblemon.mod.common.api.pokemon.stats.Stats;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

public final class IVs {
    private static final int MAX_VALUE = 31;

    private final Map<Stat, Integer> values = new HashMap<>();

    /** Host: all six IVs at 0. */
    public IVs() {
        for (Stat stat : Stats.Companion.getPERMANENT()) {
            values.put(stat, 0);
        }
    }

    /** Random IVs with at least {@code minPerfect} stats at 31. */
    public static IVs createRandomIVs(int minPerfect) {
        IVs ivs = new IVs();
        List<Stat> stats = new ArrayList<>(Stats.Companion.getPERMANENT());
        for (Stat stat : stats) {
            ivs.set(stat, ThreadLocalRandom.current().nextInt(MAX_VALUE + 1));
        }
        Collections.shuffle(stats);
        for (int i = 0; i < Math.min(minPerfect, stats.size()); i++) {
            ivs.set(stats.get(i), MAX_VALUE);
        }
        return ivs;
    }

    public Integer get(Stat stat) {
        return values.get(stat);
    }

    public void set(Stat stat, Integer value) {
        values.put(stat, Math.clamp(value, 0, MAX_VALUE));
    }

    /** Host: "hp/atk/def/spa/spd/spe", e.g. "31/20/15/0/31/5". */
    @Override
    public String toString() {
        StringBuilder text = new StringBuilder();
        for (Stat stat : Stats.Companion.getPERMANENT()) {
            text.append(text.isEmpty() ? "" : "/").append(get(stat));
        }
        return text.toString();
    }

    /** Host: reads the form written by toString. */
    public static IVs parse(String text) {
        String[] parts = text.split("/");
        List<Stat> stats = Stats.Companion.getPERMANENT();
        if (parts.length != stats.size()) {
            throw new IllegalArgumentException("Expected six IVs: " + text);
        }
        IVs ivs = new IVs();
        for (int i = 0; i < parts.length; i++) {
            ivs.set(stats.get(i), Integer.parseInt(parts[i].trim()));
        }
        return ivs;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof IVs ivs && ivs.values.equals(values);
    }

    @Override
    public int hashCode() {
        return values.hashCode();
    }
}

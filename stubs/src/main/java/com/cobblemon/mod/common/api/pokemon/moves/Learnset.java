// Stand-in for Cobblemon's Learnset: level-up, egg, TM and tutor moves of a form.
package com.cobblemon.mod.common.api.pokemon.moves;

import com.cobblemon.mod.common.api.moves.MoveTemplate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class Learnset {
    private final TreeMap<Integer, List<MoveTemplate>> levelUpMoves = new TreeMap<>();
    private final List<MoveTemplate> eggMoves = new ArrayList<>();
    private final List<MoveTemplate> tmMoves = new ArrayList<>();
    private final List<MoveTemplate> tutorMoves = new ArrayList<>();

    /** Host (data loading): adds a move from an entry such as "12:thunderbolt", "egg:x", "tm:x" or "tutor:x". */
    public void addEntry(String entry) {
        int colon = entry.indexOf(':');
        String kind = entry.substring(0, colon);
        MoveTemplate move = new MoveTemplate(entry.substring(colon + 1));
        switch (kind) {
            case "egg" -> eggMoves.add(move);
            case "tm" -> tmMoves.add(move);
            case "tutor" -> tutorMoves.add(move);
            default -> levelUpMoves.computeIfAbsent(Integer.parseInt(kind), level -> new ArrayList<>()).add(move);
        }
    }

    /** Level-up moves learnt at or below the level, in level order, without repeats. */
    public List<MoveTemplate> getLevelUpMovesUpTo(int level) {
        List<MoveTemplate> result = new ArrayList<>();
        for (Map.Entry<Integer, List<MoveTemplate>> entry : levelUpMoves.headMap(level, true).entrySet()) {
            for (MoveTemplate move : entry.getValue()) {
                if (!result.contains(move)) {
                    result.add(move);
                }
            }
        }
        return result;
    }

    public List<MoveTemplate> getEggMoves() {
        return List.copyOf(eggMoves);
    }

    public List<MoveTemplate> getTmMoves() {
        return List.copyOf(tmMoves);
    }

    public List<MoveTemplate> getTutorMoves() {
        return List.copyOf(tutorMoves);
    }
}

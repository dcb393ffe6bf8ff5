// Stand-in for Cobblemon's MoveSet: the moves a Pokémon knows (at most four).
package com.cobblemon.mod.common.api.moves;

import java.util.ArrayList;
import java.util.List;

public final class MoveSet {
    private final List<Move> moves = new ArrayList<>();

    public List<Move> getMoves() {
        return List.copyOf(moves);
    }

    /** Host: replaces the moves by these names, keeping the first four. */
    public void setMoves(List<String> names) {
        moves.clear();
        for (String name : names) {
            if (moves.size() < 4) {
                moves.add(new Move(new MoveTemplate(name)));
            }
        }
    }
}

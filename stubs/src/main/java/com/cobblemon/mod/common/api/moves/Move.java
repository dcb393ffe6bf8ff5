// Stand-in for Cobblemon's Move: a move a Pokémon knows.
package com.cobblemon.mod.common.api.moves;

public final class Move {
    private final MoveTemplate template;

    public Move(MoveTemplate template) {
        this.template = template;
    }

    public MoveTemplate getTemplate() {
        return template;
    }
}

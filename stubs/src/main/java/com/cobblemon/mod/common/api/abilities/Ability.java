// Stand-in for Cobblemon's Ability: the ability a Pokémon has, built from a template.
package com.cobblemon.mod.common.api.abilities;

public final class Ability {
    private final AbilityTemplate template;

    public Ability(AbilityTemplate template) {
        this.template = template;
    }

    public AbilityTemplate getTemplate() {
        return template;
    }
}

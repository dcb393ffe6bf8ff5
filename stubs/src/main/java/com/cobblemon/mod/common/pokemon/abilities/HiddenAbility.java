// Stand-in for Cobblemon's HiddenAbility: a hidden ability slot.
package com.cobblemon.mod.common.pokemon.abilities;

import com.cobblemon.mod.common.api.abilities.AbilityTemplate;
import com.cobblemon.mod.common.api.abilities.PotentialAbility;

public record HiddenAbility(AbilityTemplate template) implements PotentialAbility {
    @Override
    public AbilityTemplate getTemplate() {
        return template;
    }
}

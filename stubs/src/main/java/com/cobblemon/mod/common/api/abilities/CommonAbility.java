// Stand-in for Cobblemon's CommonAbility: a regular (non-hidden) ability slot.
package com.cobblemon.mod.common.api.abilities;

public record CommonAbility(AbilityTemplate template) implements PotentialAbility {
    @Override
    public AbilityTemplate getTemplate() {
        return template;
    }
}

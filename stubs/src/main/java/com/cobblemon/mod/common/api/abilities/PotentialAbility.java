// Stand-in for Cobblemon's PotentialAbility: one slot of a form's ability pool.
package com.cobblemon.mod.common.api.abilities;

public interface PotentialAbility {
    AbilityTemplate getTemplate();
}

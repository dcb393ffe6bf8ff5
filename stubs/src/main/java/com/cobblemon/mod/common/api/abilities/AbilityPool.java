// Stand-in for Cobblemon's AbilityPool: the ability slots of a form.
package com.cobblemon.mod.common.api.abilities;

import java.util.Iterator;
import java.util.List;

public final class AbilityPool implements Iterable<PotentialAbility> {
    private final List<PotentialAbility> abilities;

    public AbilityPool(List<PotentialAbility> abilities) {
        this.abilities = List.copyOf(abilities);
    }

    @Override
    public Iterator<PotentialAbility> iterator() {
        return abilities.iterator();
    }
}

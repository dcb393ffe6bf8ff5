// Stand-in for Cobblemon's CobblemonEvents: only the egg-hatch observables.
package com.cobblemon.mod.common.api.events;

import com.cobblemon.mod.common.api.events.pokemon.HatchEggEvent;
import com.cobblemon.mod.common.api.reactive.EventObservable;

/**
 * Only the two egg-hatch observables exist here; Cobblemon's CobblemonEvents declares many more
 * events.
 */
public final class CobblemonEvents {
    public static final EventObservable<HatchEggEvent.Pre> HATCH_EGG_PRE = new EventObservable<>();
    public static final EventObservable<HatchEggEvent.Post> HATCH_EGG_POST = new EventObservable<>();

    private CobblemonEvents() {
    }
}

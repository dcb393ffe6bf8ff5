package com.solroro.cobblemon.breeding.api.common.events.breeder;

import com.solroro.cobblemon.breeding.api.common.entities.interfaces.IBreederEntity;

/**
 * Posted when a breeder resets its timer, with the new time. NaN or a value of 0 or less stops the breeder.
 */
public class BreederResetTicksModifierEvent extends BreederTimerEvent {
    public BreederResetTicksModifierEvent(IBreederEntity breeder, float[] ticks) {
        super(breeder, ticks);
    }
}

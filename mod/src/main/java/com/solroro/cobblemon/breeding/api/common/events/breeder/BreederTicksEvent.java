package com.solroro.cobblemon.breeding.api.common.events.breeder;

import com.solroro.cobblemon.breeding.api.common.entities.interfaces.IBreederEntity;

/**
 * Posted on each breeding tick with the amount taken off the breeder's timer (1.0). NaN stops the timer.
 */
public class BreederTicksEvent extends BreederTimerEvent {
    public BreederTicksEvent(IBreederEntity breeder, float[] ticks) {
        super(breeder, ticks);
    }
}

package com.solroro.cobblemon.breeding.api.common.events.breeder;

import com.solroro.cobblemon.breeding.api.common.entities.interfaces.IBreederEntity;
import com.solroro.cobblemon.breeding.api.common.events.BreederEvent;

/**
 * A breeder event carrying a time in the given one-element array, which listeners may change.
 */
public abstract class BreederTimerEvent extends BreederEvent {
    private final float[] ticks;

    protected BreederTimerEvent(IBreederEntity breeder, float[] ticks) {
        super(breeder);
        this.ticks = ticks;
    }

    public float getTicks() {
        return ticks[0];
    }

    public void setTicks(float ticks) {
        this.ticks[0] = ticks;
    }
}

/*
 * Root of every breeder event: it holds the breeder passed to its only constructor, which each
 * subclass must pass up, and getBreeder returns it.
 */
package com.solroro.cobblemon.breeding.api.common.events;

import com.cobblemon.mod.common.api.events.Cancelable;
import com.solroro.cobblemon.breeding.api.common.entities.interfaces.IBreederEntity;

/**
 * Base of the cancelable events posted for a breeder.
 */
public abstract class BreederEvent extends Cancelable {
    private final IBreederEntity breeder;

    protected BreederEvent(IBreederEntity breeder) {
        this.breeder = breeder;
    }

    public IBreederEntity getBreeder() {
        return breeder;
    }
}

// Stand-in for Cobblemon's config: only the shiny rate.
package com.cobblemon.mod.common;

public class CobblemonConfig {
    private float shinyRate = 8192F;

    public float getShinyRate() {
        return shinyRate;
    }

    /** Host. */
    public void setShinyRate(float shinyRate) {
        this.shinyRate = shinyRate;
    }
}

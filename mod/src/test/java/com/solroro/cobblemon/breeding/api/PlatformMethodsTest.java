/*
 * Asserts that PlatformMethods.getCurrentTarget returns the string "fabric" in the test
 * environment, as a single check with no setup or shared state.
 */
package com.solroro.cobblemon.breeding.api;

import static org.junit.jupiter.api.Assertions.assertEquals;

import architectury_inject_CobblemonBreedingAPI_common_359012aa252f4813b5329c8d6e174ec5_623ffc60d7396084fc3546b1fe1d9b69d9568ce6458787c12b78e3265f4832fccommon010SNAPSHOTdevjar.PlatformMethods;
import org.junit.jupiter.api.Test;

/** The platform answer. */
class PlatformMethodsTest {
    @Test
    void currentTargetIsFabric() {
        assertEquals("fabric", PlatformMethods.getCurrentTarget());
    }
}

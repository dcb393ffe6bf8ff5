/*
 * Reports the loader platform name for this build; it always returns the fixed string "fabric".
 */
package architectury_inject_CobblemonBreedingAPI_common_359012aa252f4813b5329c8d6e174ec5_623ffc60d7396084fc3546b1fe1d9b69d9568ce6458787c12b78e3265f4832fccommon010SNAPSHOTdevjar;

public final class PlatformMethods {
    public static String getCurrentTarget() {
        return "fabric";
    }
}

// Stand-in for Cobblemon's CobblemonItems: the held items breeding looks at, registered on class load.
package com.cobblemon.mod.common;

import com.cobblemon.mod.common.util.MiscUtilsKt;
import java.util.List;
import net.minecraft.class_1792;
import net.minecraft.class_2378;
import net.minecraft.class_7923;

/**
 * Only these nine held items are registered here; Cobblemon's CobblemonItems registers its whole
 * item set.
 */
public final class CobblemonItems {
    public static final class_1792 EVERSTONE = register("everstone");
    public static final class_1792 MIRROR_HERB = register("mirror_herb");
    public static final class_1792 DESTINY_KNOT = register("destiny_knot");
    public static final class_1792 POWER_WEIGHT = register("power_weight");
    public static final class_1792 POWER_BRACER = register("power_bracer");
    public static final class_1792 POWER_BELT = register("power_belt");
    public static final class_1792 POWER_LENS = register("power_lens");
    public static final class_1792 POWER_BAND = register("power_band");
    public static final class_1792 POWER_ANKLET = register("power_anklet");

    private CobblemonItems() {
    }

    private static class_1792 register(String path) {
        class_1792 item = new class_1792(new class_1792.class_1793().method_7889(1));
        class_2378.method_10230(class_7923.field_41178, MiscUtilsKt.cobblemonResource(path), item);
        return item;
    }

    /** Host: every item above. */
    public static List<class_1792> all() {
        return List.of(EVERSTONE, MIRROR_HERB, DESTINY_KNOT, POWER_WEIGHT, POWER_BRACER, POWER_BELT, POWER_LENS,
                POWER_BAND, POWER_ANKLET);
    }
}

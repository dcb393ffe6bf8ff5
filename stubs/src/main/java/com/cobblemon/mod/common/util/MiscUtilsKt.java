// Stand-in for Cobblemon's MiscUtils.kt top-level functions: only cobblemonResource.
package com.cobblemon.mod.common.util;

import net.minecraft.class_2960;

public final class MiscUtilsKt {
    private MiscUtilsKt() {
    }

    /** cobblemon:&lt;path&gt;; an invalid path throws, as the identifier constructor does. */
    public static class_2960 cobblemonResource(String path) {
        return class_2960.method_60655("cobblemon", path);
    }
}

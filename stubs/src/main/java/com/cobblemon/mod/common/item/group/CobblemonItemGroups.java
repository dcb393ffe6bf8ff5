// Stand-in for Cobblemon's CobblemonItemGroups: only the key of the blocks tab.
package com.cobblemon.mod.common.item.group;

import com.cobblemon.mod.common.util.MiscUtilsKt;
import net.minecraft.class_1761;
import net.minecraft.class_2960;
import net.minecraft.class_5321;

public final class CobblemonItemGroups {
    private static final class_5321<class_1761> BLOCKS_KEY =
            new class_5321<>(class_2960.parse("item_group"), MiscUtilsKt.cobblemonResource("blocks"));

    private CobblemonItemGroups() {
    }

    public static class_5321<class_1761> getBLOCKS_KEY() {
        return BLOCKS_KEY;
    }
}

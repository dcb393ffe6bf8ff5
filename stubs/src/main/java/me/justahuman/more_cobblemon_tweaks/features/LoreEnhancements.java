// Stand-in for MoreCobblemonTweaks' LoreEnhancements: only its translate helper.
package me.justahuman.more_cobblemon_tweaks.features;

import net.minecraft.class_2561;
import net.minecraft.class_5250;

public final class LoreEnhancements {
    private LoreEnhancements() {
    }

    public static class_5250 translate(String key, Object... args) {
        return class_2561.method_43469(key, args);
    }
}

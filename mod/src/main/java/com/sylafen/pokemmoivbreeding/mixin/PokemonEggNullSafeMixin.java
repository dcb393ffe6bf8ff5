package com.sylafen.pokemmoivbreeding.mixin;

import com.solroro.cobblemon.breeding.api.common.BreedingGlobalVariables;

import java.awt.Color;
import java.lang.reflect.Field;

import net.minecraft.class_1799;
import net.minecraft.class_9331;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Overwrite;

/**
 * Null-safe item bar methods for PokemonEgg.
 *
 * The hatch time components are read reflectively; when they are missing the bar is
 * hidden, its width is 0 and its color falls back to white instead of throwing.
 */
@Mixin(targets = "com.solroro.cobblemon.breeding.api.common.items.PokemonEgg", remap = false)
public abstract class PokemonEggNullSafeMixin {
    private static final String TARGET_CLASS = "com.solroro.cobblemon.breeding.api.common.items.PokemonEgg";
    private static final String TIME_FIELD = "TIME_TO_HATCH";
    private static final String TOTAL_FIELD = "TOTAL_TIME_TO_HATCH";

    /**
     * Reflection runs on every call with no caching. The declared field is tried first, then a
     * public inherited one. A missing class or field, or a value that is not class_9331, gives
     * null.
     */
    @SuppressWarnings("unchecked")
    private static class_9331<Integer> pokeisles$getComponentType(String fieldName) {
        try {
            Class<?> clazz = Class.forName(TARGET_CLASS);
            Field field;
            try {
                field = clazz.getDeclaredField(fieldName);
            } catch (NoSuchFieldException ignored) {
                field = clazz.getField(fieldName);
            }
            field.setAccessible(true);
            // Passing null to get only works for a static field; an instance field throws and
            // yields null.
            Object value = field.get(null);
            return value instanceof class_9331<?> componentType ? (class_9331<Integer>) componentType : null;
        } catch (Throwable ignored) {
            return null;
        }
    }

    private static Integer pokeisles$getIntComponent(class_1799 stack, String fieldName) {
        if (stack == null) return null;
        class_9331<Integer> type = pokeisles$getComponentType(fieldName);
        if (type == null) return null;
        try {
            Object value = stack.method_57824(type);
            return value instanceof Integer integer ? integer : null;
        } catch (Throwable ignored) {
            return null;
        }
    }

    /**
     * @reason Show the hatch progress bar only when both hatch components are present.
     */
    @Overwrite(remap = false)
    public boolean method_31567(class_1799 stack) {
        Integer timeToHatch = pokeisles$getIntComponent(stack, TIME_FIELD);
        Integer totalTimeToHatch = pokeisles$getIntComponent(stack, TOTAL_FIELD);
        // The bar stays hidden once time reaches total, when either value is missing, or when
        // total is not positive.
        return !BreedingGlobalVariables.hideEggDetails
                && timeToHatch != null
                && totalTimeToHatch != null
                && totalTimeToHatch > 0
                && timeToHatch < totalTimeToHatch;
    }

    /**
     * @reason Avoid NPEs when the hatch components are missing.
     */
    @Overwrite(remap = false)
    public int method_31569(class_1799 stack) {
        Integer timeToHatch = pokeisles$getIntComponent(stack, TIME_FIELD);
        Integer totalTimeToHatch = pokeisles$getIntComponent(stack, TOTAL_FIELD);
        if (timeToHatch == null || totalTimeToHatch == null || totalTimeToHatch <= 0) return 0;
        // The width is clamped to 0..13. For example, time 30 of total 120 gives 13 - 3.25 = 9.75,
        // which rounds to 10. A negative time clamps to 13 and a time above total clamps to 0.
        return Math.min(Math.max(Math.round(13.0f - timeToHatch.intValue() * 13.0f / totalTimeToHatch.intValue()), 0), 13);
    }

    /**
     * @reason Fall back to a neutral color if the egg component is not present yet.
     */
    @Overwrite(remap = false)
    public int method_31571(class_1799 stack) {
        Integer timeToHatch = pokeisles$getIntComponent(stack, TIME_FIELD);
        Integer totalTimeToHatch = pokeisles$getIntComponent(stack, TOTAL_FIELD);
        if (timeToHatch == null || totalTimeToHatch == null || totalTimeToHatch <= 0) return 0xFFFFFF;
        // Progress is floored at 0 but has no upper cap. Hue = progress / 3, so 0 is red and 1 is
        // green. For example, time 60 of total 120 gives 0.5 and hue 1/6.
        float progress = Math.max(0.0f, ((float) totalTimeToHatch.intValue() - timeToHatch.intValue()) / totalTimeToHatch.intValue());
        return Color.HSBtoRGB(progress / 3.0f, 1.0f, 1.0f);
    }
}

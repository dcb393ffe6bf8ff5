/*
 * Removes REI item entries and recipe displays that refer to the breeding egg id. Each registry
 * hook passes containsProblemEgg as a predicate to a removal method found by reflection, so a
 * registry that lacks that method is skipped. containsProblemEgg checks an object's identifier and
 * string form, then recurses into its getValue, its item and a fixed set of entry getters.
 * containsChildEgg opens any collections, maps, arrays and iterables found there, and a shared
 * depth counter bounds the search.
 */
package com.sylafen.pokemmoivbreeding.integration;

import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;

import me.shedaniel.rei.api.client.plugins.REIClientPlugin;
import me.shedaniel.rei.api.client.registry.display.DisplayRegistry;
import me.shedaniel.rei.api.client.registry.entry.EntryRegistry;

/**
 * Hides Cobblemon Breeding API pokemon egg entries and displays from REI to prevent dummy-stack render crashes.
 */
public final class PokeIslesReiEggHider implements REIClientPlugin {
    private static final String EGG_ID = "cobblemon_breeding_api:pokemon_egg";

    @Override
    public void registerEntries(EntryRegistry entryRegistry) {
        applyPredicateRemoval(entryRegistry, "removeEntryIf", PokeIslesReiEggHider::containsProblemEgg, "REI item entries");
    }

    @Override
    public void registerDisplays(DisplayRegistry displayRegistry) {
        applyPredicateRemoval(displayRegistry, "removeDisplayIf", PokeIslesReiEggHider::containsProblemEgg, "REI recipe displays");
        // Both removal method names are tried so that whichever one this registry has applies; a
        // missing one is skipped without a log line.
        applyPredicateRemoval(displayRegistry, "removeRecipeIf", PokeIslesReiEggHider::containsProblemEgg, "REI recipe displays");
    }

    private static void applyPredicateRemoval(Object registry, String methodName, Predicate<Object> predicate, String label) {
        if (registry == null) return;

        try {
            // getMethod finds only public methods whose single parameter is exactly Predicate.
            Method target = registry.getClass().getMethod(methodName, Predicate.class);
            target.invoke(registry, predicate);
            System.out.println("[Poke Isles Breeding Enhancements] Removed Cobblemon Breeding API pokemon egg from " + label + " to prevent dummy-stack render crashes.");
        } catch (NoSuchMethodException ignored) {
            // The registry has no such method; skip silently.
        } catch (Throwable throwable) {
            System.err.println("[Poke Isles Breeding Enhancements] Could not apply " + label + " pokemon egg hiding fix: " + throwable);
        }
    }

    private static boolean containsProblemEgg(Object object) {
        return containsProblemEgg(object, 0);
    }

    private static boolean containsProblemEgg(Object object, int depth) {
        // Depth grows by two per nesting level through containsChildEgg: a display is 0, its entry
        // list 1 and 2, an entry 3, and that entry's value 4; anything above 5 stops the search
        // and reports no egg.
        if (object == null || depth > 5) return false;

        String directId = safeIdentifier(object);
        if (stringLooksLikeEgg(directId) || stringLooksLikeEgg(String.valueOf(object))) return true;

        Object value = invokeNoArg(object, "getValue");
        // Skipping a value that is the object itself avoids re-checking the same object.
        if (value != null && value != object && containsProblemEgg(value, depth + 1)) return true;

        Object stack = invokeNoArg(object, "getItem");
        // method_7909 is tried only when getItem gives nothing.
        if (stack == null) stack = invokeNoArg(object, "method_7909");
        if (stack != null && containsProblemEgg(stack, depth + 1)) return true;

        for (String methodName : new String[]{
                "getInputEntries",
                "getOutputEntries",
                "getRequiredEntries",
                "getEntries",
                "getInput",
                "getOutput",
                "getInputs",
                "getOutputs",
                "getIngredientEntries"
        }) {
            Object nested = invokeNoArg(object, methodName);
            // Each getter's result may be a single object or a container, and containsChildEgg
            // handles both.
            if (containsChildEgg(nested, depth + 1)) return true;
        }

        return false;
    }

    private static boolean containsChildEgg(Object value, int depth) {
        if (value == null || depth > 5) return false;
        // The container itself is checked first, so its identifier or string form can match before
        // its elements are walked.
        if (containsProblemEgg(value, depth + 1)) return true;

        // Collections are handled before the general Iterable branch, so their elements are walked
        // once.
        if (value instanceof Collection<?> collection) {
            for (Object child : collection) {
                if (containsChildEgg(child, depth + 1)) return true;
            }
            return false;
        }

        if (value instanceof Map<?, ?> map) {
            // Each map entry object is checked as a whole rather than keys and values separately.
            for (Object child : map.entrySet()) {
                if (containsChildEgg(child, depth + 1)) return true;
            }
            return false;
        }

        if (value.getClass().isArray()) {
            int length = Array.getLength(value);
            for (int i = 0; i < length; i++) {
                if (containsChildEgg(Array.get(value, i), depth + 1)) return true;
            }
            return false;
        }

        if (value instanceof Iterable<?> iterable) {
            for (Object child : iterable) {
                if (containsChildEgg(child, depth + 1)) return true;
            }
        }

        return false;
    }

    private static String safeIdentifier(Object object) {
        if (object == null) return "";

        for (String methodName : new String[]{"getIdentifier", "getId", "identifier", "getIdentifierValue"}) {
            Object result = invokeNoArg(object, methodName);
            // The first non-null result of these getters is used, stringified, and later names
            // aren't tried.
            if (result != null) return String.valueOf(result);
        }

        return "";
    }

    private static Object invokeNoArg(Object object, String methodName) {
        if (object == null) return null;

        try {
            Method method = object.getClass().getMethod(methodName);
            method.setAccessible(true);
            // Any failure, including a missing or non-public method, gives null.
            return method.invoke(object);
        } catch (Throwable ignored) {
            return null;
        }
    }

    private static boolean stringLooksLikeEgg(String value) {
        if (value == null) return false;
        String lower = value.toLowerCase(Locale.ROOT);
        // Matches case-insensitively when the full id appears anywhere, or when both id parts
        // appear separately, such as in a string that joins namespace and path differently.
        return lower.equals(EGG_ID) || lower.contains(EGG_ID) || (lower.contains("cobblemon_breeding_api") && lower.contains("pokemon_egg"));
    }
}

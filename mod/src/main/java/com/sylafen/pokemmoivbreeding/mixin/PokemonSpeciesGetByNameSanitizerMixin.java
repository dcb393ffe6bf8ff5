/*
 * Sanitizes the species name used by getByName twice with the same rules: once at method entry,
 * and again at the argument of the cobblemonResource call inside it. The output contains only
 * [a-z0-9/._-] with no colon or surrounding whitespace, so applying the rules to it again changes
 * nothing and logs nothing. Both injections use require = 0, so either one is skipped without
 * failing if its target is not found.
 */
package com.sylafen.pokemmoivbreeding.mixin;

import java.util.Locale;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyArg;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

/**
 * Sanitizes the name passed to PokemonSpecies.getByName(...) and the path it hands to
 * cobblemonResource, so names such as "Type:Null" become valid Identifier paths.
 * Changed names are logged as a throttled warning.
 */
@Mixin(targets = "com.cobblemon.mod.common.api.pokemon.PokemonSpecies", remap = false)
public abstract class PokemonSpeciesGetByNameSanitizerMixin {
    /**
     * This throttle timestamp belongs to this class only. The other sanitizer mixins keep their
     * own timestamps, so each of them can print within the same ten-second window.
     */
    private static long pokeisles$lastSpeciesWarnMs = 0L;

    @ModifyVariable(
            method = {"getByName(Ljava/lang/String;)Lcom/cobblemon/mod/common/pokemon/Species;", "getByName"},
            at = @At("HEAD"),
            argsOnly = true,
            ordinal = 0,
            remap = false,
            require = 0
    )
    private static String pokeisles$sanitizeGetByNameArgument(String name) {
        return pokeisles$sanitizeSpeciesLookupName(name);
    }

    /**
     * Applies to the string handed to cobblemonResource. If that string is the name already
     * sanitized at the head, this pass returns it unchanged.
     */
    @ModifyArg(
            method = {"getByName(Ljava/lang/String;)Lcom/cobblemon/mod/common/pokemon/Species;", "getByName"},
            at = @At(value = "INVOKE", target = "Lcom/cobblemon/mod/common/util/MiscUtilsKt;cobblemonResource(Ljava/lang/String;)Lnet/minecraft/util/Identifier;", remap = false),
            index = 0,
            remap = false,
            require = 0
    )
    private static String pokeisles$sanitizeCobblemonResourceArgument(String name) {
        return pokeisles$sanitizeSpeciesLookupName(name);
    }

    private static String pokeisles$sanitizeSpeciesLookupName(String original) {
        if (original == null) return null;
        String sanitized = original.trim();
        // An all-whitespace name returns "" with no warning.
        if (sanitized.isEmpty()) return sanitized;
        sanitized = sanitized.toLowerCase(Locale.ROOT).replace(' ', '_');
        // This is matched before the colon cut below, which would otherwise reduce "type:null" to
        // "type". As a result, "Type:Null" becomes "typenull".
        if (sanitized.equals("type:null") || sanitized.equals("type_null") || sanitized.equals("type-null")) {
            sanitized = "typenull";
        }
        if (sanitized.startsWith("cobblemon:")) {
            sanitized = sanitized.substring("cobblemon:".length());
        }
        int separator = sanitized.indexOf(':');
        // Only a colon after the first character cuts the name; for example, "pikachu:galar"
        // becomes "pikachu". A colon at index 0 is turned into an underscore by the next replace.
        if (separator > 0) {
            sanitized = sanitized.substring(0, separator);
        }
        sanitized = sanitized.replaceAll("[^a-z0-9/._-]", "_");
        if (!sanitized.equals(original)) {
            pokeisles$warnSpeciesLookup(original + " -> " + sanitized);
        }
        return sanitized;
    }

    private static void pokeisles$warnSpeciesLookup(String detail) {
        long now = System.currentTimeMillis();
        if (now - pokeisles$lastSpeciesWarnMs < 10_000L) return;
        pokeisles$lastSpeciesWarnMs = now;
        System.err.println("[Poke Isles Breeding] Sanitized Cobblemon species lookup to prevent a crash: " + detail);
    }
}

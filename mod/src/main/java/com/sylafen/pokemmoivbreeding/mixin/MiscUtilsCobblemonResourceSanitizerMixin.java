/*
 * Runs at the head of cobblemonResource and replaces its first String parameter before the body
 * sees it. Null passes through unchanged, and a blank string becomes the empty string. How colons
 * are handled depends on whether the path contains a slash. One static timestamp throttles the
 * warnings.
 */
package com.sylafen.pokemmoivbreeding.mixin;

import java.util.Locale;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

/**
 * Sanitizes the path passed to com.cobblemon.mod.common.util.cobblemonResource so that
 * mixed-case or otherwise invalid names only contain [a-z0-9/._-] characters.
 * Changed paths are logged as a throttled warning.
 */
@Mixin(targets = "com.cobblemon.mod.common.util.MiscUtilsKt", remap = false)
public abstract class MiscUtilsCobblemonResourceSanitizerMixin {
    /**
     * This timestamp is shared by every call. A changed path is logged only if 10 000 ms have
     * passed since the last printed warning.
     */
    private static long pokeisles$lastWarnMs = 0L;

    @ModifyVariable(
            method = {"cobblemonResource(Ljava/lang/String;)Lnet/minecraft/util/Identifier;", "cobblemonResource"},
            at = @At("HEAD"),
            argsOnly = true,
            ordinal = 0,
            remap = false,
            require = 0
    )
    private static String pokeisles$sanitizeCobblemonResourcePath(String original) {
        if (original == null) return null;

        String sanitized = original.trim();
        // An all-whitespace input returns "" with no warning, even though it differs from the
        // original.
        if (sanitized.isEmpty()) return sanitized;

        sanitized = sanitized.toLowerCase(Locale.ROOT).replace(' ', '_');
        if (sanitized.startsWith("cobblemon:")) {
            sanitized = sanitized.substring("cobblemon:".length());
        }

        // Examples: "Pikachu:alola" has no slash and becomes "pikachu". "textures/egg:red" keeps
        // all its text as "textures/egg_red". ":abc" has its colon at index 0 and becomes "_abc".
        int separator = sanitized.indexOf(':');
        if (separator >= 0) {
            // Without a slash, drop everything from the first colon on;
            // otherwise turn every colon into an underscore.
            if (separator > 0 && sanitized.indexOf('/') < 0) {
                sanitized = sanitized.substring(0, separator);
            } else {
                sanitized = sanitized.replace(':', '_');
            }
        }

        sanitized = sanitized.replaceAll("[^a-z0-9/._-]", "_");

        // The comparison is against the untrimmed original, so trimming or lowercasing alone is
        // enough to log; for example, "Eevee" becomes "eevee".
        if (!sanitized.equals(original)) {
            pokeisles$warnThrottled(original + " -> " + sanitized);
        }
        return sanitized;
    }

    private static void pokeisles$warnThrottled(String detail) {
        long now = System.currentTimeMillis();
        if (now - pokeisles$lastWarnMs < 10_000L) return;
        pokeisles$lastWarnMs = now;
        System.err.println("[Poke Isles Breeding] Sanitized Cobblemon resource path to prevent a breeding crash: " + detail);
    }
}

/*
 * Redirects the PokemonSpecies.getByName calls inside two BreedingFactory methods to a lookup that
 * catches failures, retries with a normalized name, and returns null when both attempts fail. For
 * the special-rule baby lookup, a result that is null or has no forms is replaced first by the
 * primary parent's species and then by the secondary parent's, when that species has a non-empty
 * form list. One static timestamp is shared by every warning in the class, so at most one message
 * prints per ten seconds, whichever path raised it.
 */
package com.sylafen.pokemmoivbreeding.mixin;

import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.pokemon.FormData;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.Species;
import com.solroro.cobblemon.breeding.api.common.entities.interfaces.IBreederEntity;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

/**
 * Guard for Cobblemon Breeding API species lookups.
 *
 * PokemonSpecies.getByName(...) calls inside BreedingFactory are redirected so a
 * failed lookup or a species without forms returns a safe fallback (or null)
 * instead of throwing.
 */
@Mixin(targets = "com.solroro.cobblemon.breeding.api.common.BreedingFactory", remap = false)
public abstract class BreedingFactorySafeSpeciesMixin {
    /**
     * Time of the last printed warning, in epoch milliseconds. Because it starts at zero, the
     * first warning always prints. Any later warning within 10 000 ms of a printed one is dropped
     * rather than queued.
     */
    private static long pokeisles$lastWarnMs = 0L;

    /**
     * With require = 0, a missing target is skipped instead of failing the mixin. The redirect
     * receives the name from the static call, then the parameters of the enclosing method.
     */
    @Redirect(
            method = "getBabyFor_findSpecialRules",
            at = @At(
                    value = "INVOKE",
                    target = "Lcom/cobblemon/mod/common/api/pokemon/PokemonSpecies;getByName(Ljava/lang/String;)Lcom/cobblemon/mod/common/pokemon/Species;",
                    remap = false
            ),
            remap = false,
            require = 0
    )
    private static Species pokeisles$safeGetSpeciesByNameForSpecialRule(
            String speciesName,
            IBreederEntity breeder,
            FormData primaryParentPokemonForm,
            FormData secondaryParentPokemonForm,
            Pokemon primaryPokemon,
            Pokemon secondaryPokemon,
            List<Pokemon> parentsList) {
        // A result with a non-empty forms collection or array is returned as it is. A null result,
        // or one whose getForms call fails or yields nothing, goes on to the parent fallback.
        Species resolved = pokeisles$safeGetSpecies(speciesName);
        if (pokeisles$hasForms(resolved)) return resolved;

        // If a special-rule baby names a missing species or one without forms,
        // fall back to a parent species that has usable forms.
        Species primarySpecies = pokeisles$speciesFromForm(primaryParentPokemonForm);
        // The primary parent is tried before the secondary, so when both parents have usable
        // forms, the baby takes the primary parent's species.
        if (pokeisles$hasForms(primarySpecies)) {
            pokeisles$warnThrottled("special baby species '" + speciesName + "' had no usable forms; using primary parent species instead");
            return primarySpecies;
        }

        Species secondarySpecies = pokeisles$speciesFromForm(secondaryParentPokemonForm);
        if (pokeisles$hasForms(secondarySpecies)) {
            pokeisles$warnThrottled("special baby species '" + speciesName + "' had no usable forms; using secondary parent species instead");
            return secondarySpecies;
        }

        // When neither parent is usable, the original result is returned. It may be null or a
        // species with no forms, so callers still see that case.
        return resolved;
    }

    @Redirect(
            method = "getBaseEvolutionForPokemon",
            at = @At(
                    value = "INVOKE",
                    target = "Lcom/cobblemon/mod/common/api/pokemon/PokemonSpecies;getByName(Ljava/lang/String;)Lcom/cobblemon/mod/common/pokemon/Species;",
                    remap = false
            ),
            remap = false,
            require = 0
    )
    private static Species pokeisles$safeGetSpeciesByNameForBaseEvolution(String speciesName) {
        // No parent fallback applies here, so the caller receives null when both the raw and the
        // normalized lookup fail.
        return pokeisles$safeGetSpecies(speciesName);
    }

    private static Species pokeisles$safeGetSpecies(String speciesName) {
        // A null or blank name gives null with no lookup and no warning.
        if (speciesName == null || speciesName.isBlank()) return null;
        // Throwable is caught, so errors as well as exceptions from the lookup fall through to the
        // normalized retry.
        try {
            Species resolved = PokemonSpecies.getByName(speciesName);
            if (resolved != null) return resolved;
        } catch (Throwable ignored) {
            // Fall through to the normalized lookup.
        }

        String normalized = pokeisles$normalizeSpeciesLookupName(speciesName);
        // The retry is skipped when normalizing changes nothing, as with "pikachu", because that
        // exact lookup has already failed.
        if (!normalized.equals(speciesName)) {
            try {
                Species resolved = PokemonSpecies.getByName(normalized);
                if (resolved != null) {
                    pokeisles$warnThrottled("normalized breeding species lookup '" + speciesName + "' to '" + normalized + "'");
                    return resolved;
                }
            } catch (Throwable ignored) {
                // Continue to the final fallback.
            }
        }

        // This is reached when the raw lookup returned null or threw, and the normalized lookup
        // did the same or was skipped.
        pokeisles$warnThrottled("could not resolve breeding species lookup '" + speciesName + "'; returning null instead of crashing");
        return null;
    }

    /**
     * Worked examples: "Type:Null" lowercases to "type:null" and maps to "typenull".
     * "cobblemon:Pikachu" loses its namespace and becomes "pikachu". "pikachu:alola" keeps only
     * "pikachu". "Mr. Mime" becomes "mr._mime".
     */
    private static String pokeisles$normalizeSpeciesLookupName(String name) {
        String normalized = name.trim().toLowerCase(Locale.ROOT).replace(' ', '_');
        // These aliases are matched before the colon cut below, because cutting at the colon first
        // would leave only "type".
        if (normalized.equals("type:null") || normalized.equals("type_null") || normalized.equals("type-null")) {
            normalized = "typenull";
        }
        if (normalized.startsWith("cobblemon:")) {
            normalized = normalized.substring("cobblemon:".length());
        }
        int colon = normalized.indexOf(':');
        // A colon at index 0 is not cut. The final replace turns it into an underscore, so ":abc"
        // becomes "_abc".
        if (colon > 0) {
            normalized = normalized.substring(0, colon);
        }
        return normalized.replaceAll("[^a-z0-9/._-]", "_");
    }

    private static Species pokeisles$speciesFromForm(FormData formData) {
        if (formData == null) return null;
        try {
            // getSpecies is looked up by reflection on the runtime class, so a missing method and
            // a non-Species return value both give null.
            Object direct = formData.getClass().getMethod("getSpecies").invoke(formData);
            return direct instanceof Species species ? species : null;
        } catch (Throwable ignored) {
            return null;
        }
    }

    private static boolean pokeisles$hasForms(Species species) {
        if (species == null) return false;
        try {
            Object forms = species.getClass().getMethod("getForms").invoke(species);
            if (forms instanceof Collection<?> collection) return !collection.isEmpty();
            // Forms may be a Collection or an array. Any other type, or null, counts as having no
            // forms.
            if (forms != null && forms.getClass().isArray()) return Array.getLength(forms) > 0;
            return false;
        } catch (Throwable ignored) {
            return false;
        }
    }

    private static void pokeisles$warnThrottled(String message) {
        long now = System.currentTimeMillis();
        if (now - pokeisles$lastWarnMs < 10000L) return;
        pokeisles$lastWarnMs = now;
        System.err.println("[Poke Isles Breeding] Prevented Cobblemon Breeding API crash: " + message + ".");
    }
}

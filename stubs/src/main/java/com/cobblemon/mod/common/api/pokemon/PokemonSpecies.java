// Stand-in for Cobblemon's PokemonSpecies registry, loaded lazily from species.json next to this class.
package com.cobblemon.mod.common.api.pokemon;

import com.cobblemon.mod.common.api.abilities.AbilityPool;
import com.cobblemon.mod.common.api.abilities.AbilityTemplate;
import com.cobblemon.mod.common.api.abilities.CommonAbility;
import com.cobblemon.mod.common.api.abilities.PotentialAbility;
import com.cobblemon.mod.common.api.pokemon.egg.EggGroup;
import com.cobblemon.mod.common.api.pokemon.evolution.PreEvolution;
import com.cobblemon.mod.common.api.pokemon.moves.Learnset;
import com.cobblemon.mod.common.pokemon.FormData;
import com.cobblemon.mod.common.pokemon.Species;
import com.cobblemon.mod.common.pokemon.abilities.HiddenAbility;
import com.cobblemon.mod.common.util.MiscUtilsKt;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import net.minecraft.class_2960;

public final class PokemonSpecies {
    private static Map<class_2960, Species> byId;

    private PokemonSpecies() {
    }

    public static Collection<Species> getSpecies() {
        return Collections.unmodifiableCollection(loaded().values());
    }

    /** Looks the species up by cobblemon:&lt;name&gt;; a name that is not a valid path throws. */
    public static Species getByName(String name) {
        class_2960 id = MiscUtilsKt.cobblemonResource(name);
        return loaded().get(id);
    }

    /**
     * Species come from a bundled species.json read on first use, not from Cobblemon's data-pack
     * loading; if reading fails, byId stays null and each later call retries and throws again.
     */
    private static synchronized Map<class_2960, Species> loaded() {
        if (byId == null) {
            try (Reader reader = new InputStreamReader(
                    PokemonSpecies.class.getResourceAsStream("species.json"), StandardCharsets.UTF_8)) {
                byId = load(JsonParser.parseReader(reader).getAsJsonObject());
            } catch (Exception e) {
                throw new IllegalStateException("Cannot load species data", e);
            }
        }
        return byId;
    }

    private static Map<class_2960, Species> load(JsonObject root) {
        Map<String, Species> byName = new LinkedHashMap<>();
        Map<FormData, String> formPreEvolutions = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> entry : root.entrySet()) {
            JsonObject json = entry.getValue().getAsJsonObject();
            List<FormData> forms = new ArrayList<>();
            JsonArray formArray = json.has("forms") ? json.getAsJsonArray("forms") : new JsonArray();
            if (formArray.isEmpty()) {
                formArray.add(new JsonObject());
            }
            for (JsonElement element : formArray) {
                JsonObject form = element.getAsJsonObject();
                FormData data = new FormData(
                        form.has("name") ? form.get("name").getAsString() : "Normal",
                        strings(form, "aspects"),
                        strings(form, "eggGroups").stream().map(PokemonSpecies::eggGroup).toList(),
                        abilities(strings(form.has("abilities") ? form : json, "abilities")),
                        learnset(strings(form.has("moves") ? form : json, "moves")));
                forms.add(data);
                if (form.has("preEvolution")) {
                    formPreEvolutions.put(data, form.get("preEvolution").getAsString());
                }
            }
            byName.put(entry.getKey(), new Species(entry.getKey(), json.get("name").getAsString(),
                    strings(json, "eggGroups").stream().map(PokemonSpecies::eggGroup).toList(),
                    json.get("maleRatio").getAsFloat(), json.get("eggCycles").getAsInt(), forms));
        }
        Map<class_2960, Species> result = new LinkedHashMap<>();
        for (Species species : byName.values()) {
            JsonObject json = root.getAsJsonObject(species.showdownId());
            if (json.has("preEvolution")) {
                species.setPreEvolution(preEvolution(byName, json.get("preEvolution").getAsString()));
            }
            for (FormData form : species.getForms()) {
                String pre = formPreEvolutions.get(form);
                form.link(species, pre == null ? null : preEvolution(byName, pre));
            }
            result.put(species.getResourceIdentifier(), species);
        }
        return result;
    }

    /** "pichu" or "meowth;Galar". */
    private static PreEvolution preEvolution(Map<String, Species> byName, String text) {
        String[] parts = text.split(";", 2);
        Species species = byName.get(parts[0]);
        if (species == null) {
            throw new IllegalStateException("Unknown pre-evolution " + text);
        }
        return new PreEvolution(species, parts.length > 1 ? parts[1] : null);
    }

    private static List<String> strings(JsonObject json, String key) {
        List<String> values = new ArrayList<>();
        if (json.has(key)) {
            json.getAsJsonArray(key).forEach(element -> values.add(element.getAsString()));
        }
        return values;
    }

    private static EggGroup eggGroup(String name) {
        return EggGroup.valueOf(name.toUpperCase(Locale.ROOT));
    }

    /** Entries like "static" (common) or "h:lightningrod" (hidden). */
    private static AbilityPool abilities(List<String> entries) {
        List<PotentialAbility> pool = new ArrayList<>();
        for (String entry : entries) {
            pool.add(entry.startsWith("h:")
                    ? new HiddenAbility(new AbilityTemplate(entry.substring(2)))
                    : new CommonAbility(new AbilityTemplate(entry)));
        }
        return new AbilityPool(pool);
    }

    private static Learnset learnset(List<String> entries) {
        Learnset learnset = new Learnset();
        entries.forEach(learnset::addEntry);
        return learnset;
    }
}

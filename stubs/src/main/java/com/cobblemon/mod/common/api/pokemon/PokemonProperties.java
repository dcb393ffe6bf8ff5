// Stand-in for Cobblemon's PokemonProperties: key=value description of a Pokémon, parsed and written as text.
package com.cobblemon.mod.common.api.pokemon;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.pokeball.PokeBalls;
import com.cobblemon.mod.common.api.pokemon.feature.FlagSpeciesFeature;
import com.cobblemon.mod.common.api.pokemon.feature.SpeciesFeature;
import com.cobblemon.mod.common.api.pokemon.feature.StringSpeciesFeature;
import com.cobblemon.mod.common.pokeball.PokeBall;
import com.cobblemon.mod.common.pokemon.FormData;
import com.cobblemon.mod.common.pokemon.Gender;
import com.cobblemon.mod.common.pokemon.IVs;
import com.cobblemon.mod.common.pokemon.Nature;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.Species;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ThreadLocalRandom;
import java.util.regex.Pattern;
import net.minecraft.class_3222;

public class PokemonProperties {
    public static final Companion Companion = new Companion();

    private final List<SpeciesFeature> customProperties = new ArrayList<>();
    private String species;
    private String form;
    private Gender gender;
    private String nature;
    private String ability;
    private IVs ivs;
    private List<String> moves;
    private String pokeball;
    private Boolean shiny;
    private Integer friendship;
    private Set<String> aspects;

    public static final class Companion {
        private Companion() {
        }

        /**
         * Reads "key=value" tokens split on the delimiter. A bare first token is the species; other bare
         * tokens are enabled flags; unknown keys become flag (true/false) or string features.
         */
        public PokemonProperties parse(String text, String delimiter) {
            PokemonProperties properties = new PokemonProperties();
            if (text == null) {
                return properties;
            }
            for (String raw : text.split(Pattern.quote(delimiter))) {
                String token = raw.trim();
                if (token.isEmpty()) {
                    continue;
                }
                int equals = token.indexOf('=');
                if (equals < 0) {
                    // The first bare token becomes the species whatever it says, so "shiny
                    // pikachu" sets species "shiny"; Cobblemon matches bare tokens against species
                    // names instead.
                    if (properties.species == null) {
                        properties.species = token;
                    } else if (token.equalsIgnoreCase("shiny")) {
                        properties.shiny = true;
                    } else {
                        properties.customProperties.add(new FlagSpeciesFeature(token, true));
                    }
                    continue;
                }
                String key = token.substring(0, equals).trim().toLowerCase(Locale.ROOT);
                String value = token.substring(equals + 1).trim();
                switch (key) {
                    case "species" -> properties.species = value;
                    case "form" -> properties.form = value;
                    case "gender" -> properties.gender = Gender.valueOf(value.toUpperCase(Locale.ROOT));
                    case "nature" -> properties.nature = value;
                    case "ability" -> properties.ability = value;
                    case "ivs" -> properties.ivs = IVs.parse(value);
                    case "moves" -> properties.moves = list(value);
                    case "pokeball" -> properties.pokeball = value;
                    case "shiny" -> properties.shiny = value.equalsIgnoreCase("true") || value.equalsIgnoreCase("yes");
                    case "friendship" -> properties.friendship = Integer.parseInt(value);
                    case "aspects" -> properties.aspects = new LinkedHashSet<>(list(value));
                    // Keys that Cobblemon parses itself but this stub does not, such as level,
                    // land here as string or flag features.
                    default -> properties.customProperties.add(value.equalsIgnoreCase("true") || value.equalsIgnoreCase("false")
                            ? new FlagSpeciesFeature(key, Boolean.parseBoolean(value))
                            : new StringSpeciesFeature(key, value));
                }
            }
            return properties;
        }

        private static List<String> list(String value) {
            return Arrays.stream(value.split("\\|")).map(String::trim).filter(s -> !s.isEmpty()).toList();
        }
    }

    /** Every set property as key=value joined by the separator; lists are joined with "|". */
    public String asString(String separator) {
        List<String> parts = new ArrayList<>();
        add(parts, "species", species);
        add(parts, "form", form);
        add(parts, "gender", gender == null ? null : gender.name().toLowerCase(Locale.ROOT));
        add(parts, "nature", nature);
        add(parts, "ability", ability);
        add(parts, "ivs", ivs);
        add(parts, "moves", moves == null ? null : String.join("|", moves));
        add(parts, "pokeball", pokeball);
        add(parts, "shiny", shiny);
        add(parts, "friendship", friendship);
        add(parts, "aspects", aspects == null ? null : String.join("|", aspects));
        for (SpeciesFeature feature : customProperties) {
            add(parts, feature.getName(), feature instanceof FlagSpeciesFeature flag ? flag.getEnabled()
                    : feature instanceof StringSpeciesFeature text ? text.getValue() : null);
        }
        return String.join(separator, parts);
    }

    private static void add(List<String> parts, String key, Object value) {
        if (value != null) {
            parts.add(key + "=" + value);
        }
    }

    /** A Pokémon from these properties; the player (may be null) becomes owner and original trainer. */
    public Pokemon create(class_3222 player) {
        String id = species == null ? "" : species.toLowerCase(Locale.ROOT).replace("cobblemon:", "");
        Species found = id.isEmpty() ? null : PokemonSpecies.getByName(id);
        if (found == null) {
            throw new IllegalArgumentException("Unknown species: " + species);
        }
        Pokemon pokemon = new Pokemon(found);
        pokemon.setForm(form != null ? found.getFormByName(form) : formForAspects(found));
        pokemon.setGender(gender);
        Nature chosenNature = nature == null ? null : Natures.getNature(nature);
        pokemon.setNature(chosenNature);
        if (ability != null) {
            pokemon.setAbility(ability);
        }
        pokemon.setIvs(ivs);
        if (moves != null) {
            pokemon.setMoves(moves);
        }
        PokeBall ball = pokeball == null ? null : PokeBalls.byName(pokeball);
        pokemon.setCaughtBall(ball != null ? ball : PokeBalls.getPokeBall());
        pokemon.setShiny(shiny != null ? shiny
                : ThreadLocalRandom.current().nextFloat() < 1F / Cobblemon.config.getShinyRate());
        if (friendship != null) {
            pokemon.setFriendship(friendship);
        }
        if (aspects != null) {
            pokemon.getAspects().addAll(aspects);
        }
        pokemon.getFeatures().addAll(customProperties);
        if (player != null) {
            pokemon.setOwnerPlayer(player).setOriginalTrainer(player.getName());
        }
        return pokemon.initialize();
    }

    /** The first form with aspects that are all among the properties' aspects, else the first form. */
    private FormData formForAspects(Species found) {
        for (FormData candidate : found.getForms()) {
            if (aspects != null && !candidate.getAspects().isEmpty() && aspects.containsAll(candidate.getAspects())) {
                return candidate;
            }
        }
        return found.getForms().getFirst();
    }

    public List<SpeciesFeature> getCustomProperties() {
        return customProperties;
    }

    public String getSpecies() {
        return species;
    }

    public void setSpecies(String species) {
        this.species = species;
    }

    public String getForm() {
        return form;
    }

    public void setForm(String form) {
        this.form = form;
    }

    public Gender getGender() {
        return gender;
    }

    public void setGender(Gender gender) {
        this.gender = gender;
    }

    public String getNature() {
        return nature;
    }

    public void setNature(String nature) {
        this.nature = nature;
    }

    public String getAbility() {
        return ability;
    }

    public void setAbility(String ability) {
        this.ability = ability;
    }

    public IVs getIvs() {
        return ivs;
    }

    public void setIvs(IVs ivs) {
        this.ivs = ivs;
    }

    public List<String> getMoves() {
        return moves;
    }

    public void setMoves(List<String> moves) {
        this.moves = moves;
    }

    public String getPokeball() {
        return pokeball;
    }

    public void setPokeball(String pokeball) {
        this.pokeball = pokeball;
    }

    public Boolean getShiny() {
        return shiny;
    }

    public void setShiny(Boolean shiny) {
        this.shiny = shiny;
    }

    public Integer getFriendship() {
        return friendship;
    }

    public void setFriendship(Integer friendship) {
        this.friendship = friendship;
    }

    public Set<String> getAspects() {
        return aspects;
    }

    public void setAspects(Set<String> aspects) {
        this.aspects = aspects;
    }
}

/*
 * Adapts eggs from the Cobblemon Breeding API to MoreCobblemonTweaks' enhanced egg lore, using
 * reflection throughout so that missing classes or methods on either side give null results
 * instead of crashes. The static get checks a stack, and for an egg that carries a property string
 * it builds an instance whose constructor parses that string through Cobblemon's PokemonProperties
 * and collects IVs. The overridden getters then read species, gender, nature, ability, form, ball
 * and shininess from the parsed properties, and they read hatch time from the stack. IVs come
 * first from the parsed properties. Only stats that are still missing are then filled from regex
 * scans of the raw string.
 */
package com.sylafen.pokemmoivbreeding.integration;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.justahuman.more_cobblemon_tweaks.features.LoreEnhancements;
import me.justahuman.more_cobblemon_tweaks.features.egg.EnhancedEggLore;

import net.minecraft.class_124;
import net.minecraft.class_1799;
import net.minecraft.class_2561;

public final class PokeIslesCobblemonBreedingApiEggLore extends EnhancedEggLore {
    /**
     * Looked up by name with Class.forName rather than imported; its static fields
     * POKEMON_PROPERTIES and TIME_TO_HATCH supply the keys read from the stack.
     */
    private static final String EGG_CLASS = "com.solroro.cobblemon.breeding.api.common.items.PokemonEgg";

    private final class_1799 stack;
    private final String rawProperties;
    /**
     * Result of parseProperties, or null when parsing failed; every reflective getter on it then
     * returns null because call returns null for a null target.
     */
    private final Object properties;
    /**
     * Keys are hp, attack, defence, special_attack, special_defence and speed, and each value is 0
     * to 31; a key is absent when no source gave a value, which the IV getters report as null.
     */
    private final Map<String, Integer> ivValues = new LinkedHashMap<>();

    private PokeIslesCobblemonBreedingApiEggLore(class_1799 stack, String rawProperties) {
        this.stack = stack;
        // Normalizing null to an empty string lets the regex scans below run without null checks.
        this.rawProperties = rawProperties == null ? "" : rawProperties;
        this.properties = parseProperties(this.rawProperties);
        // Properties must be parsed before this call, and property IVs load before the raw-string
        // scan because putMissing never overwrites, so parsed values win over regex matches.
        loadIvsFromProperties();
        loadIvsFromRawString();
    }

    public static EnhancedEggLore get(class_1799 stack) {
        // Any Throwable, including the egg class not being found, makes this return null so the
        // factory simply declines the stack.
        try {
            Class<?> eggClass = Class.forName(EGG_CLASS);
            Object item = call(stack, "method_7909");
            // Non-egg items are rejected before any egg-specific field is touched.
            if (item == null || !eggClass.isInstance(item)) return null;

            Object propertiesKey = eggClass.getField("POKEMON_PROPERTIES").get(null);
            Object hasData = call(stack, "method_57826", propertiesKey);
            // Only a Boolean true counts; a missing or non-Boolean answer means the stack has no
            // property data.
            if (!(hasData instanceof Boolean) || !((Boolean) hasData)) return null;

            Object propertiesString = call(stack, "method_57824", propertiesKey);
            if (!(propertiesString instanceof String) || ((String) propertiesString).isBlank()) return null;

            return new PokeIslesCobblemonBreedingApiEggLore(stack, (String) propertiesString);
        } catch (Throwable ignored) {
            return null;
        }
    }

    @Override
    public class_2561 getName(List<class_2561> lore) {
        // getSpecies falls back to the raw string and then to the placeholder "Pokemon", so a
        // species text is always available here.
        String speciesName = getSpecies();
        Object translated = getTranslatedSpeciesName(speciesName);
        if (translated instanceof class_2561) {
            return LoreEnhancements.translate("egg.cobbreeding.name", new Object[]{translated});
        }
        // Fallback when the species lookup fails: clean drops the namespace and capitalize turns
        // separators into spaces, so "cobblemon:mr_mime" becomes "Mr mime".
        return LoreEnhancements.translate("egg.cobbreeding.name",
                new Object[]{class_2561.method_43470(capitalize(clean(speciesName)))});
    }

    @Override
    public class_124 getShinyColor() {
        try {
            Object shiny = call(properties, "getShiny");
            // Non-shiny or unknown shininess yields null, meaning no shiny colour.
            if (!Boolean.TRUE.equals(shiny)) return null;
            Object aspects = call(properties, "getAspects");
            // Eggs with the radiant-radiant aspect get a different formatting from ordinary shiny
            // eggs.
            if (aspects instanceof Set && ((Set<?>) aspects).contains("radiant-radiant")) return class_124.field_1075;
            return class_124.field_1054;
        } catch (Throwable ignored) {
            return null;
        }
    }

    @Override
    public String getGender() {
        try {
            Object gender = call(properties, "getGender");
            // Returns the text of the gender object's name method; a null gender gives null.
            return gender == null ? null : String.valueOf(call(gender, "name"));
        } catch (Throwable ignored) {
            return null;
        }
    }

    @Override
    public List<class_2561> getHatchProgress(List<class_2561> lore) {
        try {
            Object timeToHatchKey = Class.forName(EGG_CLASS).getField("TIME_TO_HATCH").get(null);
            Object ticksRemaining = call(stack, "method_57824", timeToHatchKey);
            // A missing or non-numeric value produces no hatch line at all.
            if (!(ticksRemaining instanceof Number)) return List.of();
            // The value is read as ticks, and dividing by 20 gives seconds, so 2500 ticks becomes
            // 125 seconds, shown as 2 minutes and 5 seconds; negative values clamp to zero.
            int seconds = Math.max(0, ((Number) ticksRemaining).intValue() / 20);
            return List.of(LoreEnhancements.translate("egg.cobbreeding.hatch_progress",
                    new Object[]{seconds / 60, seconds % 60}));
        } catch (Throwable ignored) {
            return List.of();
        }
    }

    @Override
    public String getNature() {
        // clean strips any namespace prefix, so "cobblemon:adamant" gives "adamant", and it turns
        // blank or "null" into null.
        return clean(getStringProperty("getNature"));
    }

    @Override
    public String getAbility() {
        return clean(getStringProperty("getAbility"));
    }

    @Override
    public String getForm() {
        String formId = clean(getStringProperty("getForm"));
        // An egg with no form reports "Normal" rather than null.
        return isBlank(formId) ? "Normal" : formId;
    }

    @Override
    public String getPokeBall() {
        String ball = clean(getStringProperty("getPokeball"));
        // Only the part after the colon is handed to the inherited pokeBallFromId.
        return isBlank(ball) ? null : pokeBallFromId(ball);
    }

    @Override
    public boolean hasIVs() {
        // True as soon as any one of the six stats has a value, so partial IV sets still count.
        return getHpIV() != null
                || getAtkIV() != null
                || getDefIV() != null
                || getSpAtkIV() != null
                || getSpDefIV() != null
                || getSpeedIV() != null;
    }

    @Override public Integer getHpIV() { return ivValues.get("hp"); }
    @Override public Integer getAtkIV() { return ivValues.get("attack"); }
    @Override public Integer getDefIV() { return ivValues.get("defence"); }
    @Override public Integer getSpAtkIV() { return ivValues.get("special_attack"); }
    @Override public Integer getSpDefIV() { return ivValues.get("special_defence"); }
    @Override public Integer getSpeedIV() { return ivValues.get("speed"); }

    // Keeps only the first tooltip line.
    @Override
    public void finalize(List<class_2561> tooltip, List<class_2561> extra) {
        try {
            // Removing index 1 repeatedly shrinks the list to its first line; if the list refuses
            // removal, the exception is swallowed and the remaining lines stay.
            while (tooltip.size() > 1) {
                tooltip.remove(1);
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Invokes parse on the object held in the static Companion field of PokemonProperties, with a
     * comma as the delimiter; returns null if Cobblemon is missing or parsing throws.
     */
    private static Object parseProperties(String raw) {
        try {
            Class<?> propertiesClass = Class.forName("com.cobblemon.mod.common.api.pokemon.PokemonProperties");
            Object companion = propertiesClass.getField("Companion").get(null);
            return companion.getClass().getMethod("parse", String.class, String.class).invoke(companion, raw, ",");
        } catch (Throwable ignored) {
            return null;
        }
    }

    private String getSpecies() {
        String species = getStringProperty("getSpecies");
        if (!isBlank(species)) return species;

        // Used when the parsed properties have no species: takes the first species= or pokemon:
        // token, so "species=cobblemon:eevee" yields "cobblemon:eevee"; with no match the
        // placeholder "Pokemon" is used.
        Matcher matcher = Pattern.compile("(?i)(?:species|pokemon)\\s*[=:]\\s*([a-z0-9_:-]+)").matcher(rawProperties);
        return matcher.find() ? matcher.group(1) : "Pokemon";
    }

    private Object getTranslatedSpeciesName(String speciesName) {
        try {
            Class<?> speciesClass = Class.forName("com.cobblemon.mod.common.api.pokemon.PokemonSpecies");
            // getByName is invoked statically; a null result or any failure makes getName build
            // the name from the raw id instead.
            Object species = speciesClass.getMethod("getByName", String.class).invoke(null, speciesName);
            return species == null ? null : call(species, "getTranslatedName");
        } catch (Throwable ignored) {
            return null;
        }
    }

    private String getStringProperty(String methodName) {
        try {
            Object value = call(properties, methodName);
            // Any non-null value is stringified, so object-valued properties come back as their
            // toString text.
            return value == null ? null : String.valueOf(value);
        } catch (Throwable ignored) {
            return null;
        }
    }

    private void loadIvsFromProperties() {
        try {
            Object ivs = call(properties, "getIvs");
            // With no IV object, the raw-string scan in the constructor is the only source.
            if (ivs == null) return;

            Class<?> statsClass = Class.forName("com.cobblemon.mod.common.api.pokemon.stats.Stats");
            // Each stat is read separately so one failing lookup doesn't stop the others.
            readIv(ivs, statsClass, "HP", "hp");
            readIv(ivs, statsClass, "ATTACK", "attack");
            readIv(ivs, statsClass, "DEFENCE", "defence");
            readIv(ivs, statsClass, "SPECIAL_ATTACK", "special_attack");
            readIv(ivs, statsClass, "SPECIAL_DEFENCE", "special_defence");
            readIv(ivs, statsClass, "SPEED", "speed");
        } catch (Throwable ignored) {
        }
    }

    private void readIv(Object ivs, Class<?> statsClass, String fieldName, String key) {
        try {
            Object stat = statsClass.getField(fieldName).get(null);
            // The single-argument get is matched by name and parameter count only, on the IV
            // object's own class hierarchy.
            Method getIv = findMethod(ivs.getClass(), "get", 1);
            Object value = getIv.invoke(ivs, stat);
            // numberToIv clamps numeric results into 0 to 31, and a null result leaves the key
            // absent.
            Integer number = numberToIv(value);
            if (number != null) ivValues.put(key, number);
        } catch (Throwable ignored) {
        }
    }

    private void loadIvsFromRawString() {
        try {
            // Looks for an ordered list after iv= or ivs: of up to 80 digits and separators, such
            // as "ivs=[31,30,29,28,27,26]".
            Matcher ordered = Pattern.compile("(?i)ivs?\\s*[=:]\\s*([\\[\\{(]?[0-9,; /|_-]{5,80})").matcher(rawProperties);
            if (ordered.find()) {
                // Only whole numbers 0 to 31 count: word boundaries stop a token like 45 from
                // yielding 4 or 5.
                Matcher values = Pattern.compile("\\b([0-9]|[12][0-9]|3[01])\\b").matcher(ordered.group(1));
                List<Integer> found = new ArrayList<>();
                while (values.find() && found.size() < 6) {
                    found.add(Integer.parseInt(values.group(1)));
                }
                // Fewer than six valid numbers assigns nothing; six map in order to hp, attack,
                // defence, special attack, special defence and speed.
                if (found.size() >= 6) {
                    putMissing("hp", found.get(0));
                    putMissing("attack", found.get(1));
                    putMissing("defence", found.get(2));
                    putMissing("special_attack", found.get(3));
                    putMissing("special_defence", found.get(4));
                    putMissing("speed", found.get(5));
                }
            }
        } catch (Throwable ignored) {
        }

        // Named stats then fill any gaps left by the ordered list and property IVs, since
        // putMissing ignores keys already set.
        putMissing("special_attack", findStat("special[_ -]?attack|sp[_ -]?atk|spattack"));
        putMissing("special_defence", findStat("special[_ -]?defen[cs]e|sp[_ -]?def|spdef"));
        putMissing("attack", findStat("attack|atk"));
        putMissing("defence", findStat("defen[cs]e|def"));
        putMissing("speed", findStat("speed|spe(?![a-z])"));
        putMissing("hp", findStat("hp|health"));
    }

    private Integer findStat(String namePattern) {
        try {
            // The name must start the string or follow a character that isn't a letter, digit or
            // underscore, so "attack" inside "special_attack" doesn't match; up to 24 non-digits
            // may separate the name from a 0 to 31 value, so "Atk: 28" gives 28, and the first
            // match wins.
            Matcher matcher = Pattern.compile("(?i)(?:^|[^a-z0-9_])(?:" + namePattern + ")(?:[^0-9]{0,24})([0-9]|[12][0-9]|3[01])(?:$|[^0-9])").matcher(rawProperties);
            return matcher.find() ? Integer.parseInt(matcher.group(1)) : null;
        } catch (Throwable ignored) {
            return null;
        }
    }

    private void putMissing(String key, Integer value) {
        // Rejects nulls, values outside 0 to 31 and keys already filled, so the first source to
        // supply a stat keeps it.
        if (value == null || value < 0 || value > 31 || ivValues.containsKey(key)) return;
        ivValues.put(key, value);
    }

    private static Integer numberToIv(Object value) {
        // Numbers are clamped rather than rejected, so 40 becomes 31 and -3 becomes 0.
        if (value instanceof Number) return clamp(((Number) value).intValue());
        if (value == null) return null;
        // Other objects are scanned as text for their first whole number from 0 to 31.
        Matcher matcher = Pattern.compile("\\b([0-9]|[12][0-9]|3[01])\\b").matcher(String.valueOf(value));
        return matcher.find() ? clamp(Integer.parseInt(matcher.group(1))) : null;
    }

    private static Integer clamp(int value) {
        return Math.max(0, Math.min(31, value));
    }

    private static boolean isBlank(String value) {
        // A literal "null" in any letter case also counts as blank, covering values whose string
        // form is "null".
        return value == null || value.isBlank() || "null".equalsIgnoreCase(value);
    }

    private static String clean(String value) {
        if (isBlank(value)) return null;
        int colon = value.indexOf(':');
        // Only the first colon splits, so "a:b:c" gives "b:c".
        return colon >= 0 ? value.substring(colon + 1) : value;
    }

    private static String capitalize(String value) {
        if (isBlank(value)) return value;
        String clean = value.replace('_', ' ').replace('-', ' ');
        return Character.toUpperCase(clean.charAt(0)) + clean.substring(1);
    }

    private static Object call(Object target, String methodName, Object... args) throws Exception {
        // A null target returns null instead of throwing, which lets getters on failed properties
        // fall through to null.
        if (target == null) return null;
        Method method = findMethod(target.getClass(), methodName, args.length);
        // setAccessible allows invoking matches found among non-public declared methods.
        method.setAccessible(true);
        return method.invoke(target, args);
    }

    private static Method findMethod(Class<?> type, String name, int parameterCount) throws NoSuchMethodException {
        // Walks from the class up through its superclasses and checks declared methods of any
        // visibility before public ones; the first name and parameter-count match wins, whatever
        // its parameter types.
        for (Class<?> current = type; current != null; current = current.getSuperclass()) {
            for (Method method : current.getDeclaredMethods()) {
                if (method.getName().equals(name) && method.getParameterCount() == parameterCount) return method;
            }
            for (Method method : current.getMethods()) {
                if (method.getName().equals(name) && method.getParameterCount() == parameterCount) return method;
            }
        }
        throw new NoSuchMethodException(name);
    }
}

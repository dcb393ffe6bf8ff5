/*
 * Reads a properties config, appending any missing shiny keys, and then reflectively subscribes a
 * listener to the breeding mod's POKEMON_SHINY_CHOICE event. When that event fires, the handler
 * reads both parents and the current odds. It divides the odds denominator by the regular
 * multiplier, then by the crystal multiplier once per shiny parent, then by the Masuda multiplier
 * when the parents' trainer names differ, and writes the result back. The multipliers are static
 * fields filled by loadAndPatchConfig, so the config must load before the listener is registered.
 * Other mods are reached only through reflection helpers that turn lookup or call failures into
 * null or false.
 */
package com.sylafen.pokemmoivbreeding;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.Arrays;
import java.util.Locale;
import java.util.Properties;
import java.util.concurrent.ThreadLocalRandom;
import java.util.function.Consumer;

import net.fabricmc.api.ModInitializer;

/**
 * Applies Poke Isles shiny breeding options (regular, Masuda and crystal-per-shiny-parent multipliers).
 *
 * Hooks the breeding mod's BreedingFactory.POKEMON_SHINY_CHOICE event reflectively and rewrites
 * the shiny odds it carries.
 */
public final class PokeIslesShinyBreeding implements ModInitializer {
    /**
     * Prefix for every console line, so this mod's messages can be found in a shared server log.
     */
    private static final String MOD_NAME = "[Poke Isles Breeding Enhancements]";
    /**
     * Relative path, so the file is resolved against the game or server working directory.
     */
    private static final Path CONFIG_PATH = Paths.get("config", "poke-isles-breeding-enhancements.properties");

    /**
     * These defaults hold until loadAndPatchConfig overwrites them, and each one is also the value
     * used when a key is missing or unreadable.
     */
    private static boolean enabled = true;
    private static float regularMultiplier = 1.0F;
    private static float masudaMultiplier = 4.0F;
    private static float crystalParentMultiplier = 4.0F;
    /**
     * Denominator, not a probability: 4096 means a 1 in 4096 chance.
     */
    private static float fallbackBaseShinyRate = 4096.0F;

    @Override
    public void onInitialize() {
        // Any failure, including a missing breeding mod class, is caught and logged so the rest of
        // the game keeps loading.
        try {
            // Loading must come first because the enabled check and the multipliers in the log
            // line read the fields it sets.
            loadAndPatchConfig();
            if (!enabled) {
                System.out.println(MOD_NAME + " Shiny breeding methods are disabled by config.");
                return;
            }

            // Returns 0 when the event field exists but is null or has no one-argument subscribe
            // method.
            int subscriptions = subscribeToBreedingPropertyEvents();
            System.out.println(MOD_NAME + " Loaded shiny breeding methods. Events subscribed: " + subscriptions
                    + "; regular x" + regularMultiplier + ", masuda x" + masudaMultiplier
                    + ", crystal-per-shiny-parent x" + crystalParentMultiplier + ".");
        } catch (Throwable t) {
            System.err.println(MOD_NAME + " Failed to initialize shiny breeding methods.");
            t.printStackTrace();
        }
    }

    private static void loadAndPatchConfig() throws IOException {
        // Creates the config folder when absent, so the writes below do not fail on a fresh
        // install.
        Files.createDirectories(CONFIG_PATH.getParent());
        if (Files.notExists(CONFIG_PATH)) {
            // A new file gets only the egg settings, so the shiny keys are always missing on first
            // start and get appended below.
            try (BufferedWriter writer = Files.newBufferedWriter(CONFIG_PATH, StandardCharsets.UTF_8)) {
                writer.write("# Poke Isles Breeding Enhancements configuration\n");
                writer.write("# Changes require a game/server restart.\n\n");
                writer.write("egg_cycle_hours=8.0\n");
                writer.write("eggs_per_cycle=1\n");
            }
        }

        Properties props = new Properties();
        try (BufferedReader reader = Files.newBufferedReader(CONFIG_PATH, StandardCharsets.UTF_8)) {
            props.load(reader);
        }

        // Each value is parsed with a fallback and then range-checked, so a bad entry degrades to
        // a default instead of stopping startup.
        enabled = parseBoolean(props.getProperty("shiny_breeding_enabled"), true);
        regularMultiplier = clampMultiplier(parseFloat(props.getProperty("shiny_regular_multiplier"), 1.0F), "shiny_regular_multiplier");
        masudaMultiplier = clampMultiplier(parseFloat(props.getProperty("shiny_masuda_multiplier"), 4.0F), "shiny_masuda_multiplier");
        crystalParentMultiplier = clampMultiplier(parseFloat(props.getProperty("shiny_crystal_parent_multiplier"), 4.0F), "shiny_crystal_parent_multiplier");
        // Clamped to at least 1 so the fallback denominator can never produce odds better than
        // certain.
        fallbackBaseShinyRate = Math.max(1.0F, parseFloat(props.getProperty("shiny_fallback_base_rate"), 4096.0F));

        // If any one of the five shiny keys is absent, all five are appended with their current
        // parsed values. A key that already existed is written again, and because Properties.load
        // keeps the last value for a repeated key, the appended line wins on the next start.
        if (!props.containsKey("shiny_breeding_enabled")
                || !props.containsKey("shiny_regular_multiplier")
                || !props.containsKey("shiny_masuda_multiplier")
                || !props.containsKey("shiny_crystal_parent_multiplier")
                || !props.containsKey("shiny_fallback_base_rate")) {
            try (BufferedWriter writer = Files.newBufferedWriter(CONFIG_PATH, StandardCharsets.UTF_8, StandardOpenOption.APPEND)) {
                writer.write("\n");
                writer.write("# Shiny breeding methods. Multipliers divide the base shiny-rate denominator.\n");
                writer.write("# Example with Cobblemon's usual 4096 base rate: x4 means 1/1024.\n");
                writer.write("# Crystal applies once per shiny parent, so two shiny parents with x4 becomes x16.\n");
                writer.write("# Masuda applies when the two parents have different Original Trainers / owners.\n");
                writer.write("shiny_breeding_enabled=" + enabled + "\n");
                writer.write("shiny_regular_multiplier=" + regularMultiplier + "\n");
                writer.write("shiny_masuda_multiplier=" + masudaMultiplier + "\n");
                writer.write("shiny_crystal_parent_multiplier=" + crystalParentMultiplier + "\n");
                writer.write("# Used only if Cobblemon's own shiny rate cannot be read. This is a denominator: 4096 means 1/4096.\n");
                writer.write("shiny_fallback_base_rate=" + fallbackBaseShinyRate + "\n");
            }
        }
    }

    private static int subscribeToBreedingPropertyEvents() throws ReflectiveOperationException {
        // Resolved by name, so a missing breeding mod throws ClassNotFoundException, which
        // onInitialize catches and logs.
        Class<?> breedingFactoryClass = Class.forName("com.solroro.cobblemon.breeding.api.common.BreedingFactory");
        // Static field read, hence the null target.
        Object shinyChoiceEvent = breedingFactoryClass.getField("POKEMON_SHINY_CHOICE").get(null);
        int subscriptions = 0;

        if (shinyChoiceEvent != null && hasSubscribeMethod(shinyChoiceEvent)) {
            subscribe(shinyChoiceEvent, PokeIslesShinyBreeding::handleShinyChoiceEvent);
            subscriptions++;
        }

        return subscriptions;
    }

    /**
     * Runs on each shiny-choice event and rewrites the odds in place. Errors are logged per event
     * rather than thrown back into the breeding mod.
     */
    private static void handleShinyChoiceEvent(Object event) {
        try {
            Object father = invokeNoArgOrNull(event, "getFather");
            Object mother = invokeNoArgOrNull(event, "getMother");

            // If the numerator getter is missing or returns a non-number, 1 is assumed.
            float baseNumerator = numberOrDefault(invokeNoArgOrNull(event, "getShinyOddsNumerator"), 1.0F);
            // The event's own denominator is preferred. Otherwise Cobblemon's configured rate is
            // used, and failing that the config fallback. The result is floored at 1.
            float baseDenominator = Math.max(1.0F, numberOrDefault(invokeNoArgOrNull(event, "getShinyOddsDenominator"), getCobblemonBaseShinyRate()));

            // Example with the defaults and base 4096: regular x1 gives 4096. Two shiny parents at
            // x4 each give 4096/4/4 = 256. Masuda x4 then gives 64, so the odds become 1/64.
            float modifiedDenominator = baseDenominator / regularMultiplier;
            int shinyParentCount = 0;
            if (isPokemonShiny(father)) {
                shinyParentCount++;
            }
            if (isPokemonShiny(mother)) {
                shinyParentCount++;
            }
            // Dividing once per shiny parent makes the crystal effect compound: x4 with both
            // parents shiny is x16.
            for (int index = 0; index < shinyParentCount; index++) {
                modifiedDenominator /= crystalParentMultiplier;
            }
            if (isMasuda(father, mother)) {
                modifiedDenominator /= masudaMultiplier;
            }

            // Floored at 1 so large multipliers cap at guaranteed odds rather than producing a
            // denominator below 1.
            modifiedDenominator = Math.max(1.0F, modifiedDenominator);
            // The numerator is written back unchanged, or as 1 if it could not be read, so only
            // the denominator carries the boost.
            invokeFloatSetter(event, "setShinyOddsNumerator", baseNumerator);
            invokeFloatSetter(event, "setShinyOddsDenominator", modifiedDenominator);
        } catch (Throwable t) {
            System.err.println(MOD_NAME + " Error while applying shiny breeding odds.");
            t.printStackTrace();
        }
    }

    /**
     * Accepts any boxed numeric type the event getter may return. Null or a non-number falls
     * through to the default.
     */
    private static float numberOrDefault(Object value, float defaultValue) {
        return value instanceof Number ? ((Number) value).floatValue() : defaultValue;
    }

    private static void invokeFloatSetter(Object target, String methodName, float value) throws ReflectiveOperationException {
        // Looks up a public method taking primitive float only, and the float argument is
        // autoboxed for invoke.
        Method method = target.getClass().getMethod(methodName, float.class);
        method.invoke(target, value);
    }

    /**
     * Name filter: any name containing IV, MOVE, ABILITY, NATURE or BALL is rejected before the
     * accepting substrings are checked. For example, POKEMON_IV_CHOICE is rejected even though it
     * contains POKEMON.
     */
    private static boolean looksLikeUsableShinyEvent(String name) {
        String upperName = name.toUpperCase(Locale.ROOT);
        // Skip events about IVs, moves, abilities, natures and balls; accept property/pokemon/egg events.
        if (upperName.contains("IV") || upperName.contains("MOVE") || upperName.contains("ABILITY")
                || upperName.contains("NATURE") || upperName.contains("BALL")) {
            return false;
        }
        return upperName.contains("PROPERTIES") || upperName.contains("PROPERTY")
                || upperName.contains("POKEMON") || upperName.contains("EGG");
    }

    /**
     * Works on an event whose result object exposes setShiny, and only ever turns shiny on.
     */
    private static void handlePossibleShinyEvent(String eventName, Object event) {
        try {
            Object pokemonOrProperties = findResultPokemonOrProperties(event);
            if (pokemonOrProperties == null || !canSetShiny(pokemonOrProperties)) {
                return;
            }

            Object alreadyShiny = invokeNoArgOrNull(pokemonOrProperties, "getShiny");
            // An offspring that is already shiny is left alone, so a roll can never undo an
            // earlier shiny result.
            if (Boolean.TRUE.equals(alreadyShiny)) {
                return;
            }

            // Each parent is taken from the first of three getter names that returns a value,
            // covering differently named event APIs.
            Object father = firstNonNull(
                    invokeNoArgOrNull(event, "getFather"),
                    invokeNoArgOrNull(event, "getParent1"),
                    invokeNoArgOrNull(event, "getFirstParent")
            );
            Object mother = firstNonNull(
                    invokeNoArgOrNull(event, "getMother"),
                    invokeNoArgOrNull(event, "getParent2"),
                    invokeNoArgOrNull(event, "getSecondParent")
            );

            if (rollShiny(father, mother)) {
                setShiny(pokemonOrProperties, true);
            }
        } catch (Throwable t) {
            System.err.println(MOD_NAME + " Error while applying shiny breeding method during " + eventName + ".");
            t.printStackTrace();
        }
    }

    /**
     * Applies the same divisor order as handleShinyChoiceEvent, but rolls the outcome itself
     * instead of returning odds.
     */
    private static boolean rollShiny(Object father, Object mother) {
        float chanceDenominator = getCobblemonBaseShinyRate() / regularMultiplier;

        int shinyParentCount = 0;
        if (isPokemonShiny(father)) shinyParentCount++;
        if (isPokemonShiny(mother)) shinyParentCount++;
        for (int i = 0; i < shinyParentCount; i++) {
            chanceDenominator /= crystalParentMultiplier;
        }

        if (isMasuda(father, mother)) {
            chanceDenominator /= masudaMultiplier;
        }

        // A denominator at or below 1 means a guaranteed shiny, which also avoids calling nextInt
        // with a bound under 1.
        if (chanceDenominator <= 1.0F) {
            return true;
        }

        // Rounded up to a whole bound. For example, 1023.5 becomes 1024, and nextInt(1024) returns
        // 0 with probability 1/1024.
        int denominator = Math.max(1, (int) Math.ceil(chanceDenominator));
        return ThreadLocalRandom.current().nextInt(denominator) == 0;
    }

    /**
     * Reads Cobblemon.INSTANCE.getConfig().getShinyRate() reflectively. Any failure or non-numeric
     * rate falls back to the configured fallback rate.
     */
    private static float getCobblemonBaseShinyRate() {
        try {
            Class<?> cobblemonClass = Class.forName("com.cobblemon.mod.common.Cobblemon");
            Object instance = cobblemonClass.getField("INSTANCE").get(null);
            Object config = invokeNoArgOrNull(instance, "getConfig");
            Object rate = invokeNoArgOrNull(config, "getShinyRate");
            if (rate instanceof Number) {
                // Floored at 1 so a zero or negative configured rate cannot cause a division
                // producing infinity or a negative denominator.
                return Math.max(1.0F, ((Number) rate).floatValue());
            }
        } catch (Throwable ignored) {
        }
        return fallbackBaseShinyRate;
    }

    private static boolean isPokemonShiny(Object pokemon) {
        // Null pokemon, a missing getter or a non-Boolean result all count as not shiny.
        Object value = invokeNoArgOrNull(pokemon, "getShiny");
        return Boolean.TRUE.equals(value);
    }

    private static boolean isMasuda(Object father, Object mother) {
        String fatherName = trainerName(father);
        String motherName = trainerName(mother);
        // Both names must be present and non-blank and must differ. Two parents whose names cannot
        // be read never count as Masuda.
        return fatherName != null && motherName != null && !fatherName.isBlank() && !motherName.isBlank() && !fatherName.equals(motherName);
    }

    /**
     * Tries, in order, the original trainer string, then three lookups on the owning player. The
     * first non-blank string is returned, or null if none is found.
     */
    private static String trainerName(Object pokemon) {
        if (pokemon == null) {
            return null;
        }

        Object originalTrainer = invokeNoArgOrNull(pokemon, "getOriginalTrainer");
        if (originalTrainer instanceof String && !((String) originalTrainer).isBlank()) {
            return (String) originalTrainer;
        }

        Object ownerPlayer = invokeNoArgOrNull(pokemon, "getOwnerPlayer");
        if (ownerPlayer == null) {
            return null;
        }

        // Returning a non-blank string here short-circuits the game profile and UUID lookups
        // below.
        Object ownerName = invokeNoArgOrNull(ownerPlayer, "method_5845");
        if (ownerName instanceof String && !((String) ownerName).isBlank()) {
            return (String) ownerName;
        }

        Object gameProfile = invokeNoArgOrNull(ownerPlayer, "getGameProfile");
        Object profileName = invokeNoArgOrNull(gameProfile, "getName");
        if (profileName instanceof String && !((String) profileName).isBlank()) {
            return (String) profileName;
        }

        Object uuid = invokeNoArgOrNull(ownerPlayer, "getUuidAsString");
        // The UUID is the last resort, so two parents owned by the same player still compare
        // equal.
        return uuid instanceof String ? (String) uuid : null;
    }

    /**
     * Search order: the event itself, then a fixed list of getter names, then every declared field
     * of the event's own class. The first object with a boolean setShiny wins.
     */
    private static Object findResultPokemonOrProperties(Object event) {
        if (event == null) {
            return null;
        }
        if (canSetShiny(event)) {
            return event;
        }

        String[] directGetters = {
                "getResultProperties", "getResultPokemonProperties", "getPokemonProperties",
                "getProperties", "getResult", "getOffspring", "getChild", "getBaby", "getEgg",
                "getOffspringProperties", "getChildProperties", "getBabyProperties", "getEggPokemonProperties"
        };
        for (String getter : directGetters) {
            Object candidate = invokeNoArgOrNull(event, getter);
            if (candidate != null && canSetShiny(candidate)) {
                return candidate;
            }
        }

        for (Field field : event.getClass().getDeclaredFields()) {
            try {
                // setAccessible may throw on restricted modules or fields. Such fields are skipped
                // instead of ending the search.
                field.setAccessible(true);
                Object candidate = field.get(event);
                if (candidate != null && canSetShiny(candidate)) {
                    return candidate;
                }
            } catch (Throwable ignored) {
            }
        }
        return null;
    }

    /**
     * Accepts either primitive boolean or Boolean as the single parameter. getMethods covers
     * public methods only, including inherited ones.
     */
    private static boolean canSetShiny(Object target) {
        if (target == null) {
            return false;
        }
        for (Method method : target.getClass().getMethods()) {
            if (method.getName().equals("setShiny") && method.getParameterCount() == 1) {
                Class<?> type = method.getParameterTypes()[0];
                if (type == boolean.class || type == Boolean.class) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Invokes the first matching setShiny overload found by the same test as canSetShiny, and does
     * nothing if none matches.
     */
    private static void setShiny(Object target, boolean shiny) throws ReflectiveOperationException {
        for (Method method : target.getClass().getMethods()) {
            if (method.getName().equals("setShiny") && method.getParameterCount() == 1) {
                Class<?> type = method.getParameterTypes()[0];
                if (type == boolean.class || type == Boolean.class) {
                    method.invoke(target, shiny);
                    return;
                }
            }
        }
    }

    /**
     * Central reflection helper. Returns null for a null target, a missing method or any exception
     * thrown by the call, so callers must treat null as unknown.
     */
    private static Object invokeNoArgOrNull(Object target, String methodName) {
        if (target == null) {
            return null;
        }

        try {
            // getMethod finds public methods including inherited ones, and the getDeclaredMethod
            // fallback below reaches non-public methods declared directly on the class.
            Method method = target.getClass().getMethod(methodName);
            method.setAccessible(true);
            return method.invoke(target);
        } catch (Throwable ignored) {
            try {
                Method method = target.getClass().getDeclaredMethod(methodName);
                method.setAccessible(true);
                return method.invoke(target);
            } catch (Throwable alsoIgnored) {
                return null;
            }
        }
    }

    private static Object firstNonNull(Object... values) {
        for (Object value : values) {
            if (value != null) {
                return value;
            }
        }
        return null;
    }

    /**
     * Checks only the name and parameter count, not the parameter type. subscribe then decides
     * whether the parameter type can be satisfied.
     */
    private static boolean hasSubscribeMethod(Object target) {
        for (Method method : target.getClass().getMethods()) {
            if (method.getName().equals("subscribe") && method.getParameterCount() == 1) {
                return true;
            }
        }
        return false;
    }

    private static void subscribe(Object target, Consumer<Object> listener) throws ReflectiveOperationException {
        Method subscribe = null;
        for (Method method : target.getClass().getMethods()) {
            if (method.getName().equals("subscribe") && method.getParameterCount() == 1) {
                subscribe = method;
                break;
            }
        }
        if (subscribe == null) {
            throw new NoSuchMethodException(target.getClass().getName() + ".subscribe(listener)");
        }

        // The listener is adapted to whatever single parameter type subscribe declares.
        Class<?> listenerType = subscribe.getParameterTypes()[0];
        Object listenerArg;
        // A parameter type that Consumer can be assigned to, such as Consumer itself or Object,
        // takes the lambda directly.
        if (listenerType == Consumer.class || listenerType.isAssignableFrom(Consumer.class)) {
            listenerArg = listener;
        } else if (listenerType.isInterface()) {
            // For any other functional interface, a dynamic proxy forwards accept or invoke calls
            // with at least one argument to the listener, so the event object reaches
            // handleShinyChoiceEvent.
            InvocationHandler handler = (proxy, method, args) -> {
                String name = method.getName();
                if ("accept".equals(name) || "invoke".equals(name)) {
                    if (args != null && args.length >= 1) {
                        listener.accept(args[0]);
                    }
                    return null;
                }
                if ("toString".equals(name)) {
                    return "Poke Isles shiny breeding listener";
                }
                if ("hashCode".equals(name)) {
                    // Identity-based hashCode and equals keep the proxy usable if the event stores
                    // listeners in a hash-based collection.
                    return System.identityHashCode(proxy);
                }
                if ("equals".equals(name)) {
                    return proxy == args[0];
                }
                return null;
            };
            listenerArg = Proxy.newProxyInstance(
                    PokeIslesShinyBreeding.class.getClassLoader(),
                    new Class[] { listenerType },
                    handler
            );
        } else {
            throw new NoSuchMethodException("Unsupported listener type " + listenerType.getName());
        }

        subscribe.invoke(target, listenerArg);
    }

    /**
     * Case-insensitive and trimmed, so " On " is read as true. Unrecognised text keeps the default
     * instead of becoming false.
     */
    private static boolean parseBoolean(String value, boolean defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        String normalized = value.trim().toLowerCase(Locale.ROOT);
        if (Arrays.asList("true", "yes", "1", "on").contains(normalized)) {
            return true;
        }
        if (Arrays.asList("false", "no", "0", "off").contains(normalized)) {
            return false;
        }
        return defaultValue;
    }

    private static float parseFloat(String value, float defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        try {
            // Trimmed first, so trailing spaces in the properties file do not cause a parse
            // failure.
            return Float.parseFloat(value.trim());
        } catch (NumberFormatException ignored) {
            return defaultValue;
        }
    }

    /**
     * Zero, negative, NaN and infinite values reset to 1.0, a neutral multiplier. Positive values
     * below 0.001 are raised to 0.001. For example, 0.0001 becomes 0.001, which multiplies the
     * denominator by 1000.
     */
    private static float clampMultiplier(float value, String name) {
        if (Float.isNaN(value) || Float.isInfinite(value) || value <= 0.0F) {
            System.err.println(MOD_NAME + " " + name + " must be above 0. Falling back to 1.0.");
            return 1.0F;
        }
        return Math.max(0.001F, value);
    }
}

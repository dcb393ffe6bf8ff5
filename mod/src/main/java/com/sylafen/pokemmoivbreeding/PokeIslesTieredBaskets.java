/*
 * Adds two extra breeding-basket blocks next to the breeding API's existing basket, and makes the
 * API's breeding events behave differently for each basket tier. At startup, onInitialize loads a
 * per-tier properties file into the shared TIERS map. It then registers the new blocks and their
 * items through reflection, adds all three blocks to the API's basket block-entity type, and
 * subscribes three handlers to API events. Each handler asks its event for the breeder, checks
 * which block sits at the breeder's position to pick a tier, and then rewrites the event's timer,
 * egg list or shiny odds from that tier. Config loading must come before any handler reads a tier,
 * and the static block fields must be set before events fire, because tier lookup compares against
 * them by identity.
 */
package com.sylafen.pokemmoivbreeding;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.Reader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.function.Consumer;

import net.fabricmc.api.ModInitializer;

public final class PokeIslesTieredBaskets implements ModInitializer {
    private static final String MOD_NAME = "[Poke Isles Breeding Enhancements]";
    /**
     * Namespace for the identifiers of both new blocks and their items.
     */
    private static final String MOD_ID = "pokeisles_breeding";
    /**
     * Relative path, so it resolves against the process working directory.
     */
    private static final Path CONFIG_PATH = Paths.get("config", "poke-isles-breeding-enhancements.properties");
    /**
     * Keyed by tier key and changed in place by loadConfig; handlers fall back to the "regular"
     * entry for any key not found here.
     */
    private static final Map<String, Tier> TIERS = new HashMap<>();

    /**
     * Null until onInitialize sets them; tierKeyForBreeder compares block objects against these by
     * identity, so they must hold the exact registered instances.
     */
    private static Object REGULAR_BLOCK;
    private static Object HYPER_BLOCK;
    private static Object MASTER_BLOCK;

    static {
        // Constructor order is cycle hours, eggs per cycle, shiny on, regular, Masuda and crystal
        // multipliers, then fallback base rate; for example, master defaults to a 2-hour cycle
        // with 2 eggs and 1.5/6/6 multipliers.
        TIERS.put("regular", new Tier("regular", 8.0F, 1, true, 1.0F, 4.0F, 4.0F, 4096.0F));
        TIERS.put("hyper", new Tier("hyper", 4.0F, 1, true, 1.25F, 5.0F, 5.0F, 4096.0F));
        TIERS.put("master", new Tier("master", 2.0F, 2, true, 1.50F, 6.0F, 6.0F, 4096.0F));
    }

    @Override
    public void onInitialize() {
        // Steps run in sequence inside one try, so a throw stops every later step; for example, a
        // failed hyper registration leaves master unregistered and no handlers subscribed. The
        // catch only logs, so the server keeps starting.
        try {
            // Loads the config first so every tier holds its file values before any handler can
            // read it.
            loadConfig();

            // The regular tier reuses the API's own basket block instead of registering a new one.
            REGULAR_BLOCK = getStaticField("com.solroro.cobblemon.breeding.api.common.CommonMain", "BASKET_BLOCK");
            HYPER_BLOCK = registerBasketBlock("hyper_breeding_basket");
            MASTER_BLOCK = registerBasketBlock("master_breeding_basket");
            // Must follow all three assignments above, since it adds these field values to the
            // block-entity type's sets.
            addBlocksToApiBasketBlockEntityType();

            // subscribe returns without error when the event field is null or no usable subscribe
            // method exists, so a missing event just leaves that behavior unchanged.
            subscribe("BREEDER_RESET_EVENT", PokeIslesTieredBaskets::handleResetTicks);
            subscribe("POKEMON_SHINY_CHOICE", PokeIslesTieredBaskets::handleShinyChoice);
            subscribe("POKEMON_EGG_FINAL_LIST", PokeIslesTieredBaskets::handleFinalEggList);

            System.out.println(MOD_NAME + " Loaded tiered breeding baskets: regular, hyper, master.");
        } catch (Throwable throwable) {
            System.err.println(MOD_NAME + " Failed to initialize tiered breeding baskets. The server should continue, but tiered baskets may not work.");
            throwable.printStackTrace();
        }
    }

    /**
     * Builds an EggBasketBlock from the shared settings, registers it under MOD_ID:blockName, then
     * wraps it in a block item with default item settings and registers that under the same
     * namespace and path. Returns the block instance so it can later be compared by identity.
     */
    private static Object registerBasketBlock(String blockName) throws Exception {
        Object blockRegistry = getStaticField("net.minecraft.class_7923", "field_41175");
        Object itemRegistry = getStaticField("net.minecraft.class_7923", "field_41178");

        Class<?> identifierClass = Class.forName("net.minecraft.class_2960");
        Object identifier = identifierClass.getMethod("method_60655", String.class, String.class)
                .invoke(null, MOD_ID, blockName);

        Object settings = createBasketBlockSettings();
        Class<?> eggBasketBlockClass = Class.forName("com.solroro.cobblemon.breeding.api.common.blocks.EggBasketBlock");
        Class<?> blockSettingsClass = Class.forName("net.minecraft.class_4970$class_2251");
        Object block = eggBasketBlockClass.getConstructor(blockSettingsClass).newInstance(settings);

        register(blockRegistry, identifier, block);

        // A second identifier object is built with the same namespace and path for the item
        // registration.
        Object itemIdentifier = identifierClass.getMethod("method_60655", String.class, String.class)
                .invoke(null, MOD_ID, blockName);
        Class<?> blockClass = Class.forName("net.minecraft.class_2248");
        Class<?> itemSettingsClass = Class.forName("net.minecraft.class_1792$class_1793");
        Object itemSettings = itemSettingsClass.getConstructor().newInstance();
        Object blockItem = Class.forName("net.minecraft.class_1747")
                .getConstructor(blockClass, itemSettingsClass)
                .newInstance(block, itemSettings);

        register(itemRegistry, itemIdentifier, blockItem);
        return block;
    }

    // Each setting is optional; a missing method on this game version is skipped.
    private static Object createBasketBlockSettings() throws Exception {
        Class<?> settingsClass = Class.forName("net.minecraft.class_4970$class_2251");
        // Each later call returns a settings object that is assigned back, so the chain goes on; a
        // failed step leaves the previous settings in place.
        Object settings = settingsClass.getMethod("method_9637").invoke(null);

        try {
            Object mapColor = getStaticField("net.minecraft.class_3620", "field_16010");
            settings = settingsClass.getMethod("method_31710", Class.forName("net.minecraft.class_3620"))
                    .invoke(settings, mapColor);
        } catch (Throwable ignored) {
        }

        try {
            Object pistonBehavior = getStaticField("net.minecraft.class_2766", "field_18288");
            settings = settingsClass.getMethod("method_51368", Class.forName("net.minecraft.class_2766"))
                    .invoke(settings, pistonBehavior);
        } catch (Throwable ignored) {
        }

        try {
            settings = settingsClass.getMethod("method_9632", float.class).invoke(settings, 0.5F);
        } catch (Throwable ignored) {
        }

        try {
            Object soundGroup = getStaticField("net.minecraft.class_2498", "field_11535");
            settings = settingsClass.getMethod("method_9626", Class.forName("net.minecraft.class_2498"))
                    .invoke(settings, soundGroup);
        } catch (Throwable ignored) {
        }

        try {
            settings = settingsClass.getMethod("method_22488").invoke(settings);
        } catch (Throwable ignored) {
        }

        return settings;
    }

    /**
     * The method is looked up with the value parameter typed as Object, so one lookup serves both
     * block and item registration.
     */
    private static void register(Object registry, Object identifier, Object value) throws Exception {
        Class<?> registryClass = Class.forName("net.minecraft.class_2378");
        Class<?> identifierClass = Class.forName("net.minecraft.class_2960");
        registryClass.getMethod("method_10230", registryClass, identifierClass, Object.class)
                .invoke(null, registry, identifier, value);
    }

    // Adds all basket blocks to every Set field of the API's block entity type so they get ticked.
    private static void addBlocksToApiBasketBlockEntityType() {
        try {
            Object basketBlockType = getStaticField("com.solroro.cobblemon.breeding.api.common.CommonMain", "BASKET_BLOCK_TYPE");
            // Scans every declared field of the type's runtime class, private ones included; only
            // values that are Sets receive the blocks.
            for (Field field : basketBlockType.getClass().getDeclaredFields()) {
                field.setAccessible(true);
                Object value = field.get(basketBlockType);
                if (value instanceof Set<?>) {
                    Set<Object> validBlocks = (Set<Object>) value;
                    // Works when the set is mutable; because it is a Set, a block already present,
                    // such as the API's regular basket, is not duplicated.
                    try {
                        validBlocks.add(REGULAR_BLOCK);
                        validBlocks.add(HYPER_BLOCK);
                        validBlocks.add(MASTER_BLOCK);
                    } catch (Throwable immutableSet) {
                        Set<Object> replacement = new LinkedHashSet<>(validBlocks);
                        replacement.add(REGULAR_BLOCK);
                        replacement.add(HYPER_BLOCK);
                        replacement.add(MASTER_BLOCK);
                        try {
                            field.set(basketBlockType, replacement);
                        } catch (Throwable ignored) {
                        }
                    }
                }
            }
        } catch (Throwable throwable) {
            // Logged but not rethrown, so onInitialize still goes on to subscribe the handlers.
            System.err.println(MOD_NAME + " Could not patch basket block entity valid block set. If Hyper/Master baskets do not tick, this is why.");
            throwable.printStackTrace();
        }
    }

    /**
     * Reads the named public static event from BreedingFactory and takes the first public
     * one-argument method named subscribe. It then adapts the handler to that method's parameter
     * type before registering it.
     */
    private static void subscribe(String eventName, Consumer<Object> handler) throws Exception {
        Class<?> factoryClass = Class.forName("com.solroro.cobblemon.breeding.api.common.BreedingFactory");
        Object observableEvent = factoryClass.getField(eventName).get(null);
        if (observableEvent == null) return;

        Method subscribe = null;
        for (Method method : observableEvent.getClass().getMethods()) {
            if ("subscribe".equals(method.getName()) && method.getParameterCount() == 1) {
                subscribe = method;
                break;
            }
        }
        if (subscribe == null) return;

        Class<?> parameterType = subscribe.getParameterTypes()[0];
        Object listener;
        // A parameter that accepts a Consumer takes the handler directly, with no wrapping.
        if (Consumer.class.isAssignableFrom(parameterType)) {
            listener = handler;
        } else if (parameterType.isInterface()) {
            // Bridges the event's own single-argument listener interface to the handler.
            listener = Proxy.newProxyInstance(
                    PokeIslesTieredBaskets.class.getClassLoader(),
                    new Class<?>[]{parameterType},
                    (proxy, method, args) -> {
                        String name = method.getName();
                        // Calls named accept or invoke that carry at least one argument pass their
                        // first argument to the handler and return null.
                        if (("accept".equals(name) || "invoke".equals(name)) && args != null && args.length >= 1) {
                            handler.accept(args[0]);
                            return null;
                        }
                        // Object methods are answered here so the proxy has a readable name and
                        // identity-based hashing and equality when stored in a collection.
                        if ("toString".equals(name)) return "Poke Isles tiered basket listener";
                        if ("hashCode".equals(name)) return System.identityHashCode(proxy);
                        if ("equals".equals(name)) return proxy == args[0];
                        // Any other interface method does nothing.
                        return null;
                    }
            );
        } else {
            // A concrete-class parameter cannot be proxied, so this event is skipped without
            // error.
            return;
        }

        subscribe.invoke(observableEvent, listener);
    }

    /**
     * Sets the event's ticks to the tier's hours times 3600, for example 8.0 hours giving 28800
     * for regular and 2.0 giving 7200 for master. The result is floored at 1, which matches the
     * config minimum of 0.0002778 hours (about 1).
     */
    private static void handleResetTicks(Object event) {
        try {
            Tier tier = tierForEvent(event);
            float ticks = Math.max(1.0F, tier.eggCycleHours * 3600.0F);
            invoke(event, "setTicks", new Class<?>[]{float.class}, new Object[]{ticks});
        } catch (Throwable throwable) {
            System.err.println(MOD_NAME + " Error while applying tiered basket timer.");
            throwable.printStackTrace();
        }
    }

    /**
     * Keeps only the first eggsPerCycle eggs; for example, three eggs in a master basket (limit 2)
     * become the first two. Lists at or under the limit are left as they are and are never grown.
     */
    private static void handleFinalEggList(Object event) {
        try {
            Tier tier = tierForEvent(event);
            Object eggsObject = invokeNoArg(event, "getEggs");
            // A missing getEggs method or a non-list result leaves the event untouched.
            if (!(eggsObject instanceof List<?>)) return;
            List<Object> eggs = (List<Object>) eggsObject;
            int maxEggs = Math.max(1, tier.eggsPerCycle);
            if (eggs.size() > maxEggs) {
                // Copied into a new ArrayList because subList is only a view backed by the event's
                // own list.
                List<Object> trimmed = new ArrayList<>(eggs.subList(0, maxEggs));
                invoke(event, "setEggs", new Class<?>[]{List.class}, new Object[]{trimmed});
            }
        } catch (Throwable throwable) {
            System.err.println(MOD_NAME + " Error while applying tiered egg count.");
            throwable.printStackTrace();
        }
    }

    /**
     * Divides the event's shiny-odds denominator by the tier multipliers and keeps the numerator.
     * Example for hyper with base 4096 and one shiny parent of different owners: 4096 / 1.25 =
     * 3276.8, then / 5 (crystal) = 655.36, then / 5 (Masuda) = 131.072, written as odds of 1 in
     * 131.072.
     */
    private static void handleShinyChoice(Object event) {
        try {
            Tier tier = tierForEvent(event);
            // A disabled tier leaves the event's odds exactly as the API set them.
            if (!tier.shinyEnabled) return;

            Object father = invokeNoArg(event, "getFather");
            Object mother = invokeNoArg(event, "getMother");
            // If a getter is missing or returns a non-number, the numerator defaults to 1 and the
            // denominator to the tier's fallback base rate.
            float numerator = numberOrDefault(invokeNoArg(event, "getShinyOddsNumerator"), 1.0F);
            float baseDenominator = numberOrDefault(invokeNoArg(event, "getShinyOddsDenominator"), tier.fallbackBaseRate);
            // Flooring the base at 1 keeps a zero or negative denominator from reaching the
            // division.
            float denominator = Math.max(1.0F, baseDenominator) / clampMultiplier(tier.regularMultiplier);

            int shinyParents = 0;
            if (isPokemonShiny(father)) shinyParents++;
            if (isPokemonShiny(mother)) shinyParents++;
            // The crystal multiplier is applied once per shiny parent, so two shiny parents divide
            // twice.
            for (int i = 0; i < shinyParents; i++) {
                denominator = denominator / clampMultiplier(tier.crystalParentMultiplier);
            }

            if (isMasuda(father, mother)) {
                denominator = denominator / clampMultiplier(tier.masudaMultiplier);
            }

            // A final floor of 1 keeps the odds from going past numerator over 1, however large
            // the combined multipliers are.
            denominator = Math.max(1.0F, denominator);
            invoke(event, "setShinyOddsNumerator", new Class<?>[]{float.class}, new Object[]{numerator});
            invoke(event, "setShinyOddsDenominator", new Class<?>[]{float.class}, new Object[]{denominator});
        } catch (Throwable throwable) {
            System.err.println(MOD_NAME + " Error while applying tiered shiny breeding odds.");
            throwable.printStackTrace();
        }
    }

    /**
     * An unknown key falls back to the regular tier; since tierKeyForBreeder only returns the
     * three built-in keys, that fallback matters only if TIERS changes.
     */
    private static Tier tierForEvent(Object event) {
        Object breeder = invokeNoArg(event, "getBreeder");
        String key = tierKeyForBreeder(breeder);
        Tier tier = TIERS.get(key);
        return tier == null ? TIERS.get("regular") : tier;
    }

    /**
     * Gets the breeder's position and level, trying a second method name when the first gives
     * nothing, then reads the block at that position. Any null or exception yields "regular", and
     * so does any block other than the two registered here, because REGULAR_BLOCK is never
     * compared.
     */
    private static String tierKeyForBreeder(Object breeder) {
        if (breeder == null) return "regular";
        try {
            Object position = invokeNoArg(breeder, "getPosition");
            if (position == null) position = invokeNoArg(breeder, "method_11016");
            Object level = invokeNoArg(breeder, "getLevel");
            if (level == null) level = invokeNoArg(breeder, "method_10997");
            if (level == null || position == null) return "regular";

            Class<?> blockPosClass = Class.forName("net.minecraft.class_2338");
            Object stateObject = invoke(level, "method_8320", new Class<?>[]{blockPosClass}, new Object[]{position});
            Object blockObject = invokeNoArg(stateObject, "method_26204");
            // Identity comparison, so only the exact instances stored by onInitialize match.
            if (blockObject == HYPER_BLOCK) return "hyper";
            if (blockObject == MASTER_BLOCK) return "master";
            return "regular";
        } catch (Throwable throwable) {
            return "regular";
        }
    }

    /**
     * Tries getShiny, then isShiny; a null, a missing method or any non-Boolean result counts as
     * not shiny.
     */
    private static boolean isPokemonShiny(Object pokemon) {
        Object shiny = invokeNoArg(pokemon, "getShiny");
        if (shiny == null) shiny = invokeNoArg(pokemon, "isShiny");
        return Boolean.TRUE.equals(shiny);
    }

    /**
     * Takes, for each parent, the first non-null of five trainer or owner getters; all five are
     * called before choosing, since they are varargs arguments. The result is true only when both
     * parents have a value and the two differ by equals, so a missing value on either side gives
     * false.
     */
    private static boolean isMasuda(Object father, Object mother) {
        if (father == null || mother == null) return false;
        Object fatherTrainer = firstNonNull(
                invokeNoArg(father, "getOriginalTrainer"),
                invokeNoArg(father, "getOriginalTrainerId"),
                invokeNoArg(father, "getOwnerUUID"),
                invokeNoArg(father, "getOwnerUuid"),
                invokeNoArg(father, "getOwner")
        );
        Object motherTrainer = firstNonNull(
                invokeNoArg(mother, "getOriginalTrainer"),
                invokeNoArg(mother, "getOriginalTrainerId"),
                invokeNoArg(mother, "getOwnerUUID"),
                invokeNoArg(mother, "getOwnerUuid"),
                invokeNoArg(mother, "getOwner")
        );
        return fatherTrainer != null && motherTrainer != null && !fatherTrainer.equals(motherTrainer);
    }

    private static Object firstNonNull(Object... values) {
        for (Object value : values) {
            if (value != null) return value;
        }
        return null;
    }

    /**
     * Null and non-Number values both give the fallback.
     */
    private static float numberOrDefault(Object value, float fallback) {
        return value instanceof Number ? ((Number) value).floatValue() : fallback;
    }

    /**
     * NaN, infinite, zero or negative multipliers become 1, which leaves the denominator
     * unchanged; large ones are capped at one million.
     */
    private static float clampMultiplier(float value) {
        if (Float.isNaN(value) || Float.isInfinite(value) || value <= 0.0F) return 1.0F;
        return Math.min(value, 1_000_000.0F);
    }

    private static Object getStaticField(String className, String fieldName) throws Exception {
        // Only public fields are found, and the null receiver means the field must be static.
        return Class.forName(className).getField(fieldName).get(null);
    }

    /**
     * Returns null when the target is null, the public method is missing or the call throws, and
     * also when the method itself returns null; callers cannot tell these cases apart.
     */
    private static Object invokeNoArg(Object target, String methodName) {
        if (target == null) return null;
        try {
            return target.getClass().getMethod(methodName).invoke(target);
        } catch (Throwable ignored) {
            return null;
        }
    }

    /**
     * Unlike invokeNoArg, failures propagate to the caller; parameter types must match the
     * declared ones exactly, so float.class needs a primitive float parameter.
     */
    private static Object invoke(Object target, String methodName, Class<?>[] parameterTypes, Object[] args) throws Exception {
        return target.getClass().getMethod(methodName, parameterTypes).invoke(target, args);
    }

    /**
     * Creates the config folder and reads any existing file. It then adds each missing key with
     * the tier's current default, parses every key back into the tiers within fixed ranges, and
     * rewrites the file only when a key was added or the file did not exist.
     */
    private static void loadConfig() throws IOException {
        Files.createDirectories(CONFIG_PATH.getParent());
        Properties properties = new Properties();

        if (Files.exists(CONFIG_PATH)) {
            try (Reader reader = Files.newBufferedReader(CONFIG_PATH, StandardCharsets.UTF_8)) {
                properties.load(reader);
            }
        }

        boolean needsWrite = false;
        for (Tier tier : TIERS.values()) {
            String p = tier.key + ".";
            // Uses |= rather than a short-circuit OR, so every ensure runs and adds its key even
            // after an earlier one returned true.
            needsWrite |= ensure(properties, p + "egg_cycle_hours", String.valueOf(tier.eggCycleHours));
            needsWrite |= ensure(properties, p + "eggs_per_cycle", String.valueOf(tier.eggsPerCycle));
            needsWrite |= ensure(properties, p + "shiny_breeding_enabled", String.valueOf(tier.shinyEnabled));
            needsWrite |= ensure(properties, p + "shiny_regular_multiplier", String.valueOf(tier.regularMultiplier));
            needsWrite |= ensure(properties, p + "shiny_masuda_multiplier", String.valueOf(tier.masudaMultiplier));
            needsWrite |= ensure(properties, p + "shiny_crystal_parent_multiplier", String.valueOf(tier.crystalParentMultiplier));
            needsWrite |= ensure(properties, p + "shiny_fallback_base_rate", String.valueOf(tier.fallbackBaseRate));
        }

        for (Tier tier : TIERS.values()) {
            String p = tier.key + ".";
            // Ranges: hours from 0.0002778 to 100000, eggs 1 to 64, multipliers 0.000001 to one
            // million, base rate 1 to 100 million. An unparseable value keeps the tier's default.
            tier.eggCycleHours = parseFloat(properties.getProperty(p + "egg_cycle_hours"), tier.eggCycleHours, 0.0002778F, 100000.0F);
            tier.eggsPerCycle = parseInt(properties.getProperty(p + "eggs_per_cycle"), tier.eggsPerCycle, 1, 64);
            tier.shinyEnabled = parseBoolean(properties.getProperty(p + "shiny_breeding_enabled"), tier.shinyEnabled);
            tier.regularMultiplier = parseFloat(properties.getProperty(p + "shiny_regular_multiplier"), tier.regularMultiplier, 0.000001F, 1_000_000.0F);
            tier.masudaMultiplier = parseFloat(properties.getProperty(p + "shiny_masuda_multiplier"), tier.masudaMultiplier, 0.000001F, 1_000_000.0F);
            tier.crystalParentMultiplier = parseFloat(properties.getProperty(p + "shiny_crystal_parent_multiplier"), tier.crystalParentMultiplier, 0.000001F, 1_000_000.0F);
            tier.fallbackBaseRate = parseFloat(properties.getProperty(p + "shiny_fallback_base_rate"), tier.fallbackBaseRate, 1.0F, 100_000_000.0F);
        }

        // A present but invalid value does not trigger a rewrite, so its text stays in the file
        // while the default is used.
        if (needsWrite || !Files.exists(CONFIG_PATH)) {
            writeConfig(properties);
        }
    }

    /**
     * Returns true only when the key was absent and a value was added; an existing value, even an
     * empty one, is kept.
     */
    private static boolean ensure(Properties properties, String key, String value) {
        if (!properties.containsKey(key)) {
            properties.setProperty(key, value);
            return true;
        }
        return false;
    }

    private static void writeConfig(Properties properties) throws IOException {
        // Rewrites the whole file in fixed tier order and writes only the seven known keys per
        // tier, so other keys and hand-written comments in the old file are not kept.
        try (BufferedWriter writer = Files.newBufferedWriter(CONFIG_PATH, StandardCharsets.UTF_8)) {
            writer.write("# Poke Isles Breeding Enhancements configuration\n");
            writer.write("# Changes require a game/server restart.\n");
            writer.write("# Shiny multipliers divide the base shiny-rate denominator. Example: x4 turns 1/4096 into 1/1024.\n");
            writer.write("# Crystal applies once per shiny parent. Masuda applies when parents have different Original Trainers / owners.\n\n");

            for (String key : new String[]{"regular", "hyper", "master"}) {
                Tier tier = TIERS.get(key);
                // The heading capitalizes the key, for example "hyper" becomes "Hyper Breeding
                // Basket".
                writer.write("# " + Character.toUpperCase(key.charAt(0)) + key.substring(1) + " Breeding Basket\n");
                String p = key + ".";
                writer.write(p + "egg_cycle_hours=" + properties.getProperty(p + "egg_cycle_hours", String.valueOf(tier.eggCycleHours)) + "\n");
                writer.write(p + "eggs_per_cycle=" + properties.getProperty(p + "eggs_per_cycle", String.valueOf(tier.eggsPerCycle)) + "\n");
                writer.write(p + "shiny_breeding_enabled=" + properties.getProperty(p + "shiny_breeding_enabled", String.valueOf(tier.shinyEnabled)) + "\n");
                writer.write(p + "shiny_regular_multiplier=" + properties.getProperty(p + "shiny_regular_multiplier", String.valueOf(tier.regularMultiplier)) + "\n");
                writer.write(p + "shiny_masuda_multiplier=" + properties.getProperty(p + "shiny_masuda_multiplier", String.valueOf(tier.masudaMultiplier)) + "\n");
                writer.write(p + "shiny_crystal_parent_multiplier=" + properties.getProperty(p + "shiny_crystal_parent_multiplier", String.valueOf(tier.crystalParentMultiplier)) + "\n");
                writer.write(p + "shiny_fallback_base_rate=" + properties.getProperty(p + "shiny_fallback_base_rate", String.valueOf(tier.fallbackBaseRate)) + "\n\n");
            }
        }
    }

    /**
     * Null, unparseable, NaN or infinite input gives the fallback; anything else is clamped, so
     * "0" for a multiplier becomes 0.000001.
     */
    private static float parseFloat(String value, float fallback, float min, float max) {
        if (value == null) return fallback;
        try {
            float parsed = Float.parseFloat(value.trim());
            if (Float.isNaN(parsed) || Float.isInfinite(parsed)) return fallback;
            return Math.max(min, Math.min(max, parsed));
        } catch (Throwable ignored) {
            return fallback;
        }
    }

    /**
     * Out-of-range values are clamped, for example "100" becomes 64; non-integer text such as
     * "2.5" throws and gives the fallback.
     */
    private static int parseInt(String value, int fallback, int min, int max) {
        if (value == null) return fallback;
        try {
            return Math.max(min, Math.min(max, Integer.parseInt(value.trim())));
        } catch (Throwable ignored) {
            return fallback;
        }
    }

    /**
     * Accepts true/yes/1 and false/no/0 in any case with surrounding spaces; any other text keeps
     * the fallback.
     */
    private static boolean parseBoolean(String value, boolean fallback) {
        if (value == null) return fallback;
        String normalized = value.trim().toLowerCase(Locale.ROOT);
        if ("true".equals(normalized) || "yes".equals(normalized) || "1".equals(normalized)) return true;
        if ("false".equals(normalized) || "no".equals(normalized) || "0".equals(normalized)) return false;
        return fallback;
    }

    /**
     * Holds one tier's settings; key is fixed and is the property-name prefix, while the other
     * fields start as defaults and are overwritten by loadConfig.
     */
    private static final class Tier {
        final String key;
        float eggCycleHours;
        int eggsPerCycle;
        boolean shinyEnabled;
        float regularMultiplier;
        float masudaMultiplier;
        float crystalParentMultiplier;
        float fallbackBaseRate;

        Tier(String key, float eggCycleHours, int eggsPerCycle, boolean shinyEnabled, float regularMultiplier, float masudaMultiplier, float crystalParentMultiplier, float fallbackBaseRate) {
            this.key = key;
            this.eggCycleHours = eggCycleHours;
            this.eggsPerCycle = eggsPerCycle;
            this.shinyEnabled = shinyEnabled;
            this.regularMultiplier = regularMultiplier;
            this.masudaMultiplier = masudaMultiplier;
            this.crystalParentMultiplier = crystalParentMultiplier;
            this.fallbackBaseRate = fallbackBaseRate;
        }
    }
}

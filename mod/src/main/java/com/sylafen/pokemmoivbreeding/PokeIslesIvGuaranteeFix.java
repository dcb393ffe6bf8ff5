/*
 * Hooks a breeding library's post-IV-choice event by reflection and rewrites the child's IVs in
 * three passes: first the stats on which both parents agree, then Destiny Knot inheritance for up
 * to five stats not held by a Power Item, then every Power Item guarantee, written last so it
 * overrides the earlier writes. Every external type is reached by class name and by lists of
 * method or field names, so the handler adapts to whichever event, stat, item and IV classes exist
 * at runtime. onInitialize resolves the event and registers handlePostIvChoiceEvent through
 * subscribe, which wraps the handler in a dynamic proxy when the listener type is a foreign
 * interface. Failures are printed and swallowed, so a missing class leaves breeding unchanged.
 */
package com.sylafen.pokemmoivbreeding;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;
import java.util.function.Consumer;

import net.fabricmc.api.ModInitializer;

/**
 * Version-resilient override for the IV breeding result.
 *
 * This mod subscribes to BreedingFactory.POKEMON_IV_CHOICE_POST, at
 * Priority.LOWEST when available, then applies IVs shared by both parents and
 * Destiny Knot inheritance first and re-applies Power Item IVs at the end so
 * their guarantee wins.
 */
public final class PokeIslesIvGuaranteeFix implements ModInitializer {
    /**
     * Loaded by name here and again in getPowerItemStat, so this class needs no compile-time link
     * to the breeding library.
     */
    private static final String BREEDING_FACTORY = "com.solroro.cobblemon.breeding.api.common.BreedingFactory";

    /**
     * Runs once at mod load; any Throwable, such as a missing class or event field, is caught so
     * the game still starts, just without the override.
     */
    @Override
    public void onInitialize() {
        try {
            Class<?> breedingFactory = Class.forName(BREEDING_FACTORY);
            // The event is a static field, hence the null receiver.
            Object event = breedingFactory.getField("POKEMON_IV_CHOICE_POST").get(null);
            subscribe(event, PokeIslesIvGuaranteeFix::handlePostIvChoiceEvent);
            System.out.println("[Poke Isles Breeding Enhancements] Loaded IV guarantee override. Power Items are applied after Destiny Knot inheritance.");
        } catch (Throwable throwable) {
            System.err.println("[Poke Isles Breeding Enhancements] Failed to initialize IV guarantee override.");
            throwable.printStackTrace();
        }
    }

    /**
     * The child IV object is changed in place and handed back through setResultIVs only if a pass
     * wrote to it. Power Item guarantees are collected before any write, so they read the parents'
     * own values and Destiny Knot can skip their stats. Each early return leaves the event exactly
     * as the breeding library produced it.
     */
    private static void handlePostIvChoiceEvent(Object eventObject) {
        try {
            Object father = invokeNoArg(eventObject, "getFather");
            Object mother = invokeNoArg(eventObject, "getMother");
            Object childIvs = invokeNoArg(eventObject, "getResultIVs");

            if (father == null || mother == null || childIvs == null) {
                return;
            }

            Object fatherIvs = getPokemonIvs(father);
            Object motherIvs = getPokemonIvs(mother);
            if (fatherIvs == null || motherIvs == null) {
                return;
            }

            // Empty only when none of the stat field names resolve; a missing Stats class throws
            // instead and ends in the catch below.
            List<Object> inheritedStats = permanentStats();
            if (inheritedStats.isEmpty()) {
                return;
            }

            // Keyed by statKey, so two parent items aimed at the same stat collapse into one
            // entry; insertion order fixes the order of the final writes.
            Map<String, PowerGuarantee> powerGuarantees = new LinkedHashMap<>();
            collectPowerItemGuarantee(powerGuarantees, father, fatherIvs, "father");
            collectPowerItemGuarantee(powerGuarantees, mother, motherIvs, "mother");

            boolean changed = false;
            // The compound OR keeps a true from any pass, so one changed stat is enough to trigger
            // the write-back.
            changed |= applyMatchingParentIvs(childIvs, fatherIvs, motherIvs, inheritedStats);

            // Destiny Knot: inherit up to five stats not covered by a Power Item, each from a random parent.
            if (hasDestinyKnot(father) || hasDestinyKnot(mother)) {
                // Example: with the father holding a Power Anklet, the five other stats become
                // candidates; with two Power Items on different stats, four remain.
                List<Object> destinyKnotStats = new ArrayList<>();
                for (Object stat : inheritedStats) {
                    if (!powerGuarantees.containsKey(statKey(stat))) {
                        destinyKnotStats.add(stat);
                    }
                }
                Collections.shuffle(destinyKnotStats);

                // The cap matters only with no Power Item: six candidates are shuffled and the
                // last one keeps whatever value the earlier steps left.
                int inheritedCount = Math.min(5, destinyKnotStats.size());
                for (int i = 0; i < inheritedCount; i++) {
                    Object stat = destinyKnotStats.get(i);
                    // Each stat draws its source parent independently, so one child can mix stats
                    // from both parents.
                    Object parent = ThreadLocalRandom.current().nextBoolean() ? fatherIvs : motherIvs;
                    // A getter result that is not a Number gives null, and that stat is left
                    // untouched.
                    Integer iv = numberToInt(getIvValue(parent, stat));
                    if (iv != null) {
                        setIvValue(childIvs, stat, iv);
                        changed = true;
                    }
                }
            }

            // A guarantee that equals the Destiny Knot value still counts as a change, so any held
            // Power Item forces the write-back.
            for (PowerGuarantee guarantee : powerGuarantees.values()) {
                // The Power Item value is written after Destiny Knot has done its work.
                setIvValue(childIvs, guarantee.stat, guarantee.value);
                changed = true;
            }

            if (changed) {
                invokeOneArg(eventObject, "setResultIVs", childIvs);
            }
        } catch (Throwable throwable) {
            System.err.println("[Poke Isles Breeding Enhancements] Error while applying IV guarantee rules.");
            throwable.printStackTrace();
        }
    }

    /**
     * Copies a stat only when both parents hold the same numeric value; for example, both at 31
     * Speed gives the child 31 Speed. A null father value is skipped, and Integer.equals compares
     * values, not boxes. Returns true if at least one stat was written.
     */
    private static boolean applyMatchingParentIvs(
            Object childIvs,
            Object fatherIvs,
            Object motherIvs,
            List<Object> inheritedStats
    ) throws ReflectiveOperationException {
        boolean changed = false;
        for (Object stat : inheritedStats) {
            Integer fatherValue = numberToInt(getIvValue(fatherIvs, stat));
            Integer motherValue = numberToInt(getIvValue(motherIvs, stat));
            if (fatherValue != null && fatherValue.equals(motherValue)) {
                setIvValue(childIvs, stat, fatherValue);
                changed = true;
            }
        }
        return changed;
    }

    /**
     * Records which stat a parent's held item guarantees and the parent's IV for it. When both
     * parents' items target the same stat, the second call replaces the first half the time, so a
     * father at 31 and a mother at 20 each pass on their value with equal odds.
     */
    private static void collectPowerItemGuarantee(
            Map<String, PowerGuarantee> guarantees,
            Object pokemon,
            Object pokemonIvs,
            String parentName
    ) throws ReflectiveOperationException {
        Object heldItem = getHeldItem(pokemon);
        Object stat = getPowerItemStat(heldItem);
        if (stat == null) {
            return;
        }

        Integer value = numberToInt(getIvValue(pokemonIvs, stat));
        if (value == null) {
            return;
        }

        String key = statKey(stat);
        PowerGuarantee existing = guarantees.get(key);
        // The short-circuit means the coin flip is drawn only on a collision.
        boolean replace = existing == null || ThreadLocalRandom.current().nextBoolean();
        if (replace) {
            guarantees.put(key, new PowerGuarantee(stat, value, parentName));
        }
    }

    /**
     * Compares first against the item registered as DESTINY_KNOT, and if that lookup fails or does
     * not match, falls back to a substring test on the item's normalized key.
     */
    private static boolean hasDestinyKnot(Object pokemon) throws ReflectiveOperationException {
        Object heldItem = getHeldItem(pokemon);
        if (heldItem == null) {
            return false;
        }

        try {
            Class<?> itemsClass = Class.forName("com.cobblemon.mod.common.CobblemonItems");
            Object destinyKnot = getStaticFieldOrNull(itemsClass, "DESTINY_KNOT");
            if (sameItem(heldItem, destinyKnot)) {
                return true;
            }
        } catch (Throwable ignored) {
            // Fall through to a string check.
        }

        // The key joins class name, toString and translation names in lower case, so the test
        // matches whichever of these spells out the item id.
        return normalizedItemKey(heldItem).contains("destiny_knot");
    }

    /**
     * Prefers the breeding library's own getIVsForHeldItem, taking the first non-null result from
     * any overload whose parameter accepts the item. Otherwise item-key substrings map to stats.
     * The returned object is the key passed to the IV getter and setter, and null means the item
     * guarantees nothing.
     */
    private static Object getPowerItemStat(Object heldItem) throws ReflectiveOperationException {
        if (heldItem == null) {
            return null;
        }

        try {
            Class<?> factoryClass = Class.forName(BREEDING_FACTORY);
            for (Method method : factoryClass.getMethods()) {
                if ("getIVsForHeldItem".equals(method.getName())
                        && method.getParameterCount() == 1
                        && canAccept(method.getParameterTypes()[0], heldItem)) {
                    Object result = method.invoke(null, heldItem);
                    if (result != null) {
                        return result;
                    }
                }
            }
        } catch (Throwable ignored) {
            // Intentional fallback below.
        }

        String itemKey = normalizedItemKey(heldItem);
        if (itemKey.contains("power_weight")) return getStatByNames("HP");
        if (itemKey.contains("power_bracer")) return getStatByNames("ATTACK");
        // Both spellings are tried, and the first static field found wins.
        if (itemKey.contains("power_belt")) return getStatByNames("DEFENCE", "DEFENSE");
        if (itemKey.contains("power_lens")) return getStatByNames("SPECIAL_ATTACK");
        if (itemKey.contains("power_band")) return getStatByNames("SPECIAL_DEFENCE", "SPECIAL_DEFENSE");
        if (itemKey.contains("power_anklet")) return getStatByNames("SPEED");
        return null;
    }

    /**
     * The order set here is the order of the matching pass and of the list before shuffling. A
     * stat whose field cannot be found is omitted rather than stored as null.
     */
    private static List<Object> permanentStats() throws ReflectiveOperationException {
        List<Object> stats = new ArrayList<>();
        addStat(stats, "HP");
        addStat(stats, "ATTACK");
        addStat(stats, "DEFENCE", "DEFENSE");
        addStat(stats, "SPECIAL_ATTACK");
        addStat(stats, "SPECIAL_DEFENCE", "SPECIAL_DEFENSE");
        addStat(stats, "SPEED");
        return stats;
    }

    private static void addStat(List<Object> stats, String... names) throws ReflectiveOperationException {
        Object stat = getStatByNames(names);
        if (stat != null) {
            stats.add(stat);
        }
    }

    /**
     * Returns the first non-null static field among the given names, or null if none match; a
     * missing Stats class throws ClassNotFoundException.
     */
    private static Object getStatByNames(String... names) throws ReflectiveOperationException {
        Class<?> statsClass = Class.forName("com.cobblemon.mod.common.api.pokemon.stats.Stats");
        for (String name : names) {
            Object value = getStaticFieldOrNull(statsClass, name);
            if (value != null) {
                return value;
            }
        }
        return null;
    }

    /**
     * A missing method and a throwing getter are both reflective exceptions, so each falls through
     * to the next name; null tells the caller to give up.
     */
    private static Object getPokemonIvs(Object pokemon) throws ReflectiveOperationException {
        for (String methodName : new String[]{"getIvs", "getIVs"}) {
            try {
                return invokeNoArg(pokemon, methodName);
            } catch (ReflectiveOperationException ignored) {
                // Try the next name.
            }
        }
        return null;
    }

    /**
     * Takes the stack from the first accessor that returns non-null, then unwraps it to its item.
     * If no unwrapping name works, the stack itself is returned, and later key checks run on the
     * stack's own text.
     */
    private static Object getHeldItem(Object pokemon) throws ReflectiveOperationException {
        Object heldItemStack = null;
        for (String methodName : new String[]{"getHeldItem$common", "getHeldItem", "heldItem"}) {
            try {
                heldItemStack = invokeNoArg(pokemon, methodName);
                if (heldItemStack != null) {
                    break;
                }
            } catch (ReflectiveOperationException ignored) {
                // Try the next name.
            }
        }

        if (heldItemStack == null) {
            return null;
        }

        for (String methodName : new String[]{"getItem", "method_7909"}) {
            try {
                Object item = invokeNoArg(heldItemStack, methodName);
                if (item != null) {
                    return item;
                }
            } catch (ReflectiveOperationException ignored) {
                // Fall back to the stack itself.
            }
        }

        return heldItemStack;
    }

    /**
     * Scans public methods, trying every "get" overload before "getOrDefault", and calls the first
     * whose single parameter accepts the stat. If none fits it throws, which aborts the whole
     * event in the outer catch.
     */
    private static Object getIvValue(Object ivs, Object stat) throws ReflectiveOperationException {
        for (String methodName : new String[]{"get", "getOrDefault"}) {
            for (Method method : ivs.getClass().getMethods()) {
                if (methodName.equals(method.getName())
                        && method.getParameterCount() == 1
                        && canAccept(method.getParameterTypes()[0], stat)) {
                    return method.invoke(ivs, stat);
                }
            }
        }
        throw new NoSuchMethodException("No IV getter found on " + ivs.getClass().getName());
    }

    /**
     * The int is boxed to Integer for canAccept, so the value parameter may be int, Integer,
     * Number or Object.
     */
    private static void setIvValue(Object ivs, Object stat, int value) throws ReflectiveOperationException {
        for (String methodName : new String[]{"set", "put"}) {
            for (Method method : ivs.getClass().getMethods()) {
                if (methodName.equals(method.getName())
                        && method.getParameterCount() == 2
                        && canAccept(method.getParameterTypes()[0], stat)
                        && canAccept(method.getParameterTypes()[1], value)) {
                    method.invoke(ivs, stat, value);
                    return;
                }
            }
        }
        throw new NoSuchMethodException("No IV setter found on " + ivs.getClass().getName());
    }

    /**
     * First looks for a two-argument subscribe that takes the LOWEST priority, so this handler can
     * run after others; if the Priority class or a fitting overload is missing, it falls back to a
     * single-argument subscribe. It throws when no overload accepts an adapted handler.
     */
    private static void subscribe(Object event, Consumer<Object> handler) throws ReflectiveOperationException {
        Object lowestPriority = getLowestPriority();
        if (lowestPriority != null) {
            for (Method method : event.getClass().getMethods()) {
                if ("subscribe".equals(method.getName()) && method.getParameterCount() == 2) {
                    Class<?>[] parameters = method.getParameterTypes();
                    if (canAccept(parameters[0], lowestPriority)) {
                        Object adaptedHandler = adaptConsumer(parameters[1], handler);
                        if (adaptedHandler != null) {
                            method.invoke(event, lowestPriority, adaptedHandler);
                            return;
                        }
                    }
                }
            }
        }

        for (Method method : event.getClass().getMethods()) {
            if ("subscribe".equals(method.getName()) && method.getParameterCount() == 1) {
                Object adaptedHandler = adaptConsumer(method.getParameterTypes()[0], handler);
                if (adaptedHandler != null) {
                    method.invoke(event, adaptedHandler);
                    return;
                }
            }
        }

        throw new NoSuchMethodException("No compatible subscribe method found on " + event.getClass().getName());
    }

    /**
     * Returns the handler itself when the parameter type already accepts a Consumer, null for
     * non-interface classes, since Proxy can implement only interfaces, and otherwise a proxy that
     * forwards the first argument of the listener call.
     */
    private static Object adaptConsumer(Class<?> registeredParameterType, Consumer<Object> handler) {
        if (registeredParameterType.isInstance(handler)) {
            return handler;
        }

        if (!registeredParameterType.isInterface()) {
            return null;
        }

        InvocationHandler invocationHandler = (proxy, method, args) -> {
            String name = method.getName();
            // "accept" covers Consumer-style interfaces and "invoke" covers Kotlin function types;
            // a Kotlin lambda returning Unit must hand back the Unit instance.
            if (("accept".equals(name) || "invoke".equals(name)) && args != null && args.length > 0) {
                handler.accept(args[0]);
                return kotlinUnitOrNull(method.getReturnType());
            }

            if ("toString".equals(name)) {
                return "Poke Isles IV guarantee listener";
            }
            // Identity-based hashCode and equals let the event keep the proxy in collections and
            // find it again.
            if ("hashCode".equals(name)) {
                return System.identityHashCode(proxy);
            }
            if ("equals".equals(name)) {
                return proxy == (args == null ? null : args[0]);
            }

            // Any other interface method does nothing.
            return kotlinUnitOrNull(method.getReturnType());
        };

        // A null class loader means the bootstrap loader, which cannot see this mod, so the mod's
        // own loader is used instead.
        return Proxy.newProxyInstance(
                registeredParameterType.getClassLoader() == null
                        ? PokeIslesIvGuaranteeFix.class.getClassLoader()
                        : registeredParameterType.getClassLoader(),
                new Class<?>[]{registeredParameterType},
                invocationHandler
        );
    }

    private static Object getLowestPriority() {
        try {
            Class<?> priorityClass = Class.forName("com.cobblemon.mod.common.api.Priority");
            return getStaticFieldOrNull(priorityClass, "LOWEST");
        } catch (Throwable ignored) {
            return null;
        }
    }

    /**
     * Gives void methods null, Kotlin Unit methods the Unit.INSTANCE singleton, and every other
     * return type null.
     */
    private static Object kotlinUnitOrNull(Class<?> returnType) {
        if (returnType == void.class) {
            return null;
        }
        if ("kotlin.Unit".equals(returnType.getName())) {
            try {
                return returnType.getField("INSTANCE").get(null);
            } catch (Throwable ignored) {
                return null;
            }
        }
        return null;
    }

    /**
     * getMethod finds only public methods, inherited ones included; a missing name throws
     * NoSuchMethodException, which callers use to move on to the next name.
     */
    private static Object invokeNoArg(Object target, String methodName) throws ReflectiveOperationException {
        return target.getClass().getMethod(methodName).invoke(target);
    }

    private static void invokeOneArg(Object target, String methodName, Object value) throws ReflectiveOperationException {
        for (Method method : target.getClass().getMethods()) {
            if (methodName.equals(method.getName())
                    && method.getParameterCount() == 1
                    && canAccept(method.getParameterTypes()[0], value)) {
                method.invoke(target, value);
                return;
            }
        }
        throw new NoSuchMethodException(methodName);
    }

    private static Object getStaticFieldOrNull(Class<?> type, String fieldName) {
        try {
            return type.getField(fieldName).get(null);
        } catch (Throwable ignored) {
            return null;
        }
    }

    /**
     * Needed because Class.isInstance is always false for primitive classes, while Method.invoke
     * unboxes wrappers. Each primitive accepts only its exact wrapper, with no widening: an
     * Integer is rejected for a long parameter. Null fits only reference types.
     */
    private static boolean canAccept(Class<?> parameterType, Object value) {
        if (value == null) {
            return !parameterType.isPrimitive();
        }

        if (parameterType.isPrimitive()) {
            if (parameterType == int.class) return value instanceof Integer;
            if (parameterType == float.class) return value instanceof Float;
            if (parameterType == double.class) return value instanceof Double;
            if (parameterType == boolean.class) return value instanceof Boolean;
            if (parameterType == long.class) return value instanceof Long;
            if (parameterType == short.class) return value instanceof Short;
            if (parameterType == byte.class) return value instanceof Byte;
            if (parameterType == char.class) return value instanceof Character;
            return false;
        }

        return parameterType.isInstance(value);
    }

    private static Integer numberToInt(Object value) {
        // intValue truncates, so a Double 31.0 gives 31; anything that is not a Number gives null.
        return value instanceof Number number ? number.intValue() : null;
    }

    /**
     * Keeps the text after the last slash, then after the last dot, of the whole normalized key;
     * for example, "a/b.c" becomes "c". A slash or dot at the very end is not cut, so the key
     * never becomes empty.
     */
    private static String statKey(Object stat) {
        String key = normalizedObjectKey(stat);

        int slash = key.lastIndexOf('/');
        if (slash >= 0 && slash + 1 < key.length()) {
            key = key.substring(slash + 1);
        }

        int dot = key.lastIndexOf('.');
        if (dot >= 0 && dot + 1 < key.length()) {
            key = key.substring(dot + 1);
        }

        return key;
    }

    /**
     * Equal objects match, and otherwise two items match when their normalized keys are equal or
     * one contains the other.
     */
    private static boolean sameItem(Object first, Object second) {
        if (first == null || second == null) {
            return false;
        }
        if (first.equals(second)) {
            return true;
        }
        String firstKey = normalizedItemKey(first);
        String secondKey = normalizedItemKey(second);
        return firstKey.equals(secondKey) || firstKey.contains(secondKey) || secondKey.contains(firstKey);
    }

    private static String normalizedItemKey(Object item) {
        return normalizedObjectKey(item);
    }

    /**
     * Joins the class name and toString of the value with those of every naming accessor it has,
     * separated by spaces. Lower-casing with Locale.ROOT keeps substring checks the same under any
     * default locale. Null gives an empty string.
     */
    private static String normalizedObjectKey(Object value) {
        if (value == null) {
            return "";
        }

        StringBuilder builder = new StringBuilder();
        appendNormalized(builder, value);

        for (String methodName : new String[]{
                "getTranslationKey", "getTranslationKey$common", "getDescriptionId", "method_7876", "getName"
        }) {
            try {
                appendNormalized(builder, invokeNoArg(value, methodName));
            } catch (ReflectiveOperationException ignored) {
                // Not every object exposes every name.
            }
        }

        return builder.toString().toLowerCase(Locale.ROOT);
    }

    private static void appendNormalized(StringBuilder builder, Object value) {
        if (value == null) {
            return;
        }
        // The space goes only between entries, never at the start.
        if (!builder.isEmpty()) {
            builder.append(' ');
        }
        builder.append(value.getClass().getName())
                .append(' ')
                .append(value);
    }

    /**
     * Holds the stat object used as the setter key and the IV read from that parent when the
     * guarantee was collected.
     */
    private record PowerGuarantee(Object stat, int value, String parentName) {
    }
}

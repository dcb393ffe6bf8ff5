/*
 * Rewrites a bred child's IVs after the breeding API has chosen them, by subscribing a listener to
 * the factory's post-IV-choice event through reflection alone. The handler copies every stat on
 * which the parents' IVs agree, then lets a Destiny Knot copy up to five stats not claimed by a
 * Power item, each from a randomly chosen parent, and finally forces each Power item's stat to its
 * holder's value, so later steps override earlier ones. Every lookup tries several method, field
 * or mapping names in order, and each failure either falls back to the next name or abandons the
 * event.
 */
package com.sylafen.pokemmoivbreeding;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ThreadLocalRandom;
import java.util.function.Consumer;

import net.fabricmc.api.ModInitializer;

/**
 * Applies PokeMMO-style IV inheritance (matching parent IVs, Power items, Destiny Knot)
 * through the BreedingFactory.POKEMON_IV_CHOICE_POST event, accessed purely via reflection.
 */
public final class PokeMMOIvBreeding implements ModInitializer {

    /**
     * Prefix placed before every log line this class prints.
     */
    private static final String MOD_NAME = "[PokeMMO IV Breeding]";
    /**
     * Fully qualified name resolved at start-up and again for each Power item lookup, so nothing
     * links to that class at compile time.
     */
    private static final String BREEDING_FACTORY = "com.solroro.cobblemon.breeding.api.common.BreedingFactory";

    @Override
    public void onInitialize() {
        // Any Throwable, including a missing class or field when the breeding API is absent, is
        // caught so start-up continues with the mod simply inactive.
        try {
            Class<?> factory = Class.forName(BREEDING_FACTORY);
            Field postEventField = factory.getField("POKEMON_IV_CHOICE_POST");
            // The event is a public static field, so get(null) reads it without an instance.
            Object event = postEventField.get(null);

            // subscribe registers with the LOWEST priority constant when it and a matching
            // two-argument overload exist, otherwise through the one-argument forms.
            subscribe(event, PokeMMOIvBreeding::handlePostIvChoiceEvent);
            System.out.println(MOD_NAME + " Loaded 1.4.3 Poke Isles fix. IV guarantees run at LOWEST priority after Cobblemon Breeding API IV generation.");
        } catch (Throwable throwable) {
            System.err.println(MOD_NAME + " Failed to initialize. Custom IV breeding will NOT be active.");
            throwable.printStackTrace();
        }
    }

    /**
     * The result IV object is edited in place and is only handed back through setResultIVs when at
     * least one stat was written. Any exception is logged and ends the handler, though writes
     * already made in place remain.
     */
    private static void handlePostIvChoiceEvent(Object event) {
        try {
            Object father = invokeNoArg(event, "getFather");
            Object mother = invokeNoArg(event, "getMother");
            Object resultIvs = invokeNoArg(event, "getResultIVs");
            // Without both parents and a result there is nothing to inherit into, so the event is
            // left as the API produced it.
            if (father == null || mother == null || resultIvs == null) {
                return;
            }

            Object fatherIvs = getPokemonIvs(father);
            Object motherIvs = getPokemonIvs(mother);
            if (fatherIvs == null || motherIvs == null) {
                return;
            }

            // Stats are resolved on every event rather than cached; an empty list leaves no stat
            // to work on.
            List<Object> permanentStats = permanentStats();
            if (permanentStats.isEmpty()) {
                return;
            }

            // Keyed by statKey so two Power items on the same stat collapse to one entry; the
            // father is collected first and the mother may replace him on a coin flip.
            Map<String, PowerGuarantee> guaranteedPowerIvs = new LinkedHashMap<>();
            collectPowerItemGuarantee(guaranteedPowerIvs, father, fatherIvs, "father");
            collectPowerItemGuarantee(guaranteedPowerIvs, mother, motherIvs, "mother");

            // Agreed IVs are copied first because the Destiny Knot and Power item steps that
            // follow may overwrite them.
            boolean mutated = applyMatchingParentIvs(resultIvs, fatherIvs, motherIvs, permanentStats);

            // Either parent holding a knot is enough; both holding one has the same effect as one.
            boolean destinyKnot = hasDestinyKnot(father) || hasDestinyKnot(mother);
            if (destinyKnot) {
                List<Object> destinyCandidates = new ArrayList<>();
                for (Object stat : permanentStats) {
                    // Stats claimed by a Power item are excluded because the Power step overwrites
                    // them anyway. Example: with six stats and one Power Anklet, five candidates
                    // remain and all five are copied; with no Power item, five of six are copied;
                    // with Power items on two different stats, only four are.
                    if (!guaranteedPowerIvs.containsKey(statKey(stat))) {
                        destinyCandidates.add(stat);
                    }
                }
                // Shuffling and then taking the first five picks a uniformly random subset of the
                // candidates.
                shuffle(destinyCandidates);
                for (int i = 0; i < Math.min(5, destinyCandidates.size()); i++) {
                    Object stat = destinyCandidates.get(i);
                    // Each stat flips its own coin for the source parent, so a child can mix
                    // father and mother values across stats.
                    Object inheritedFrom = ThreadLocalRandom.current().nextBoolean() ? fatherIvs : motherIvs;
                    // A missing or non-numeric IV yields null and that stat is skipped rather than
                    // written as zero.
                    Integer value = numberToInt(getIvValue(inheritedFrom, stat));
                    if (value != null) {
                        setIvValue(resultIvs, stat, value);
                        mutated = true;
                    }
                }
            }

            // Applied last so a Power item's stat ends at the holder's value whatever the earlier
            // steps wrote.
            for (PowerGuarantee guarantee : guaranteedPowerIvs.values()) {
                setIvValue(resultIvs, guarantee.stat, guarantee.value);
                mutated = true;
            }

            // Unchanged IVs are not set back, so the event only sees a write when something
            // changed.
            if (mutated) {
                invokeOneArg(event, "setResultIVs", resultIvs);
            }
        } catch (Throwable throwable) {
            System.err.println(MOD_NAME + " Error while applying custom IV inheritance rules.");
            throwable.printStackTrace();
        }
    }

    /**
     * Writes the shared value for each stat where both parents have a numeric IV and the two are
     * equal, e.g. father 31 and mother 31 gives the child 31, while 31 and 30 leave the child's
     * value alone. Returns whether any stat was written.
     */
    private static boolean applyMatchingParentIvs(Object child, Object father, Object mother, List<Object> stats)
            throws ReflectiveOperationException {
        boolean mutated = false;
        for (Object stat : stats) {
            Integer fatherValue = numberToInt(getIvValue(father, stat));
            Integer motherValue = numberToInt(getIvValue(mother, stat));
            if (fatherValue != null && fatherValue.equals(motherValue)) {
                setIvValue(child, stat, fatherValue);
                mutated = true;
            }
        }
        return mutated;
    }

    /**
     * Records a guarantee only when the parent holds a recognised Power item and has a numeric IV
     * for that stat; the value is read here, at event time.
     */
    private static void collectPowerItemGuarantee(
            Map<String, PowerGuarantee> guarantees,
            Object parent,
            Object parentIvs,
            String source
    ) throws ReflectiveOperationException {
        Object heldItem = getHeldItem(parent);
        Object stat = getPowerItemStat(heldItem);
        if (stat == null) {
            return;
        }

        Integer value = numberToInt(getIvValue(parentIvs, stat));
        if (value == null) {
            return;
        }

        // Example: both parents hold a Power Lens; the father's entry goes in, then the mother's
        // replaces it with a one-in-two chance, so each parent is chosen half the time.
        String key = statKey(stat);
        PowerGuarantee existing = guarantees.get(key);
        // If both parents carry power items for the same stat, pick one at random.
        if (existing == null || ThreadLocalRandom.current().nextBoolean()) {
            guarantees.put(key, new PowerGuarantee(stat, value, source));
        }
    }

    /**
     * Identity or equality against the registered knot item is tried first; if that constant
     * cannot be loaded or does not match, any item whose combined key text contains "destiny_knot"
     * also counts.
     */
    private static boolean hasDestinyKnot(Object pokemon) throws ReflectiveOperationException {
        Object heldItem = getHeldItem(pokemon);
        if (heldItem == null) {
            return false;
        }

        try {
            Class<?> cobblemonItems = Class.forName("com.cobblemon.mod.common.CobblemonItems");
            Object destinyKnot = getStaticFieldOrNull(cobblemonItems, "DESTINY_KNOT");
            if (sameItem(heldItem, destinyKnot)) {
                return true;
            }
        } catch (Throwable ignored) {
            // Fall through to ID/translation-key matching below.
        }
        return normalizedItemKey(heldItem).contains("destiny_knot");
    }

    /**
     * Returns the held Item when it can be extracted, the stack itself when not, or null when
     * nothing is held. The first accessor that exists ends the search even if it returns null.
     */
    private static Object getHeldItem(Object pokemon) throws ReflectiveOperationException {
        Object heldItemStack = null;
        for (String methodName : new String[] {"getHeldItem$common", "getHeldItem", "heldItem"}) {
            try {
                heldItemStack = invokeNoArg(pokemon, methodName);
                break;
            } catch (ReflectiveOperationException ignored) {
                // Try the next mapping/property name.
            }
        }
        if (heldItemStack == null) {
            return null;
        }

        // An empty stack counts as no held item.
        try {
            // A stack without isEmpty, or returning a non-Boolean, is treated as holding
            // something.
            Object empty = invokeNoArg(heldItemStack, "isEmpty");
            if (empty instanceof Boolean && (Boolean) empty) {
                return null;
            }
        } catch (ReflectiveOperationException ignored) {
            // Some wrapper/mappings may not expose isEmpty().
        }

        // A null item from one name also moves on to the next name.
        for (String methodName : new String[] {"getItem", "method_7909"}) {
            try {
                Object item = invokeNoArg(heldItemStack, methodName);
                if (item != null) {
                    return item;
                }
            } catch (ReflectiveOperationException ignored) {
                // Try the next property/mapping name.
            }
        }

        // Even if Item extraction failed, the stack itself is still usable for key-based matching.
        return heldItemStack;
    }

    /**
     * Returns the stat a Power item guarantees, or null when there is no item or it is not a Power
     * item.
     */
    private static Object getPowerItemStat(Object heldItem) throws ReflectiveOperationException {
        if (heldItem == null) {
            return null;
        }

        // Preferred path: ask the breeding API's static mapper when it has one.
        try {
            Class<?> breedingFactory = Class.forName(BREEDING_FACTORY);
            // Each public one-parameter getIVsForHeldItem whose parameter type accepts the held
            // object is tried in the order getMethods returns them, invoked with a null receiver
            // as a static method; a null result moves on to other overloads and then to text
            // matching.
            for (Method method : breedingFactory.getMethods()) {
                if (!method.getName().equals("getIVsForHeldItem") || method.getParameterCount() != 1) {
                    continue;
                }
                Class<?> parameterType = method.getParameterTypes()[0];
                if (parameterType.isInstance(heldItem) || parameterType.isAssignableFrom(heldItem.getClass())) {
                    Object stat = method.invoke(null, heldItem);
                    if (stat != null) {
                        return stat;
                    }
                }
            }
        } catch (ReflectiveOperationException ignored) {
            // Fall through to item-ID matching.
        }

        // Substring checks on the combined key text stop at the first hit. If the matched stat
        // cannot be resolved, getStatByNames throws and the whole event is abandoned.
        String key = normalizedItemKey(heldItem);
        if (key.contains("power_weight")) {
            return getStatByNames("HP");
        }
        if (key.contains("power_bracer")) {
            return getStatByNames("ATTACK");
        }
        if (key.contains("power_belt")) {
            return getStatByNames("DEFENCE", "DEFENSE");
        }
        if (key.contains("power_lens")) {
            return getStatByNames("SPECIAL_ATTACK");
        }
        if (key.contains("power_band")) {
            return getStatByNames("SPECIAL_DEFENCE", "SPECIAL_DEFENSE");
        }
        if (key.contains("power_anklet")) {
            return getStatByNames("SPEED");
        }
        return null;
    }

    /**
     * Builds the six stats in a fixed order, skipping any that cannot be resolved and any whose
     * statKey repeats one already added; only when none resolve does it fall back to the
     * Companion's PERMANENT collection.
     */
    private static List<Object> permanentStats() throws ReflectiveOperationException {
        List<Object> stats = new ArrayList<>();
        addStatIfPresent(stats, "HP");
        addStatIfPresent(stats, "ATTACK");
        addStatIfPresent(stats, "DEFENCE", "DEFENSE");
        addStatIfPresent(stats, "SPECIAL_ATTACK");
        addStatIfPresent(stats, "SPECIAL_DEFENCE", "SPECIAL_DEFENSE");
        addStatIfPresent(stats, "SPEED");
        if (!stats.isEmpty()) {
            return stats;
        }

        // Copies whatever getPERMANENT returns into a list, throwing if it is neither an Iterable
        // nor an array.
        Class<?> statsClass = Class.forName("com.cobblemon.mod.common.api.pokemon.stats.Stats");
        Object companion = statsClass.getField("Companion").get(null);
        Object permanent = invokeNoArg(companion, "getPERMANENT");
        return iterableToList(permanent);
    }

    /**
     * Lookup failures are swallowed so one missing stat does not stop the others being listed.
     */
    private static void addStatIfPresent(List<Object> stats, String... names) {
        try {
            Object stat = getStatByNames(names);
            if (stat != null && !containsEquivalentStat(stats, stat)) {
                stats.add(stat);
            }
        } catch (ReflectiveOperationException ignored) {
            // Missing stats are simply skipped.
        }
    }

    /**
     * Static fields are tried for every name before any Companion accessor. Example for DEFENCE,
     * DEFENSE: fields DEFENCE and DEFENSE, then getDEFENCE, DEFENCE, getDEFENSE and DEFENSE on the
     * Companion.
     */
    private static Object getStatByNames(String... names) throws ReflectiveOperationException {
        Class<?> statsClass = Class.forName("com.cobblemon.mod.common.api.pokemon.stats.Stats");
        for (String name : names) {
            try {
                Object staticStat = statsClass.getField(name).get(null);
                if (staticStat != null) {
                    return staticStat;
                }
            } catch (ReflectiveOperationException ignored) {
                // Field missing. Fall back to Companion methods if needed.
            }
        }

        // The Companion field must exist here; its absence throws out of this method.
        Object companion = statsClass.getField("Companion").get(null);
        for (String name : names) {
            for (String methodName : new String[] {"get" + name, name}) {
                try {
                    Object stat = invokeNoArg(companion, methodName);
                    if (stat != null) {
                        return stat;
                    }
                } catch (ReflectiveOperationException ignored) {
                    // Try the next name.
                }
            }
        }
        // The message lists the names tried, for example "DEFENCE/DEFENSE".
        throw new NoSuchFieldException(String.join("/", names));
    }

    /**
     * The first accessor that exists is returned even when it yields null, which the caller treats
     * as no IVs.
     */
    private static Object getPokemonIvs(Object pokemon) throws ReflectiveOperationException {
        for (String methodName : new String[] {"getIvs", "getIVs"}) {
            try {
                return invokeNoArg(pokemon, methodName);
            } catch (ReflectiveOperationException ignored) {
                // Try next accessor.
            }
        }
        return null;
    }

    /**
     * All get overloads are scanned before any getOrDefault one; within a name the first public
     * method whose first parameter accepts the stat is used, called with the stat alone or with 0
     * as a second argument.
     */
    private static Object getIvValue(Object ivs, Object stat) throws ReflectiveOperationException {
        for (String methodName : new String[] {"get", "getOrDefault"}) {
            for (Method method : ivs.getClass().getMethods()) {
                if (!method.getName().equals(methodName)) {
                    continue;
                }
                if (method.getParameterCount() == 1 && canAccept(method.getParameterTypes()[0], stat)) {
                    return method.invoke(ivs, stat);
                }
                // Fallback for maps that take a default value.
                if (method.getParameterCount() == 2 && canAccept(method.getParameterTypes()[0], stat)) {
                    return method.invoke(ivs, stat, 0);
                }
            }
        }
        throw new NoSuchMethodException("Could not read IV value from " + ivs.getClass().getName());
    }

    /**
     * Uses the first public two-parameter set method, then put, whose first parameter accepts the
     * stat and whose second is int, Integer or a Number type; the int is boxed for the reflective
     * call. Throwing when none fits abandons the event.
     */
    private static void setIvValue(Object ivs, Object stat, int value) throws ReflectiveOperationException {
        for (String methodName : new String[] {"set", "put"}) {
            for (Method method : ivs.getClass().getMethods()) {
                if (!method.getName().equals(methodName) || method.getParameterCount() != 2) {
                    continue;
                }
                Class<?>[] parameterTypes = method.getParameterTypes();
                if (canAccept(parameterTypes[0], stat) && isIntLike(parameterTypes[1])) {
                    method.invoke(ivs, stat, value);
                    return;
                }
            }
        }
        throw new NoSuchMethodException("Could not write IV value on " + ivs.getClass().getName());
    }

    /**
     * Truncates any Number with intValue, e.g. 31.0 becomes 31; anything else, null included,
     * gives null.
     */
    private static Integer numberToInt(Object value) {
        return value instanceof Number ? ((Number) value).intValue() : null;
    }

    /**
     * A null value never matches, so null stats are never passed to a reflective call.
     */
    private static boolean canAccept(Class<?> type, Object value) {
        return value != null && (type.isInstance(value) || type.isAssignableFrom(value.getClass()));
    }

    /**
     * Accepts the primitive int, its wrapper, or any Number subtype.
     */
    private static boolean isIntLike(Class<?> type) {
        return type == int.class || type == Integer.class || Number.class.isAssignableFrom(type);
    }

    /**
     * Produces a lowercase identity for comparing stats from different sources: the first non-null
     * result of name, getShowdownId or getIdentifier, else the object's string form. Null gives an
     * empty string.
     */
    private static String statKey(Object stat) {
        if (stat == null) {
            return "";
        }
        for (String name : new String[] {"name", "getShowdownId", "getIdentifier"}) {
            try {
                Object value = invokeNoArg(stat, name);
                if (value != null) {
                    return String.valueOf(value).toLowerCase(Locale.ROOT);
                }
            } catch (ReflectiveOperationException ignored) {
                // Try the next accessor.
            }
        }
        return String.valueOf(stat).toLowerCase(Locale.ROOT);
    }

    /**
     * Compares statKeys rather than objects, so the same stat reached through two names is only
     * listed once.
     */
    private static boolean containsEquivalentStat(Iterable<Object> stats, Object stat) {
        String key = statKey(stat);
        for (Object existing : stats) {
            if (Objects.equals(statKey(existing), key)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Joins the item's string form and the result of every available identifier accessor, each
     * after a space, into one lowercase string; callers test substrings of it, so a match in any
     * one accessor's text is enough.
     */
    private static String normalizedItemKey(Object item) {
        if (item == null) {
            return "";
        }

        StringBuilder value = new StringBuilder();
        appendNormalized(value, item);
        for (String methodName : new String[] {
                "getTranslationKey",
                "getTranslationKey$common",
                "getDescriptionId",
                "method_7848",
                "toString"
        }) {
            try {
                appendNormalized(value, invokeNoArg(item, methodName));
            } catch (ReflectiveOperationException ignored) {
                // Try next humanized identifier.
            }
        }
        return value.toString().toLowerCase(Locale.ROOT);
    }

    /**
     * Null results add nothing, so absent or empty accessors leave the key unchanged.
     */
    private static void appendNormalized(StringBuilder builder, Object value) {
        if (value != null) {
            builder.append(' ').append(String.valueOf(value).toLowerCase(Locale.ROOT));
        }
    }

    /**
     * Equal objects match directly; otherwise the two combined key strings match when equal or
     * when either contains the other.
     */
    private static boolean sameItem(Object itemOrStack, Object knownItem) {
        if (itemOrStack == null || knownItem == null) {
            return false;
        }
        if (itemOrStack == knownItem || itemOrStack.equals(knownItem)) {
            return true;
        }
        String first = normalizedItemKey(itemOrStack);
        String second = normalizedItemKey(knownItem);
        return first.equals(second) || first.contains(second) || second.contains(first);
    }

    /**
     * Any failure, including a missing field or an access error, returns null instead of throwing.
     */
    private static Object getStaticFieldOrNull(Class<?> type, String fieldName) {
        try {
            return type.getField(fieldName).get(null);
        } catch (Throwable ignored) {
            return null;
        }
    }

    /**
     * Tries in order a two-parameter subscribe taking the LOWEST priority and a Consumer, a
     * one-parameter subscribe taking a Consumer, then any one-parameter subscribe taking an
     * interface, bridged by a proxy. The first match registers and returns; if none matches, it
     * throws.
     */
    private static void subscribe(Object event, Consumer<Object> listener) throws ReflectiveOperationException {
        Object lowest = getLowestPriority();
        if (lowest != null) {
            for (Method method : event.getClass().getMethods()) {
                if (!method.getName().equals("subscribe") || method.getParameterCount() != 2) {
                    continue;
                }
                Class<?>[] types = method.getParameterTypes();
                // The second check accepts Consumer itself or any supertype of it, such as Object.
                if (canAccept(types[0], lowest) && (types[1] == Consumer.class || types[1].isAssignableFrom(Consumer.class))) {
                    method.invoke(event, lowest, listener);
                    return;
                }
            }
        }

        for (Method method : event.getClass().getMethods()) {
            if (!method.getName().equals("subscribe") || method.getParameterCount() != 1) {
                continue;
            }
            Class<?> type = method.getParameterTypes()[0];
            if (type == Consumer.class || type.isAssignableFrom(Consumer.class)) {
                method.invoke(event, listener);
                return;
            }
        }

        for (Method method : event.getClass().getMethods()) {
            if (!method.getName().equals("subscribe") || method.getParameterCount() != 1) {
                continue;
            }
            Class<?> type = method.getParameterTypes()[0];
            // The proxy forwards the first argument of any accept or invoke call to the listener,
            // so a callback interface using either method name works.
            if (type.isInterface()) {
                Object proxy = Proxy.newProxyInstance(
                        PokeMMOIvBreeding.class.getClassLoader(),
                        new Class<?>[] {type},
                        (instance, invokedMethod, args) -> {
                            String name = invokedMethod.getName();
                            if (("accept".equals(name) || "invoke".equals(name)) && args != null && args.length >= 1) {
                                listener.accept(args[0]);
                                return null;
                            }
                            if ("toString".equals(name)) {
                                return "PokeMMO IV Breeding listener";
                            }
                            if ("hashCode".equals(name)) {
                                // Identity-based hashing and equality keep the proxy's hashCode
                                // and equals consistent with each other.
                                return System.identityHashCode(instance);
                            }
                            if ("equals".equals(name)) {
                                return instance == args[0];
                            }
                            // Any other method returns null.
                            return null;
                        }
                );
                method.invoke(event, proxy);
                return;
            }
        }

        throw new NoSuchMethodException(event.getClass().getName() + ".subscribe(...)");
    }

    /**
     * Returns null when the Priority class or its LOWEST field is missing, which makes subscribe
     * go straight to the one-parameter forms.
     */
    private static Object getLowestPriority() {
        try {
            Class<?> priority = Class.forName("com.cobblemon.mod.common.api.Priority");
            return getStaticFieldOrNull(priority, "LOWEST");
        } catch (Throwable ignored) {
            return null;
        }
    }

    /**
     * Only public methods, inherited ones included, are found; an absent name throws
     * NoSuchMethodException, which callers catch to try their next name.
     */
    private static Object invokeNoArg(Object target, String methodName) throws ReflectiveOperationException {
        Method method = target.getClass().getMethod(methodName);
        return method.invoke(target);
    }

    /**
     * Takes the first public one-parameter method of that name without checking the argument's
     * type against it.
     */
    private static void invokeOneArg(Object target, String methodName, Object arg) throws ReflectiveOperationException {
        for (Method method : target.getClass().getMethods()) {
            if (method.getName().equals(methodName) && method.getParameterCount() == 1) {
                method.invoke(target, arg);
                return;
            }
        }
        throw new NoSuchMethodException(methodName);
    }

    /**
     * Copies an Iterable or any array, primitive arrays included, into a new list; null or any
     * other type throws IllegalArgumentException.
     */
    private static List<Object> iterableToList(Object value) {
        List<Object> result = new ArrayList<>();
        if (value instanceof Iterable<?>) {
            for (Object element : (Iterable<?>) value) {
                result.add(element);
            }
            return result;
        }
        if (value != null && value.getClass().isArray()) {
            int length = java.lang.reflect.Array.getLength(value);
            for (int i = 0; i < length; i++) {
                result.add(java.lang.reflect.Array.get(value, i));
            }
            return result;
        }
        throw new IllegalArgumentException("Not iterable: " + value);
    }

    /**
     * Fisher–Yates shuffle: working from the end, each position i swaps with a random index from 0
     * to i inclusive, so every order is equally likely. A five-element list gets four swaps.
     */
    private static void shuffle(List<Object> values) {
        for (int i = values.size() - 1; i > 0; i--) {
            int swapIndex = ThreadLocalRandom.current().nextInt(i + 1);
            Object tmp = values.get(i);
            values.set(i, values.get(swapIndex));
            values.set(swapIndex, tmp);
        }
    }

    /**
     * One Power item's promise: the stat it fixes, the holder's IV for that stat read during
     * collection, and which parent, "father" or "mother", supplied it.
     */
    private static final class PowerGuarantee {
        final Object stat;
        final int value;
        final String holder;

        PowerGuarantee(Object stat, int value, String holder) {
            this.stat = stat;
            this.value = value;
            this.holder = holder;
        }
    }
}

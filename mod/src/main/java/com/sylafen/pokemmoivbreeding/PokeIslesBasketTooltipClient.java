/*
 * Replaces the client tooltip of three breeding basket items with fixed English text. At client
 * start it builds a dynamic proxy of Fabric's ItemTooltipCallback and registers it on that
 * callback's EVENT, all through reflection. Each getTooltip call resolves the stack's item key and
 * picks the matching BasketTooltip by substring. It then removes any line whose plain text is in
 * OWNED_TOOLTIP_LINES and appends the short lines in gray, or the detailed lines while Shift is
 * held. Failed reflective lookups fall back quietly instead of throwing.
 */
package com.sylafen.pokemmoivbreeding;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import net.fabricmc.api.ClientModInitializer;

public final class PokeIslesBasketTooltipClient implements ClientModInitializer {
	/**
	 * The first array is shown by default; the second replaces it while Shift is held.
	 */
	private static final BasketTooltip EGG_BASKET = new BasketTooltip(
			new String[] {
					"Balanced basket breeding for steady Egg output.",
					"4h cycle | 1 Egg | Improved Shiny odds.",
					"Hold Shift for IV, Shiny, and toggle details."
			},
			new String[] {
					"Cycle: 1 Egg every 4 hours.",
					"Shiny: ×4 different OT; ×4 per Shiny parent.",
					"IVs: Power Item locks its linked stat from that parent.",
					"Destiny Knot inherits 5 parent IVs; stacks with Power Items.",
					"Only Pokemon with Allowed to Breed enabled can be selected.",
					"Basket-only mechanics; pasture blocks are unaffected."
			}
	);

	private static final BasketTooltip HYPER_BASKET = new BasketTooltip(
			new String[] {
					"Faster basket breeding with stronger Shiny odds.",
					"2h cycle | 1 Egg | ×1.25 base Shiny boost.",
					"Hold Shift for IV, Shiny, and toggle details."
			},
			new String[] {
					"Cycle: 1 Egg every 2 hours.",
					"Shiny: ×1.25 base; ×5 different OT; ×5 per Shiny parent.",
					"IVs: Power Item locks its linked stat from that parent.",
					"Destiny Knot inherits 5 parent IVs; stacks with Power Items.",
					"Only Pokemon with Allowed to Breed enabled can be selected.",
					"Basket-only mechanics; pasture blocks are unaffected."
			}
	);

	private static final BasketTooltip MASTER_BASKET = new BasketTooltip(
			new String[] {
					"Fastest basket breeding with maximum Shiny odds.",
					"1h cycle | 1 Egg | ×1.5 base Shiny boost.",
					"Hold Shift for IV, Shiny, and toggle details."
			},
			new String[] {
					"Cycle: 1 Egg every hour.",
					"Shiny: ×1.5 base; ×6 different OT; ×6 per Shiny parent.",
					"IVs: Power Item locks its linked stat from that parent.",
					"Destiny Knot inherits 5 parent IVs; stacks with Power Items.",
					"Only Pokemon with Allowed to Breed enabled can be selected.",
					"Basket-only mechanics; pasture blocks are unaffected."
			}
	);

	/**
	 * Must stay declared after the three tooltips. Static fields initialize in text order and
	 * ownedLines() reads their arrays, so moving this field up would hit null during class
	 * initialization.
	 */
	private static final Set<String> OWNED_TOOLTIP_LINES = ownedLines();

	@Override
	public void onInitializeClient() {
		try {
			// Registered reflectively so the mod loads even without the Fabric API tooltip event
			Class<?> itemTooltipCallbackClass = Class.forName("net.fabricmc.fabric.api.client.item.v1.ItemTooltipCallback");
			// EVENT is a static field, hence the null receiver.
			Object event = itemTooltipCallbackClass.getField("EVENT").get(null);
			Object callback = Proxy.newProxyInstance(
					itemTooltipCallbackClass.getClassLoader(),
					new Class<?>[] { itemTooltipCallbackClass },
					tooltipInvocationHandler()
			);
			Class<?> eventClass = Class.forName("net.fabricmc.fabric.api.event.Event");
			// Looked up with an Object parameter because the generic register method takes its
			// listener as Object after erasure.
			eventClass.getMethod("register", Object.class).invoke(event, callback);
			System.out.println("[Poke Isles Breeding Enhancements] Loaded basket tooltip override.");
		} catch (Throwable throwable) {
			System.err.println("[Poke Isles Breeding Enhancements] Failed to initialize basket tooltip override.");
			throwable.printStackTrace();
		}
	}

	private static InvocationHandler tooltipInvocationHandler() {
		return (proxy, method, args) -> {
			String methodName = method.getName();

			// Only tooltip calls with four or more arguments are handled; returning null fits the
			// callback's void result.
			if ("getTooltip".equals(methodName) && args != null && args.length >= 4) {
				handleTooltip(args);
				return null;
			}

			if ("toString".equals(methodName)) {
				return "Poke Isles basket tooltip override";
			}

			if ("hashCode".equals(methodName)) {
				// Object methods get identity semantics, so the proxy behaves like a plain object
				// when hashed or compared.
				return System.identityHashCode(proxy);
			}

			if ("equals".equals(methodName)) {
				// True only for the very same proxy; a null args array is compared as null.
				return proxy == (args == null ? null : args[0]);
			}

			return null;
		};
	}

	@SuppressWarnings("unchecked")
	private static void handleTooltip(Object[] args) {
		// The stack is assumed to be the first argument, while the tooltip list is whichever List
		// comes first among all arguments.
		Object stack = args[0];
		List<Object> tooltip = null;

		for (Object value : args) {
			if (value instanceof List<?>) {
				tooltip = (List<Object>) value;
				break;
			}
		}

		if (tooltip == null) {
			return;
		}

		BasketTooltip basketTooltip = tooltipFor(stackItemKey(stack));
		if (basketTooltip == null) {
			return;
		}

		// Owned lines are removed before the new ones are added. A tooltip built twice, or one
		// already carrying older basket text, therefore ends up with a single set of these lines.
		removeOwnedTooltipLines(tooltip);

		String[] lines = hasShiftDown() ? basketTooltip.shiftLines : basketTooltip.normalLines;
		for (String line : lines) {
			tooltip.add(grayText(line));
		}
	}

	private static BasketTooltip tooltipFor(String key) {
		// Matching is by substring on the lowercased key, and the unqualified names also catch ids
		// in other namespaces. egg_basket is tested first, and neither of the other two names
		// contains it.
		if (key.contains("cobblemon_breeding_api:egg_basket") || key.contains("egg_basket")) {
			return EGG_BASKET;
		}
		if (key.contains("pokeisles_breeding:hyper_breeding_basket") || key.contains("hyper_breeding_basket")) {
			return HYPER_BASKET;
		}
		if (key.contains("pokeisles_breeding:master_breeding_basket") || key.contains("master_breeding_basket")) {
			return MASTER_BASKET;
		}
		return null;
	}

	/**
	 * Only lines whose plain text exactly equals an owned line are dropped; all other lines stay
	 * in place.
	 */
	private static void removeOwnedTooltipLines(List<Object> tooltip) {
		Iterator<Object> iterator = tooltip.iterator();
		while (iterator.hasNext()) {
			String line = textString(iterator.next());
			if (OWNED_TOOLTIP_LINES.contains(line)) {
				iterator.remove();
			}
		}
	}

	/**
	 * Finds the styling method by name and by whether it accepts the gray formatting value. If
	 * none fits or reflection fails, the unstyled component is returned.
	 */
	private static Object grayText(String text) {
		Object component = literalText(text);
		try {
			Class<?> chatFormattingClass = Class.forName("net.minecraft.class_124");
			Object gray = chatFormattingClass.getField("field_1080").get(null);
			for (Method method : component.getClass().getMethods()) {
				if ("method_27692".equals(method.getName())
						&& method.getParameterCount() == 1
						&& method.getParameterTypes()[0].isInstance(gray)) {
					return method.invoke(component, gray);
				}
			}
		} catch (Throwable ignored) {
		}
		return component;
	}

	/**
	 * Builds a literal text component through its static factory; on failure the raw String itself
	 * is returned.
	 */
	private static Object literalText(String text) {
		try {
			Class<?> componentClass = Class.forName("net.minecraft.class_2561");
			return componentClass.getMethod("method_43470", String.class).invoke(null, text);
		} catch (Throwable ignored) {
			return text;
		}
	}

	/**
	 * Null yields an empty string, which matches no owned line. Otherwise getString is tried
	 * first, then method_10851, then toString.
	 */
	private static String textString(Object text) {
		if (text == null) {
			return "";
		}

		for (String methodName : new String[] { "getString", "method_10851" }) {
			try {
				Object value = text.getClass().getMethod(methodName).invoke(text);
				if (value != null) {
					return value.toString();
				}
			} catch (Throwable ignored) {
			}
		}

		return text.toString();
	}

	/**
	 * Reads the Shift state through a static no-argument method. Any failure or non-Boolean result
	 * counts as not held, which gives the short lines.
	 */
	private static boolean hasShiftDown() {
		try {
			Class<?> screenClass = Class.forName("net.minecraft.class_437");
			Object result = screenClass.getMethod("method_25442").invoke(null);
			return result instanceof Boolean && (Boolean) result;
		} catch (Throwable ignored) {
			return false;
		}
	}

	/**
	 * The key is the registry id when one is found, such as
	 * pokeisles_breeding:master_breeding_basket. Otherwise it is the lowercased text of the item
	 * and the stack, or of the stack alone when no item can be read.
	 */
	private static String stackItemKey(Object stack) {
		Object item = null;
		for (String methodName : new String[] { "getItem", "method_7909" }) {
			try {
				item = stack.getClass().getMethod(methodName).invoke(stack);
				if (item != null) {
					break;
				}
			} catch (Throwable ignored) {
			}
		}

		if (item == null) {
			return normalized(stack);
		}

		String id = registryId(item);
		if (!id.isEmpty()) {
			return id;
		}

		return normalized(item) + " " + normalized(stack);
	}

	/**
	 * Scans the item registry's public methods for a one-argument method that accepts the item and
	 * returns an identifier, and uses the first such result. An empty string tells stackItemKey
	 * that no id was found.
	 */
	private static String registryId(Object item) {
		try {
			Class<?> registriesClass = Class.forName("net.minecraft.class_7923");
			Object itemRegistry = registriesClass.getField("field_41178").get(null);
			Class<?> identifierClass = Class.forName("net.minecraft.class_2960");
			for (Method method : itemRegistry.getClass().getMethods()) {
				if (method.getParameterCount() == 1 && method.getParameterTypes()[0].isInstance(item)) {
					Object id = method.invoke(itemRegistry, item);
					if (identifierClass.isInstance(id)) {
						return id.toString().toLowerCase(Locale.ROOT);
					}
				}
			}
		} catch (Throwable ignored) {
		}
		return "";
	}

	private static String normalized(Object value) {
		return String.valueOf(value).toLowerCase(Locale.ROOT);
	}

	/**
	 * Collects older wording plus every line of the three tooltips. The LinkedHashSet keeps
	 * insertion order and drops repeats, such as the lines shared by all baskets, and the returned
	 * set is read-only.
	 */
	private static Set<String> ownedLines() {
		LinkedHashSet<String> lines = new LinkedHashSet<>();
		Collections.addAll(lines,
				"A basket that promotes breeding. Eggs appear inside occasionally.",
				"A faster breeding basket with improved shiny breeding settings.",
				"The strongest breeding basket, with the fastest timer and best shiny breeding settings.",
				"Reliable breeding with standard Egg and improved Shiny rates.",
				"Faster breeding with further improved Shiny odds.",
				"Maximum breeding speed, Egg output, and Shiny odds.",
				"Hold Shift for breeding details.",
				"Produces 1 Egg every 4 hours.",
				"Produces 1 Egg every 2 hours.",
				"Produces 1 Egg every hour.",
				"Shiny boosts stack: ×4 for different Original Trainers and ×4 per Shiny parent.",
				"Shiny boosts stack: ×1.25 base, ×5 for different Original Trainers, and ×5 per Shiny parent.",
				"Shiny boosts stack: ×1.5 base, ×6 for different Original Trainers, and ×6 per Shiny parent.",
				"Power Items guarantee their linked IV; Destiny Knot inherits 5 IVs. They can be used together."
		);
		addLines(lines, EGG_BASKET);
		addLines(lines, HYPER_BASKET);
		addLines(lines, MASTER_BASKET);
		return Collections.unmodifiableSet(lines);
	}

	private static void addLines(Set<String> lines, BasketTooltip tooltip) {
		Collections.addAll(lines, tooltip.normalLines);
		Collections.addAll(lines, tooltip.shiftLines);
	}

	/**
	 * Pairs the short lines shown by default with the detailed lines shown while Shift is held;
	 * both arrays are kept by reference.
	 */
	private static final class BasketTooltip {
		final String[] normalLines;
		final String[] shiftLines;

		BasketTooltip(String[] normalLines, String[] shiftLines) {
			this.normalLines = normalLines;
			this.shiftLines = shiftLines;
		}
	}
}

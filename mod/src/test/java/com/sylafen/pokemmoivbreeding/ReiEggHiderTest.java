/*
 * Checks that the REI integration hides the breeding egg. The entry registry must list only the
 * three baskets from the two breeding namespaces. The rei_client plugin's registerDisplays must
 * drop every display that has the egg as input or output.
 */
package com.sylafen.pokemmoivbreeding;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.io.IOException;
import java.util.List;
import me.shedaniel.rei.api.client.plugins.REIClientPlugin;
import me.shedaniel.rei.api.client.registry.display.DisplayRegistry;
import me.shedaniel.rei.api.common.display.Display;
import net.minecraft.class_1799;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.Game;
import standin.Loader;

/** REI egg hiding and its predicate. */
class ReiEggHiderTest {
    private static final String EGG = "cobblemon_breeding_api:pokemon_egg";

    @BeforeAll
    static void start() throws IOException {
        // With null, the default configuration is used.
        Fixture.start(null);
    }

    private static class_1799 stack(String id) {
        return new class_1799(Game.item(id), 1);
    }

    @Test
    void eggIsRemovedFromReiEntriesAndOtherItemsStay() {
        // The egg item exists, so its absence from the REI entries below comes from hiding it.
        assertNotNull(Game.item(EGG));
        // Filtering to the two namespaces makes the test ignore all other entries; the expected
        // list also fixes their order.
        List<String> ids = Loader.reiEntryRegistry().getEntryStacks().stream().map(entry -> entry.getIdentifier().toString())
                .filter(id -> id.startsWith("cobblemon_breeding_api:") || id.startsWith("pokeisles_breeding:")).toList();
        assertEquals(List.of("cobblemon_breeding_api:egg_basket", "pokeisles_breeding:hyper_breeding_basket",
                "pokeisles_breeding:master_breeding_basket"), ids);
    }

    @Test
    void displaysWithTheEggAsInputOrOutputAreRemoved() {
        class_1799 egg = stack(EGG), basket = stack("cobblemon_breeding_api:egg_basket");
        DisplayRegistry displays = new DisplayRegistry();
        Display withoutEgg = Display.of(List.of(basket), List.of(stack("pokeisles_breeding:hyper_breeding_basket")));
        // Three displays: the egg as input, no egg at all, and the egg as output.
        displays.add(Display.of(List.of(egg), List.of(basket)));
        displays.add(withoutEgg);
        displays.add(Display.of(List.of(basket), List.of(egg)));
        ((REIClientPlugin) Loader.entrypoints("rei_client").getFirst()).registerDisplays(displays);
        // Only the display without the egg remains.
        assertEquals(List.of(withoutEgg), displays.getDisplays());
    }
}

/*
 * Checks basket item tooltips in two ways. Game.tooltip builds a tooltip from scratch with Shift
 * up or down. ItemTooltipCallback rewrites a list that already holds older basket lines. The Shift
 * state is static on class_437, so releaseShift clears it after every test, even one that fails
 * halfway through its loop.
 */
package com.sylafen.pokemmoivbreeding;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import net.fabricmc.fabric.api.client.item.v1.ItemTooltipCallback;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_2561;
import net.minecraft.class_437;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.Game;

/** The basket tooltips (Shift for the detailed lines) and the tooltip line replacement. */
class BasketTooltipTest {
    @BeforeAll
    static void start() throws IOException {
        // With null, Fixture.start deletes both config files, so every basket uses its default
        // cycle.
        Fixture.start(null);
    }

    @AfterEach
    void releaseShift() {
        // Runs even after a failed assertion, so a later test never starts with Shift held.
        class_437.setShiftDown(false);
    }

    private static class_1799 stack(String id) {
        return new class_1799(Game.item(id), 1);
    }

    @Test
    void eachBasketShowsItsOwnShortLinesOrItsDetailedLinesWithShift() {
        // Each row holds the item id, the display name, the first line shown without Shift and the
        // first line shown with Shift.
        String[][] baskets = {
            {"cobblemon_breeding_api:egg_basket", "Egg Basket", "Balanced basket breeding for steady Egg output.", "Cycle: 1 Egg every 4 hours."},
            {"pokeisles_breeding:hyper_breeding_basket", "Hyper Breeding Basket", "Faster basket breeding with stronger Shiny odds.", "Cycle: 1 Egg every 2 hours."},
            {"pokeisles_breeding:master_breeding_basket", "Master Breeding Basket", "Fastest basket breeding with maximum Shiny odds.", "Cycle: 1 Egg every hour."}};
        for (String[] basket : baskets) {
            // the basket block's own translated line is gone: name plus 3 short or 6 detailed lines
            List<String> lines = Game.tooltip(stack(basket[0]));
            assertEquals(List.of(basket[1], basket[2]), lines.subList(0, 2));
            // Four lines in all: the name, the short line and two more.
            assertEquals(4, lines.size(), lines::toString);
            class_437.setShiftDown(true);
            lines = Game.tooltip(stack(basket[0]));
            assertEquals(List.of(basket[1], basket[3]), lines.subList(0, 2));
            // With Shift the list grows to seven lines, and the second line changes to the cycle
            // description.
            assertEquals(7, lines.size(), lines::toString);
            // Reset inside the loop so that the next basket is checked unshifted first.
            class_437.setShiftDown(false);
        }
    }

    @Test
    void olderBasketLinesAreReplacedOnceAndOtherLinesKept() {
        // This list imitates a tooltip holding older basket text next to an unrelated line
        // ("Enchanted").
        List<class_2561> lines = new ArrayList<>();
        for (String line : new String[] {"Hyper Breeding Basket", "Hold Shift for breeding details.", "Produces 1 Egg every 2 hours.", "Enchanted"}) {
            lines.add(class_2561.method_43470(line));
        }
        // The callback fires twice on the same list, to prove that a second pass neither
        // duplicates nor removes the replacement lines.
        for (int call = 0; call < 2; call++) {
            ItemTooltipCallback.EVENT.invoker().getTooltip(stack("pokeisles_breeding:hyper_breeding_basket"), class_1792.class_9635.DEFAULT, class_1836.BASIC, lines);
        }
        // The name and "Enchanted" stay in their places, the two older basket lines are removed,
        // and three new lines are appended at the end.
        assertEquals(List.of("Hyper Breeding Basket", "Enchanted", "Faster basket breeding with stronger Shiny odds.",
                "2h cycle | 1 Egg | ×1.25 base Shiny boost.", "Hold Shift for IV, Shiny, and toggle details."), Game.strings(lines));
    }
}

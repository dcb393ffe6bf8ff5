/*
 * Checks the IV inheritance handlers on BreedingFactory.POKEMON_IV_CHOICE_POST. Every post starts
 * from the sentinel IVs, so any stat no handler wrote still reads 7. inherit adds a LOW-priority
 * handler that copies the current result into pokeMmo and then resets it. One post thus gives two
 * arrays, and each test checks both arrays against the same rule. The last test adds no snapshot
 * and shows that the power-item value outlasts a NORMAL subscriber.
 */
package com.sylafen.pokemmoivbreeding;

import static com.sylafen.pokemmoivbreeding.Fixture.post;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cobblemon.mod.common.CobblemonItems;
import com.cobblemon.mod.common.api.Priority;
import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.api.pokemon.stats.Stats;
import com.cobblemon.mod.common.pokemon.IVs;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.solroro.cobblemon.breeding.api.common.BreedingFactory;
import com.solroro.cobblemon.breeding.api.common.events.egg.PokemonEggPostIVChoiceEvent;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The two IV breeding rule sets: PokeMMO's result is taken at LOW, then reset so what is left is IvFix's. */
class IvBreedingTest {
    /**
     * No parent IV in these tests is 7, so a 7 in a child can only mean that no handler set that
     * stat.
     */
    private static final String SENTINEL = "7/7/7/7/7/7";
    /**
     * Static because the handler lambda assigns it, and a lambda cannot assign a local variable.
     */
    private static String pokeMmo;

    @BeforeAll
    static void start() throws IOException {
        Fixture.start(null);
    }

    private static Pokemon parent(String gender, String ivs, class_1792 held) {
        // A null held item becomes the empty stack rather than a null stack.
        return Pokemon.of("pikachu gender=" + gender + " ivs=" + ivs).setHeldItem(held == null ? class_1799.field_8037 : new class_1799(held, 1));
    }

    private static PokemonEggPostIVChoiceEvent postIvs(Pokemon father, Pokemon mother) {
        // The event starts with the sentinel result IVs and lists both parents.
        return post(BreedingFactory.POKEMON_IV_CHOICE_POST, new PokemonEggPostIVChoiceEvent(null, new PokemonProperties(),
                father, mother, List.of(father, mother), IVs.parse(SENTINEL)));
    }

    /** {PokeMMO's IVs, IvFix's IVs}, each handler starting from the sentinel IVs. */
    private static List<int[]> inherit(Pokemon father, Pokemon mother) {
        // The snapshot holds the result of the handlers that run before LOW. The reset then makes
        // the final result depend only on the handlers after it.
        Function1<PokemonEggPostIVChoiceEvent, Unit> snapshotAndReset = e -> {
            pokeMmo = e.getResultIVs().toString();
            e.setResultIVs(IVs.parse(SENTINEL));
            return Unit.INSTANCE;
        };
        BreedingFactory.POKEMON_IV_CHOICE_POST.subscribe(Priority.LOW, snapshotAndReset);
        try {
            String ivFix = postIvs(father, mother).getResultIVs().toString();
            return List.of(values(pokeMmo), values(ivFix));
        } finally {
            // Unsubscribing in finally keeps later posts from being snapshotted and reset.
            BreedingFactory.POKEMON_IV_CHOICE_POST.unsubscribe(snapshotAndReset);
        }
    }

    private static int[] values(String ivs) {
        // IVs.toString joins the six values with "/", which is split back here.
        return Arrays.stream(ivs.split("/")).mapToInt(Integer::parseInt).toArray();
    }

    /** Counts the stats holding a parent's IV; every other stat must still hold the sentinel. */
    private static int fromParents(int[] child, Pokemon father, Pokemon mother) {
        int[] f = values(father.getIvs().toString()), m = values(mother.getIvs().toString());
        int count = 0;
        for (int i = 0; i < 6; i++) {
            // A stat counts when it matches either parent; any other stat fails unless it is still
            // the sentinel.
            if (child[i] == f[i] || child[i] == m[i]) count++;
            else assertEquals(7, child[i]);
        }
        return count;
    }

    @Test
    void ivsBothParentsShareAreInherited() {
        // Only HP (10), Defense (12) and Special Defense (14) are equal in both parents, so the
        // other three stay 7.
        for (int[] child : inherit(parent("male", "10/11/12/13/14/15", null), parent("female", "10/20/12/22/14/24", null))) {
            assertEquals("[10, 7, 12, 7, 14, 7]", Arrays.toString(child));
        }
    }

    @Test
    void destinyKnotPassesFiveIvs() {
        Pokemon father = parent("male", "1/2/3/4/5/6", null), mother = parent("female", "11/12/13/14/15/16", CobblemonItems.DESTINY_KNOT);
        for (int[] child : inherit(father, mother)) {
            // Destiny Knot: five stats come from a parent, and the sixth stays 7.
            assertEquals(5, fromParents(child, father, mother));
        }
    }

    @Test
    void destinyKnotWithOnePowerItemPassesTheOtherFiveAndLocksTheItemsStat() {
        Pokemon father = parent("male", "1/2/3/4/5/6", CobblemonItems.POWER_WEIGHT), mother = parent("female", "11/12/13/14/15/16", CobblemonItems.DESTINY_KNOT);
        for (int[] child : inherit(father, mother)) {
            // Power Weight locks HP to its holder's 1, and the knot fills the other five, so all
            // six come from the parents.
            assertEquals(1, child[0]);
            assertEquals(6, fromParents(child, father, mother));
        }
    }

    @Test
    void twoPowerItemsLockBothStatsFromTheirHolders() {
        for (int[] child : inherit(parent("male", "1/2/3/4/5/6", CobblemonItems.POWER_WEIGHT), parent("female", "11/12/13/14/15/16", CobblemonItems.POWER_BRACER))) {
            // Power Weight gives HP from the father (1) and Power Bracer gives Attack from the
            // mother (12); nothing else is inherited.
            assertEquals("[1, 12, 7, 7, 7, 7]", Arrays.toString(child));
        }
    }

    @Test
    void samePowerItemOnBothParentsLocksOneParentsValue() {
        for (int[] child : inherit(parent("male", "1/2/3/4/5/6", CobblemonItems.POWER_ANKLET), parent("female", "11/12/13/14/15/16", CobblemonItems.POWER_ANKLET))) {
            // Both parents hold Power Anklet, so Speed comes from one of them (6 or 16) and the
            // first five stats stay 7.
            assertTrue(child[5] == 6 || child[5] == 16, "speed " + child[5]);
            assertEquals("[7, 7, 7, 7, 7]", Arrays.toString(Arrays.copyOf(child, 5)));
        }
    }

    @Test
    void powerItemIvOverridesALaterNormalSubscriberBecauseIvFixRunsLast() {
        // Sets HP to 0. The final HP of 1 shows that the power-item handler runs after NORMAL
        // priority.
        Function1<PokemonEggPostIVChoiceEvent, Unit> overwrite = e -> {
            e.getResultIVs().set(Stats.HP, 0);
            return Unit.INSTANCE;
        };
        BreedingFactory.POKEMON_IV_CHOICE_POST.subscribe(Priority.NORMAL, overwrite);
        try {
            IVs result = postIvs(parent("male", "1/2/3/4/5/6", CobblemonItems.POWER_WEIGHT), parent("female", "11/12/13/14/15/16", null)).getResultIVs();
            assertEquals(1, result.get(Stats.HP));
        } finally {
            // Removed in finally so that no other test sees HP forced to 0.
            BreedingFactory.POKEMON_IV_CHOICE_POST.unsubscribe(overwrite);
        }
    }
}

/*
 * Checks the lore that MoreCobblemonTweaks shows for breeding eggs. The egg helper writes a
 * properties string and a hatch time onto an egg stack. applyLore decides whether the stack gets
 * lore at all, and PokeIslesCobblemonBreedingApiEggLore.get builds an EnhancedEggLore whose
 * getters are compared with the properties. IVs are checked for both the "ivs=" slash form and the
 * "iv=" comma form.
 */
package com.sylafen.pokemmoivbreeding;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.solroro.cobblemon.breeding.api.common.items.PokemonEgg;
import com.sylafen.pokemmoivbreeding.integration.PokeIslesCobblemonBreedingApiEggLore;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import me.justahuman.more_cobblemon_tweaks.features.egg.EnhancedEggLore;
import net.minecraft.class_124;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_7417;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.Game;

/** The egg lore and its IV parsing: what the mod's lore decides, not how MoreCobblemonTweaks lays it out. */
class EggLoreTest {
    @BeforeAll
    static void start() throws IOException {
        // With null, the default configuration is used.
        Fixture.start(null);
    }

    private static class_1799 egg(String properties) {
        class_1799 egg = new class_1799(Game.item("cobblemon_breeding_api:pokemon_egg"), 1);
        egg.method_57379(PokemonEgg.POKEMON_PROPERTIES, properties);
        // The hatch progress arguments 2 and 5 expected below are derived from this 2500.
        egg.method_57379(PokemonEgg.TIME_TO_HATCH, 2500);
        return egg;
    }

    private static List<Integer> ivs(EnhancedEggLore lore) {
        // Same stat order as the ivs string: HP, Attack, Defense, Special Attack, Special Defense,
        // Speed.
        return List.of(lore.getHpIV(), lore.getAtkIV(), lore.getDefIV(), lore.getSpAtkIV(), lore.getSpDefIV(), lore.getSpeedIV());
    }

    @Test
    void breedingEggGivesItsDetailsAndKeepsOnlyItsFirstTooltipLine() {
        class_1799 egg = egg("species=meowth,form=Galar,gender=female,nature=cobblemon:docile,ability=toughclaws,"
                + "ivs=31/25/30/12/4/9,pokeball=cobblemon:great_ball,shiny=true");
        // The entrypoint registered the factory: MoreCobblemonTweaks gives lore to the egg, not to the basket.
        assertTrue(EnhancedEggLore.applyLore(egg, new ArrayList<>(egg.getTooltip())));
        // A basket stack gets no lore, so the factory only answers for egg stacks.
        assertFalse(EnhancedEggLore.applyLore(new class_1799(Game.item("cobblemon_breeding_api:egg_basket"), 1), new ArrayList<>()));

        EnhancedEggLore lore = PokeIslesCobblemonBreedingApiEggLore.get(egg);
        // The name and the progress line are translatable components, and the cast exposes their
        // keys and arguments.
        class_7417.Translatable name = (class_7417.Translatable) lore.getName(List.of()).method_10851();
        class_7417.Translatable progress = (class_7417.Translatable) lore.getHatchProgress(List.of()).getFirst().method_10851();
        // The name carries the species display name "Meowth" as its argument, and the progress
        // line carries two numbers.
        assertEquals(List.of("egg.cobbreeding.name", "Meowth", "egg.cobbreeding.hatch_progress", 2, 5), List.of(name.key(),
                ((class_2561) name.args()[0]).getString(), progress.key(), progress.args()[0], progress.args()[1]));
        // shiny=true gives a colour, the gender comes back upper-case, and the nature loses its
        // "cobblemon:" namespace.
        assertEquals(List.of(class_124.field_1054, "FEMALE", "docile", "toughclaws", "Galar", List.of(31, 25, 30, 12, 4, 9)),
                List.of(lore.getShinyColor(), lore.getGender(), lore.getNature(), lore.getAbility(), lore.getForm(), ivs(lore)));
        assertNotNull(lore.getPokeBall());

        List<class_2561> tooltip = new ArrayList<>(egg.getTooltip());
        // finalize cuts the tooltip back to its first line and drops the egg's other lines.
        lore.finalize(tooltip, List.of());
        assertEquals(List.of(egg.getTooltip().getFirst()), tooltip);
    }

    @Test
    void ivsAreReadFromTheParsedPropertiesOrElseFromTheRawString() {
        // three-digit values are invisible to the raw-string pass, so only the parsed IVs can fill these
        EnhancedEggLore parsed = PokeIslesCobblemonBreedingApiEggLore.get(egg("species=pikachu,ivs=031/020/015/000/031/005"));
        assertEquals(List.of(31, 20, 15, 0, 31, 5), ivs(parsed));
        // The comma-separated "iv=" key yields the same six values as the slash form.
        assertEquals(List.of(31, 20, 15, 0, 31, 5), ivs(PokeIslesCobblemonBreedingApiEggLore.get(egg("species=pikachu,iv=31,20,15,0,31,5"))));
        // a plain egg without a ball: no shiny colour and no ball line
        assertNull(parsed.getShinyColor());
        assertNull(parsed.getPokeBall());
    }
}

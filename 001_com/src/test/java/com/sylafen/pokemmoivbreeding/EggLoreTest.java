package com.sylafen.pokemmoivbreeding;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.solroro.cobblemon.breeding.api.common.items.PokemonEgg;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import me.justahuman.more_cobblemon_tweaks.features.egg.EnhancedEggLore;
import net.minecraft.class_124;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_5250;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.Game;

/** Job 22 and the lore's IV parsing. */
class EggLoreTest {
    @BeforeAll
    static void start() throws IOException {
        Fixture.start(null);
    }

    /** The egg's tooltip after the lore factories ran. */
    private static List<class_2561> lore(String properties) {
        class_1799 egg = new class_1799(Game.item("cobblemon_breeding_api:pokemon_egg"), 1);
        egg.method_57379(PokemonEgg.POKEMON_PROPERTIES, properties);
        egg.method_57379(PokemonEgg.TIME_TO_HATCH, 2500);
        List<class_2561> tooltip = new ArrayList<>(egg.getTooltip());
        assertTrue(EnhancedEggLore.applyLore(egg, tooltip));
        return tooltip;
    }

    @Test
    void breedingEggShowsItsDetailsInPlaceOfItsOwnLines() {
        List<class_2561> tooltip = lore("species=meowth,form=Galar,gender=female,nature=cobblemon:docile,ability=toughclaws,"
                + "ivs=31/25/30/12/4/9,pokeball=cobblemon:great_ball,shiny=true");
        assertEquals(List.of("Meowth Egg", "Gender: Female", "Hatches in 2 min 5 s", "Nature: Docile", "Ability: Toughclaws",
                "Form: Galar", "Ball: Great Ball", "IVs: HP 31 / Atk 25 / Def 30 / SpA 12 / SpD 4 / Spe 9"), Game.strings(tooltip));
        assertEquals(class_124.field_1054, ((class_5250) tooltip.getFirst()).getFormatting());
        assertFalse(EnhancedEggLore.applyLore(new class_1799(Game.item("cobblemon_breeding_api:egg_basket"), 1), new ArrayList<>()));
    }

    @Test
    void ivsAreReadFromTheParsedPropertiesOrElseFromTheRawString() {
        // three-digit values are invisible to the raw-string pass, so only the parsed IVs can fill this line
        assertEquals("IVs: HP 31 / Atk 20 / Def 15 / SpA 0 / SpD 31 / Spe 5", lore("species=pikachu,ivs=031/020/015/000/031/005").getLast().getString());
        assertEquals("IVs: HP 31 / Atk 20 / Def 15 / SpA 0 / SpD 31 / Spe 5", lore("species=pikachu,iv=31,20,15,0,31,5").getLast().getString());
    }
}

/*
 * Calls BreedingFactory directly for single eggs from one basket and checks how each egg attribute
 * is chosen. The attributes covered are species and form (from the baby table, the chosen parent
 * and special pairs), gender, nature with Everstone, ability fallback, IVs with power items and
 * Destiny Knot, inherited moves, ball and shininess. One basket from a started Game serves every
 * test. Settings held in static fields of BreedingFactory and BreedingGlobalVariables, and in the
 * Cobblemon config, are switched inside try blocks and reset in finally, so each test sees the
 * defaults the others rely on.
 */
package com.solroro.cobblemon.breeding.api.common;

import static com.solroro.cobblemon.breeding.api.TestWorld.*;
import static org.junit.jupiter.api.Assertions.*;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.CobblemonItems;
import com.cobblemon.mod.common.api.Priority;
import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.api.pokemon.stats.Stats;
import com.cobblemon.mod.common.pokemon.Gender;
import com.cobblemon.mod.common.pokemon.IVs;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.solroro.cobblemon.breeding.api.TestWorld;
import com.solroro.cobblemon.breeding.api.common.entities.EggBasketBlockEntity;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class EggRulesTest {
    static EggBasketBlockEntity basket;

    @BeforeAll
    static void setUp() throws Exception {
        basket = basket(start(null), new class_2338(0, 0, 0));
    }

    private static PokemonProperties egg(String father, String mother, Pokemon... others) {
        // Parents are built from property strings with no owner, and others join them in the group
        // list.
        return TestWorld.egg(basket, Pokemon.of(father), Pokemon.of(mother), others);
    }

    private static Pokemon holding(String properties, class_1792 item) {
        // The held item is a stack of one, as the Everstone, power item, Destiny Knot and Mirror
        // Herb checks need.
        return Pokemon.of(properties).setHeldItem(new class_1799(item, 1));
    }

    @Test
    void babyTableMapsEachChainToItsBaseWithFixedEntriesOnTop() {
        // The table is rebuilt before it is read.
        BreedingGlobalVariables.recreateAllBabies();
        Map<String, String> table = BreedingGlobalVariables.getAllBabySpeciesAndForms();
        // Keys and values are species;form strings. Every member of the Pikachu chain maps to
        // pichu;Normal, Persian maps to meowth;Normal, and Galar Meowth and Perrserker both map to
        // meowth;Galar.
        assertEquals(List.of("pichu;Normal", "pichu;Normal", "pichu;Normal", "meowth;Normal", "meowth;Galar", "meowth;Galar"),
                List.of(table.get("raichu;Normal"), table.get("pikachu;Normal"), table.get("pichu;Normal"),
                        table.get("persian;Normal"), table.get("meowth;Galar"), table.get("perrserker;Normal")));
        PokemonProperties egg = egg("perrserker gender=male", "perrserker gender=female");
        // So an egg from two Perrserker comes out as Galar Meowth carrying the galarian aspect.
        assertEquals(List.of("meowth", "Galar", Set.of("galarian")), List.of(egg.getSpecies(), egg.getForm(), egg.getAspects()));
    }

    /** The species of 40 eggs of one pair: a rule that picks one of two at random gives both but once in 10^11 runs. */
    private static Set<String> speciesBred(String father, String mother) {
        Set<String> species = new HashSet<>();
        // A HashSet keeps each distinct species once, so the result holds one or two names.
        for (int i = 0; i < 40; i++) species.add(egg(father, mother).getSpecies());
        return species;
    }

    @Test
    void eggSpeciesIsTheBaseOfTheChosenParentUnlessASpecialRuleApplies() {
        // The default source is the mother, so a Persian father and a Galar Meowth mother give
        // Galar Meowth.
        PokemonProperties galar = egg("persian gender=male", "meowth form=Galar gender=female");
        assertEquals(List.of("meowth", "Galar"), List.of(galar.getSpecies(), galar.getForm()));
        // With Ditto as one parent, the Pikachu side still decides the species.
        assertEquals("pichu", egg("ditto", "pikachu gender=female").getSpecies());
        // With the father as the source, the same pair gives Normal Meowth, and a Ditto father
        // still yields pichu from the Pikachu mother.
        BreedingFactory.eggSpeciesFrom = BreedingFactory.EGG_SPECIES_FROM_FATHER;
        try {
            assertEquals("Normal", egg("persian gender=male", "meowth form=Galar gender=female").getForm());
            assertEquals("pichu", egg("ditto", "pikachu gender=female").getSpecies());
        } finally {
            // Reset to the mother source that the other tests assume.
            BreedingFactory.eggSpeciesFrom = BreedingFactory.EGG_SPECIES_FROM_MOTHER;
        }
        // Two Manaphy yield a phione egg.
        assertEquals("phione", egg("manaphy", "manaphy").getSpecies());
        // Volbeat and Illumise can give either species, so both appear across 40 eggs.
        assertEquals(Set.of("volbeat", "illumise"), speciesBred("volbeat", "illumise"));

        // The override turns a pichu baby into magnemite, so a Pikachu and Raichu pair lays
        // magnemite until the entry is removed.
        BreedingGlobalVariables.overrideThisSpeciesWithThisBabyForm("pichu", "magnemite");
        try {
            assertEquals("magnemite", egg("pikachu gender=male", "raichu gender=female").getSpecies());
        } finally {
            BreedingGlobalVariables.getOverridesToSpeciesBaby().remove("pichu");
        }
        // Once Persian and Meowth are registered as gendered species, each egg picks one of the
        // two, so both appear across 40 eggs, and the form drops back to Normal.
        BreedingGlobalVariables.placeGenderedSpeciesInMap("persian", "meowth");
        try {
            assertEquals(Set.of("persian", "meowth"), speciesBred("persian gender=male", "meowth form=Galar gender=female"));
            assertEquals("Normal", egg("persian gender=male", "meowth form=Galar gender=female").getForm(),
                    "a gendered pair's baby is the chosen species' first form");
        } finally {
            // Both keys are removed in cleanup.
            BreedingGlobalVariables.getGenderedPokemonSpecies().remove("persian");
            BreedingGlobalVariables.getGenderedPokemonSpecies().remove("meowth");
        }
    }

    @Test
    void eggGenderFollowsTheSpeciesRatio() {
        // The expected gender comes from the egg's species: Nidoran♂ and Volbeat are male only,
        // Nidoran♀ and Illumise female only, and Magnemite genderless.
        for (PokemonProperties egg : List.of(egg("nidoranm", "nidoranf"), egg("volbeat", "illumise"), egg("magnemite", "magnemite"))) {
            Gender expected = switch (egg.getSpecies()) {
                case "nidoranm", "volbeat" -> Gender.MALE;
                case "nidoranf", "illumise" -> Gender.FEMALE;
                default -> Gender.GENDERLESS;
            };
            assertEquals(expected, egg.getGender(), egg.getSpecies());
        }
    }

    @Test
    void everstonePassesTheHoldersNature() {
        Pokemon father = holding("pikachu gender=male nature=adamant", CobblemonItems.EVERSTONE);
        Pokemon mother = holding("pikachu gender=female nature=modest", CobblemonItems.EVERSTONE);
        // Only the father holds his Everstone here, so his adamant passes; in the next line only
        // the mother holds one, so her modest passes.
        assertEquals("cobblemon:adamant", TestWorld.egg(basket, father, Pokemon.of("pikachu gender=female")).getNature());
        assertEquals("cobblemon:modest", TestWorld.egg(basket, Pokemon.of("pikachu gender=male"), mother).getNature());
        // Both now hold Everstones and share adamant, so the result does not depend on which stone
        // is used.
        mother.setNature(father.getNature());
        assertEquals("cobblemon:adamant", TestWorld.egg(basket, father, mother).getNature());
    }

    @Test
    void abilityFallsBackToACommonAbilityOfTheEggsForm() {
        // Both parents have limber, which pichu's form does not offer, so the egg takes static.
        assertEquals("static", egg("pikachu gender=male ability=limber", "pikachu gender=female ability=limber").getAbility());
    }

    @Test
    void ivsComeFromPowerItemsAndInheritedStatsWithDestinyKnotPassingFive() {
        // The parents' IV strings run HP to Speed, all 31 except the father's HP of 7 and the
        // mother's Speed of 9. Power Weight and Power Anklet must pass those values into the egg's
        // HP and Speed.
        IVs powered = postedIvs(holding("pikachu gender=male ivs=7/31/31/31/31/31", CobblemonItems.POWER_WEIGHT),
                holding("pikachu gender=female ivs=31/31/31/31/31/9", CobblemonItems.POWER_ANKLET));
        assertEquals(List.of(7, 9), List.of(powered.get(Stats.HP), powered.get(Stats.SPEED)));
        // With every parent IV at 20, Destiny Knot passing five means at least five of the six
        // permanent stats on the egg are 20; the sixth may take any value, including 20.
        IVs knotted = postedIvs(holding("pikachu gender=male ivs=20/20/20/20/20/20", CobblemonItems.DESTINY_KNOT),
                Pokemon.of("pikachu gender=female ivs=20/20/20/20/20/20"));
        assertTrue(Stats.Companion.getPERMANENT().stream().filter(stat -> knotted.get(stat) == 20).count() >= 5, knotted.toString());
    }

    // The breeding part's own IVs, seen before the enhancement subscribers rewrite them.
    private static IVs postedIvs(Pokemon father, Pokemon mother) {
        // A one-element array lets the lambda store its result, because captured locals must be
        // effectively final.
        String[] seen = new String[1];
        with(BreedingFactory.POKEMON_IV_CHOICE_POST, Priority.HIGHEST, e -> seen[0] = e.getResultIVs().toString(),
                () -> TestWorld.egg(basket, father, mother));
        // The IVs are copied as text when the handler runs and parsed back here; if the event
        // never fired, null reaches IVs.parse.
        return IVs.parse(seen[0]);
    }

    @Test
    void eggMovesAreLevelOneMovesPlusLearnableMovesOfParentsAndMirrorHerbHolders() {
        Pokemon father = Pokemon.of("pikachu gender=male moves=volttackle|thunderbolt|growl");
        Pokemon mother = Pokemon.of("pikachu gender=female moves=helpinghand|quickattack");
        Pokemon herb = holding("meowth gender=male moves=encore", CobblemonItems.MIRROR_HERB);
        Pokemon noHerb = Pokemon.of("meowth gender=female moves=protect");
        // The expected list starts with pichu's level-one moves, then volttackle and thunderbolt
        // from the father, helpinghand from the mother, and encore from the Mirror Herb holder.
        // protect, from the Meowth without a herb, is absent.
        assertEquals(List.of("thundershock", "charm", "volttackle", "thunderbolt", "helpinghand", "encore"),
                TestWorld.egg(basket, father, mother, herb, noHerb).getMoves());
        // With TM and tutor moves off, only volttackle comes from the parents, while encore still
        // comes through the herb; both flags are restored in finally.
        BreedingFactory.babyLearnsTMMoves = false;
        BreedingFactory.babyLearnsTutorMoves = false;
        try {
            assertEquals(List.of("thundershock", "charm", "volttackle", "encore"), TestWorld.egg(basket, father, mother, herb).getMoves());
        } finally {
            BreedingFactory.babyLearnsTMMoves = true;
            BreedingFactory.babyLearnsTutorMoves = true;
        }
    }

    @Test
    void eggBallIsTheChosenParentsElseTheOthersNeverMasterCherishOrADittos() {
        // The mother's ultra_ball is used. When her ball is master, the father's great_ball is
        // used instead; with cherish and master on both sides, the egg gets poke_ball. A Ditto
        // mother's ball is skipped in favour of the father's great_ball.
        assertEquals(List.of("ultra_ball", "great_ball", "poke_ball", "great_ball"), List.of(
                ball("pikachu gender=male pokeball=great_ball", "pikachu gender=female pokeball=ultra_ball"),
                ball("pikachu gender=male pokeball=great_ball", "pikachu gender=female pokeball=master_ball"),
                ball("pikachu gender=male pokeball=cherish_ball", "pikachu gender=female pokeball=master_ball"),
                ball("pikachu gender=male pokeball=great_ball", "ditto pokeball=ultra_ball")));
        // With the father as the source, the egg takes his great_ball, and a Ditto father's ball
        // is skipped in favour of the mother's ultra_ball.
        BreedingFactory.eggSpeciesFrom = BreedingFactory.EGG_SPECIES_FROM_FATHER;
        try {
            assertEquals(List.of("great_ball", "ultra_ball"), List.of(
                    ball("pikachu gender=male pokeball=great_ball", "pikachu gender=female pokeball=ultra_ball"),
                    ball("ditto pokeball=great_ball", "pikachu gender=female pokeball=ultra_ball")));
        } finally {
            BreedingFactory.eggSpeciesFrom = BreedingFactory.EGG_SPECIES_FROM_MOTHER;
        }
    }

    private static String ball(String father, String mother) {
        // The cobblemon: namespace is stripped so that expectations read as bare ball names.
        return egg(father, mother).getPokeball().replace("cobblemon:", "");
    }

    @Test
    void eggIsShinyByTheConfiguredOdds() {
        try {
            // A rate of 1 must make the egg shiny, while an infinite rate leaves it plain even
            // from two shiny parents.
            Cobblemon.config.setShinyRate(1F);
            assertTrue(egg("pikachu gender=male", "pikachu gender=female").getShiny());
            Cobblemon.config.setShinyRate(Float.POSITIVE_INFINITY);
            assertFalse(egg("pikachu gender=male shiny=true", "pikachu gender=female shiny=true").getShiny());
        } finally {
            // Restored in finally, because Cobblemon.config is global.
            Cobblemon.config.setShinyRate(8192F);
        }
    }
}

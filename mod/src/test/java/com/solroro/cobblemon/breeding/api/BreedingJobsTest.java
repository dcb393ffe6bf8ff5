/*
 * Drives the breeding mod end to end inside a new Game per test, with one config given to start
 * before all tests. It covers registration at start, the egg-laid sound packet, and placing,
 * using, breaking and saving the egg basket. It also covers breeding cycles and an egg's tooltip,
 * bar and hatching. Tests that flip the static BreedingGlobalVariables flags restore them in
 * finally blocks, because those globals outlive each Game.
 */
package com.solroro.cobblemon.breeding.api;

import static com.solroro.cobblemon.breeding.api.TestWorld.*;
import static org.junit.jupiter.api.Assertions.*;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.Priority;
import com.cobblemon.mod.common.api.events.CobblemonEvents;
import com.cobblemon.mod.common.api.events.pokemon.HatchEggEvent;
import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.api.pokemon.feature.FlagSpeciesFeature;
import com.cobblemon.mod.common.api.pokemon.feature.StringSpeciesFeature;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.item.group.CobblemonItemGroups;
import com.cobblemon.mod.common.pokemon.Gender;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.solroro.cobblemon.breeding.api.common.BreedingFactory;
import com.solroro.cobblemon.breeding.api.common.BreedingGlobalVariables;
import com.solroro.cobblemon.breeding.api.common.CommonMain;
import com.solroro.cobblemon.breeding.api.common.blocks.EggBasketBlock;
import com.solroro.cobblemon.breeding.api.common.entities.EggBasketBlockEntity;
import com.solroro.cobblemon.breeding.api.common.items.PokemonEgg;
import com.solroro.cobblemon.breeding.api.common.records.EggLaidUpdatePacket;
import java.util.ArrayList;
import java.util.List;
import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.*;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import standin.Game;

class BreedingJobsTest {
    /**
     * The basket's block position in every test that places one; the breeding test sets its
     * Pokémon at offsets from here.
     */
    static final class_2338 AT = new class_2338(0, 0, 0);
    /**
     * Recreated before each test by level(), so the level, player and blocks of one test do not
     * carry into the next.
     */
    Game game;

    @BeforeAll
    static void config() throws Exception {
        // Values are chosen to differ from the defaults, so the start test can tell they were
        // read. breedWithWildPokemon is left out, and the breeding test relies on it being false.
        start("""
                {"basketSize": 12, "minBreedCycleTimeInSeconds": 2, "maxBreedCycleTimeInSeconds": 4,
                 "eggChoosingRule": 2, "eggsPerCycleMax": 3, "timePerEggCycle": 20, "stepsPerEggCycle": 100}""");
    }

    @BeforeEach
    void level() {
        game = new Game();
    }

    @Test
    void serverStartReadsTheConfigAndRegistersBasketEggPayloadAndTab() {
        // Each expected value lines up with its config entry: basketSize 12, cycle bounds 2 and 4,
        // rule 2, 3 eggs per cycle, 20 time and 100 steps per egg cycle.
        assertEquals(List.of(12, 2F, 4F, 2, 3, 20, 100), List.of(BreedingGlobalVariables.basketSize,
                BreedingGlobalVariables.minBreedCycleTimeInSeconds, BreedingGlobalVariables.maxBreedCycleTimeInSeconds,
                BreedingGlobalVariables.eggChoosingRule, BreedingGlobalVariables.eggsPerCycleMax,
                BreedingGlobalVariables.timePerEggCycle, BreedingGlobalVariables.stepsPerEggCycle));
        // The block, its block item and the block entity type must all refer to one block object,
        // checked with assertSame and supports rather than by id.
        class_2248 block = Game.block(BASKET);
        assertInstanceOf(EggBasketBlock.class, block);
        assertSame(block, ((class_1747) Game.item(BASKET)).getBlock());
        assertTrue(class_7923.field_41181.method_10223(class_2960.parse(BASKET)).supports(block));
        assertInstanceOf(PokemonEgg.class, Game.item("cobblemon_breeding_api:pokemon_egg"));
        // Each registered data component id must map to the PokemonEgg constant in the same
        // position: time, steps, t_time, t_steps, data.
        assertEquals(List.of(PokemonEgg.TIME_TO_HATCH, PokemonEgg.STEPS_TO_HATCH, PokemonEgg.TOTAL_TIME_TO_HATCH,
                        PokemonEgg.TOTAL_STEPS_TO_HATCH, PokemonEgg.POKEMON_PROPERTIES),
                List.of("time", "steps", "t_time", "t_steps", "data").stream()
                        .map(id -> class_7923.field_49658.method_10223(class_2960.method_60655("cobblemon_breeding_api", id))).toList());
        // egg_laid needs a server-to-client codec, the direction the sound test sends it.
        assertNotNull(PayloadTypeRegistry.playS2C().getCodec(class_2960.parse("cobblemon_breeding_api:egg_laid")));
        // The basket item must appear among the entries collected for Cobblemon's blocks tab.
        assertTrue(ItemGroupEvents.collectEntries(CobblemonItemGroups.getBLOCKS_KEY()).stream()
                .anyMatch(stack -> stack.method_7909() == Game.item(BASKET)));
    }

    @Test
    void clientPlaysTheEggSoundAtTheBasketOnlyWithALevelLoaded() {
        // A position away from AT, so the sound's position can only have come from the packet.
        class_2338 pos = new class_2338(-3, 70, 12);
        ServerPlayNetworking.send(game.player, new EggLaidUpdatePacket(pos));
        class_638.PlayedSound sound = game.clientLevel.getPlayedSounds().getLast();
        assertEquals(List.of(pos, class_3417.field_15219), List.of(sound.pos(), sound.sound()));
        // With the client level unloaded, the second packet must be dropped quietly, leaving the
        // sound count at 1.
        class_310.getInstance().field_1687 = null;
        assertDoesNotThrow(() -> ServerPlayNetworking.send(game.player, new EggLaidUpdatePacket(pos)));
        assertEquals(1, game.clientLevel.getPlayedSounds().size());
    }

    @Test
    void placedBasketRecordsOwnerAndFacesThePlayerInEightSteps() {
        // The basket helper's block entity records who placed it, in which level and where.
        EggBasketBlockEntity basket = basket(game, AT);
        assertEquals(List.of(game.player, game.level, AT), List.of(basket.getOwner(), basket.getLevel(), basket.getPosition()));
        // The expected values fit the yaw in eight 45-degree steps: 160/45 ≈ 3.6 rounds to 4, and
        // -45 gives -1, which wraps to 7.
        game.place(Game.item(BASKET), AT, 160F);
        class_2680 state = game.level.method_8320(AT);
        assertEquals(4, state.method_11654(EggBasketBlock.ROTATION));
        game.place(Game.item(BASKET), AT, -45F);
        state = game.level.method_8320(AT);
        // From 7, a front-back mirror gives 8 - 7 = 1. A clockwise quarter turn adds 2, and 9
        // wraps to 1. A counterclockwise turn subtracts 2, giving 5.
        assertEquals(List.of(7, 1, 1, 5), List.of(state.method_11654(EggBasketBlock.ROTATION),
                state.mirror(class_2415.FRONT_BACK).method_11654(EggBasketBlock.ROTATION),
                state.rotate(class_2470.CLOCKWISE_90).method_11654(EggBasketBlock.ROTATION),
                state.rotate(class_2470.COUNTERCLOCKWISE_90).method_11654(EggBasketBlock.ROTATION)));
        // The item's own lines; the enhancement's tooltip listener replaces this one in stack.getTooltip().
        List<class_2561> lines = new ArrayList<>();
        Game.item(BASKET).method_7851(new class_1799(Game.item(BASKET), 1), class_1792.class_9635.DEFAULT, lines, class_1836.BASIC);
        // key() casts each line's content to Translatable, so a literal line would fail here
        // instead of comparing unequal.
        assertEquals(List.of("block.cobblemon_breeding_api.egg_basket.tooltip"), lines.stream().map(BreedingJobsTest::key).toList());
    }

    @Test
    void basketBreedsNearbyPokemonWhenItsTimerRunsOutAndResetsIt() {
        // The male sits in a pasture two blocks off. The female at (-4, 1, 3) is in range but
        // untamed, and the owned female six blocks out along x is outside the range.
        game.pasture(new class_2338(2, 0, 0), owned(game, "pikachu gender=male"));
        PokemonEntity female = new PokemonEntity(game.level, Pokemon.of("pikachu gender=female"));
        female.setPosition(-4, 1, 3);
        game.level.addEntity(female);
        PokemonEntity outOfRange = new PokemonEntity(game.level, owned(game, "pikachu gender=female"));
        outOfRange.setPosition(6, 0, 0);
        game.level.addEntity(outOfRange);
        EggBasketBlockEntity basket = basket(game, AT);
        // Packets are counted first, so the empty cycle can be shown to send none.
        int sent = ServerPlayNetworking.getSent().size();
        cycle(game, basket);
        assertTrue(basket.method_5442(), "a wild Pokémon does not breed, nor one out of range");
        assertEquals(sent, ServerPlayNetworking.getSent().size());

        // Taming the in-range female gives the basket a valid pair for the next cycle.
        female.setTamed(true);
        float[] reset = new float[1];
        // At HIGHEST priority the listener reads the reset time before lower-priority listeners
        // could change it.
        with(BreedingFactory.BREEDER_RESET_EVENT, Priority.HIGHEST, e -> reset[0] = e.getTicks(), () -> cycle(game, basket));
        class_1799 egg = basket.method_5438(0);
        assertEquals("pichu", species(egg));
        // Both totals agree on 10 egg cycles: 1000 / stepsPerEggCycle 100 and 200 /
        // timePerEggCycle 20. On a fresh egg, the remaining values equal the totals.
        assertEquals(List.of(1000, 1000, 200, 200), List.of(egg.method_57824(PokemonEgg.TOTAL_STEPS_TO_HATCH),
                egg.method_57824(PokemonEgg.STEPS_TO_HATCH), egg.method_57824(PokemonEgg.TOTAL_TIME_TO_HATCH),
                egg.method_57824(PokemonEgg.TIME_TO_HATCH)));
        // The new timer must lie in [2, 4), between the configured minimum and maximum cycle
        // times.
        assertTrue(reset[0] >= 2 && reset[0] < 4, "reset to " + reset[0]);
        ServerPlayNetworking.Sent packet = ServerPlayNetworking.getSent().getLast();
        // Exactly one more packet is sent: to the basket's owner, carrying the basket's position.
        assertEquals(List.of(sent + 1, game.player, new EggLaidUpdatePacket(AT)),
                List.of(ServerPlayNetworking.getSent().size(), packet.player(), packet.payload()));

        // Untamed again, the female can breed only because breedWithWildPokemon is on; finally
        // restores the static flag for later tests.
        female.setTamed(false);
        BreedingGlobalVariables.breedWithWildPokemon = true;
        try {
            cycle(game, basket);
        } finally {
            BreedingGlobalVariables.breedWithWildPokemon = false;
        }
        // The second egg lands in slot 1, after the first egg in slot 0.
        assertEquals("pichu", species(basket.method_5438(1)));

        // The block is copied to the client level so that a client-side block entity exists at AT.
        game.clientLevel.setBlockState(AT, game.level.method_8320(AT));
        EggBasketBlockEntity clientBasket = (EggBasketBlockEntity) game.clientLevel.method_8321(AT);
        // Forty client ticks must leave the timer at 5.
        clientBasket.timeUntilNextBreedCycle = 5;
        for (int i = 0; i < 40; i++) game.clientLevel.tick();
        assertEquals(5F, clientBasket.timeUntilNextBreedCycle, "a basket ticks on the server only");
    }

    @Test
    void usingTheBasketHandsItsFirstEggToTheFirstFreeSlot() {
        EggBasketBlockEntity basket = basket(game, AT);
        class_1661 inventory = game.player.method_31548();
        game.use(AT);
        // Using an empty basket only sends the no_egg message.
        assertEquals("block.cobblemon_breeding_api.egg_basket.no_egg", key(game.player.getMessages().getLast()));
        class_1799 first = eggStack("species=pichu", 10, 10);
        // Eggs sit in slots 3 and 5 with 0 to 2 empty, so the egg handed out must be the one in
        // the lowest filled slot.
        basket.inventory.set(3, first);
        basket.inventory.set(5, eggStack("species=meowth", 10, 10));
        // Slot 0 is taken, so the egg must move to slot 1, the first free one, as the same stack
        // object.
        inventory.method_5447(0, new class_1799(CommonMain.POKEMON_EGG, 1));
        assertEquals(class_1269.field_5812, game.use(AT));
        assertSame(first, inventory.getStack(1));
        assertTrue(basket.method_5438(3).method_7960());
        // With every slot filled, nothing moves: the player gets no_space and the egg in slot 5
        // stays.
        for (int i = 0; i < inventory.size(); i++) inventory.method_5447(i, new class_1799(CommonMain.POKEMON_EGG, 1));
        game.use(AT);
        assertEquals("block.cobblemon_breeding_api.egg_basket.no_space", key(game.player.getMessages().getLast()));
        assertFalse(basket.method_5438(5).method_7960());

        // The field_11033 face lists all 12 slots, matching basketSize 12, and UP lists none.
        // Extraction works only through field_11033, and insertion is refused on both faces.
        assertEquals(12, basket.method_5494(class_2350.field_11033).length);
        assertEquals(0, basket.method_5494(class_2350.UP).length);
        assertTrue(basket.method_5493(5, basket.method_5438(5), class_2350.field_11033));
        assertFalse(basket.method_5493(5, basket.method_5438(5), class_2350.UP));
        assertFalse(basket.method_5492(0, first, class_2350.field_11033) || basket.method_5492(0, first, class_2350.UP));
    }

    @Test
    void breakingTheBasketDropsItsEggs() {
        EggBasketBlockEntity basket = basket(game, AT);
        class_1799 a = eggStack("species=pichu", 10, 10);
        class_1799 b = eggStack("species=meowth", 10, 10);
        // Eggs in slots 1 and 7, so the drops are expected in slot order.
        basket.inventory.set(1, a);
        basket.inventory.set(7, b);
        game.level.setBlockState(AT, game.level.method_8320(AT).rotate(class_2470.CLOCKWISE_90));
        assertTrue(dropped().isEmpty(), "turning the basket drops nothing");
        // Breaking the block must drop both eggs, a then b.
        game.level.breakBlock(AT);
        assertEquals(List.of(a, b), dropped());
    }

    @Test
    void basketEggsAndTimerSurviveSavingAndLoading() {
        EggBasketBlockEntity basket = basket(game, AT);
        // An egg with 40 time left, put in slot 4 next to a fractional timer value.
        class_1799 egg = eggStack("species=pichu", 40, 200);
        basket.inventory.set(4, egg);
        basket.timeUntilNextBreedCycle = 42.5F;
        // A second block entity made by the type's factory and filled only from the first one's
        // saved NBT.
        EggBasketBlockEntity loaded = CommonMain.BASKET_BLOCK_TYPE.instantiate(AT, game.level.method_8320(AT));
        loaded.loadNbt(basket.saveNbt(null), null);
        assertEquals(42.5F, loaded.timeUntilNextBreedCycle);
        assertSame(CommonMain.POKEMON_EGG, loaded.method_5438(4).method_7909());
        assertEquals(egg.getComponents(), loaded.method_5438(4).getComponents());
        // A stopped timer is NaN, and NaN must survive saving too, so a reloaded basket stays
        // stopped.
        basket.stopTickingUntilReset();
        loaded.loadNbt(basket.saveNbt(null), null);
        assertTrue(Float.isNaN(loaded.getTicks()));
    }

    @Test
    void eggTooltipAndBarShowTheHatchProgress() {
        // The first number is the time left, as the hatch test shows. 1219 ticks / 20 = 60.95,
        // shown as 60s.
        class_1799 egg = eggStack("species=pichu,gender=male", 1219, 1200);
        assertEquals(List.of("Pokémon Egg", "Pichu", "60s"), Game.tooltip(egg));
        // No bar at the starting 1219. At 600 the bar shows, 7 long and yellow; the mask drops the
        // alpha byte before comparing with 0xFFFF00.
        assertFalse(egg.method_7909().method_31567(egg));
        egg.method_57379(PokemonEgg.TIME_TO_HATCH, 600);
        assertTrue(egg.method_7909().method_31567(egg));
        assertEquals(7, egg.method_7909().method_31569(egg));
        assertEquals(0xFFFF00, egg.method_7909().method_31571(egg) & 0xFFFFFF);
        // With details hidden, the bar goes and the last tooltip line becomes a coarse hint. Below
        // 120 it is near_ready, 120 to 199 almost_ready, and from 200 long_while.
        BreedingGlobalVariables.hideEggDetails = true;
        try {
            assertFalse(egg.method_7909().method_31567(egg));
            List<String> hints = new ArrayList<>();
            for (int time : new int[] {119, 120, 199, 200}) {
                egg.method_57379(PokemonEgg.TIME_TO_HATCH, time);
                hints.add(key(egg.getTooltip().getLast()));
            }
            String hint = "item.cobblemon_breeding_api.pokemon_egg.";
            assertEquals(List.of(hint + "near_ready", hint + "almost_ready", hint + "almost_ready", hint + "long_while"), hints);
        } finally {
            BreedingGlobalVariables.hideEggDetails = false;
        }
    }

    @Test
    void eggInTheInventoryCountsDownAndHatchesIntoPartyAndPokedex() {
        class_1799 egg = eggStack("species=meowth,form=Galar,gender=female,nature=cobblemon:adamant,shiny=true", 5, 100);
        game.player.method_31548().method_5447(2, egg);
        // A modifier of 0 pauses the egg, so three ticks leave 5. A modifier of 3 takes 3 in one
        // tick, 5 → 2.
        with(BreedingFactory.EGG_HATCH_TICK_MODIFIER, Priority.NORMAL, e -> e.setTimePerTick(0), () -> game.tick(3));
        assertEquals(5, egg.method_57824(PokemonEgg.TIME_TO_HATCH));
        with(BreedingFactory.EGG_HATCH_TICK_MODIFIER, Priority.NORMAL, e -> e.setTimePerTick(3), () -> game.tick(1));
        assertEquals(2, egg.method_57824(PokemonEgg.TIME_TO_HATCH));
        List<PokemonProperties> pre = new ArrayList<>();
        List<Pokemon> post = new ArrayList<>();
        // With no modifier, two ticks take 2 → 0 and the egg hatches, posting Cobblemon's pre and
        // post hatch events.
        with(CobblemonEvents.HATCH_EGG_PRE, Priority.NORMAL, e -> pre.add(e.getProperties()),
                () -> with(CobblemonEvents.HATCH_EGG_POST, Priority.NORMAL, e -> post.add(e.getPokemon()), () -> game.tick(2)));
        List<Pokemon> party = Cobblemon.INSTANCE.getStorage().getParty(game.player.method_5667()).getPokemon();
        assertEquals(1, party.size());
        Pokemon hatched = party.getFirst();
        assertEquals(List.of(hatched), post);
        assertEquals(List.of("meowth-galar", Gender.FEMALE, "adamant", true, game.player), List.of(hatched.getForm().showdownId(),
                hatched.getGender(), hatched.getNature().getName().method_12832(), hatched.getShiny(), hatched.getOwnerPlayer()));
        // The Galar form reaches the hatch properties both as an enabled galarian flag and as a
        // region_bias feature set to galarian.
        assertTrue(pre.getFirst().getCustomProperties().stream().anyMatch(f -> f instanceof FlagSpeciesFeature flag
                && flag.getName().equals("galarian") && flag.getEnabled()));
        assertTrue(pre.getFirst().getCustomProperties().stream().anyMatch(f -> f instanceof StringSpeciesFeature text
                && text.getName().equals("region_bias") && text.getValue().equals("galarian")));
        // Hatching also records the form as obtained in the player's Pokédex and empties the egg's
        // slot.
        assertTrue(Cobblemon.INSTANCE.getPlayerDataManager().getPokedexData(game.player.method_5667()).getObtained().contains("meowth-galar"));
        assertTrue(game.player.method_31548().getStack(2).method_7960());
        // An egg whose properties name no form hatches too.
        game.player.method_31548().method_5447(3, eggStack("species=pichu", 1, 100));
        // From time 1 a single tick hatches the egg, which becomes the last party member.
        game.tick(1);
        assertEquals("pichu", Cobblemon.INSTANCE.getStorage().getParty(game.player.method_5667()).getPokemon().getLast().getForm().showdownId());
    }

    private List<class_1799> dropped() {
        // Stacks carried by item entities in the level, in the level's entity order.
        return game.level.getEntities().stream().filter(e -> e instanceof class_1542).map(e -> ((class_1542) e).method_6983()).toList();
    }

    /**
     * Throws ClassCastException when the text's content is not translatable.
     */
    private static String key(class_2561 text) {
        return ((class_7417.Translatable) text.method_10851()).key();
    }
}

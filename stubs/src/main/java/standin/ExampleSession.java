// Stand-in host: the example session (the start). Writes short-cycle configs into the run folder, starts the mod
// in the stand-in game and shows, in plain lines, what the mod's own code registers and does. The stubs build
// before the mod, so the mod's own classes are reached by registry id or by reflection.
package standin;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.CobblemonItems;
import com.cobblemon.mod.common.api.Priority;
import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.item.group.CobblemonItemGroups;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.Species;
import com.cobblemon.mod.common.api.events.Cancelable;
import com.cobblemon.mod.common.api.reactive.CancelableObservable;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.StreamSupport;
import kotlin.Unit;
import me.justahuman.more_cobblemon_tweaks.features.egg.EnhancedEggLore;
import me.shedaniel.rei.api.common.entry.EntryStack;
import net.fabricmc.fabric.api.client.rendering.v1.BlockEntityRendererRegistry;
import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_124;
import net.minecraft.class_1263;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2378;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_2591;
import net.minecraft.class_2960;
import net.minecraft.class_437;
import net.minecraft.class_5250;
import net.minecraft.class_638;
import net.minecraft.class_776;
import net.minecraft.class_7923;
import net.minecraft.class_9331;
import org.joml.Vector3f;

public final class ExampleSession {
    private static final String BASKET = "cobblemon_breeding_api:egg_basket";
    private static final String HYPER = "pokeisles_breeding:hyper_breeding_basket";
    private static final String MASTER = "pokeisles_breeding:master_breeding_basket";
    private static final String EGG = "cobblemon_breeding_api:pokemon_egg";
    private static final List<ShinyOdds> SHINY_ODDS = new ArrayList<>();

    private ExampleSession() {}

    public static void main(String[] args) throws ReflectiveOperationException, IOException {
        heading("config (written into the run folder before start)");
        writeConfigs();

        heading("start");
        Game game = new Game();
        // A host subscriber after the mod's handlers: records the odds each egg's shiny roll used.
        @SuppressWarnings("unchecked")
        CancelableObservable<Cancelable> shinyChoice = (CancelableObservable<Cancelable>) Class
                .forName("com.solroro.cobblemon.breeding.api.common.BreedingFactory").getField("POKEMON_SHINY_CHOICE").get(null);
        shinyChoice.subscribe(Priority.LOWEST, event -> {
            SHINY_ODDS.add(new ShinyOdds((class_2586) call(event, "getBreeder"), (Pokemon) call(event, "getFather"),
                    (Pokemon) call(event, "getMother"), (Float) call(event, "getShinyOddsNumerator"),
                    (Float) call(event, "getShinyOddsDenominator")));
            return Unit.INSTANCE;
        });
        System.out.println("server level with player " + game.player.getName() + " at 0,0,0; client level loaded");
        System.out.println("species: " + PokemonSpecies.getSpecies().stream().map(Species::showdownId).collect(Collectors.joining(", ")));

        registered();
        breedingRound(game);
        Game tiers = new Game();
        class_1799 hyperEgg = tiers(tiers);
        client(tiers, hyperEgg);
        mixins();
    }

    // --- config

    private static void writeConfigs() throws IOException {
        Files.createDirectories(Path.of("config"));
        String breeding = """
                {
                  "basketSize": 10,
                  "minBreedCycleTimeInSeconds": 5.0,
                  "maxBreedCycleTimeInSeconds": 10.0,
                  "basketRangeInBlocks": 5,
                  "breedWithWildPokemon": false,
                  "hideEggDetails": false,
                  "eggChoosingRule": 0,
                  "eggsPerCycleMax": 5,
                  "timePerEggCycle": 20,
                  "stepsPerEggCycle": 256
                }
                """;
        Files.writeString(Path.of("config/cobblemon_breeding_api.json"), breeding);
        StringBuilder tiers = new StringBuilder("# Short cycles for the example session.\n");
        // tier, egg_cycle_hours (9 s, 4.5 s, 2.25 s), eggs_per_cycle, regular/masuda/crystal multipliers
        String[][] rows = {
            {"regular", "0.0025", "1", "1.0", "4.0", "4.0"},
            {"hyper", "0.00125", "1", "1.25", "5.0", "5.0"},
            {"master", "0.000625", "2", "1.5", "6.0", "6.0"},
        };
        for (String[] row : rows) {
            String p = row[0] + ".";
            tiers.append(p).append("egg_cycle_hours=").append(row[1]).append('\n')
                    .append(p).append("eggs_per_cycle=").append(row[2]).append('\n')
                    .append(p).append("shiny_breeding_enabled=true\n")
                    .append(p).append("shiny_regular_multiplier=").append(row[3]).append('\n')
                    .append(p).append("shiny_masuda_multiplier=").append(row[4]).append('\n')
                    .append(p).append("shiny_crystal_parent_multiplier=").append(row[5]).append('\n')
                    .append(p).append("shiny_fallback_base_rate=4096.0\n");
        }
        tiers.append("shiny_breeding_enabled=true\nshiny_regular_multiplier=1.0\nshiny_masuda_multiplier=4.0\n")
                .append("shiny_crystal_parent_multiplier=4.0\nshiny_fallback_base_rate=4096.0\n");
        Files.writeString(Path.of("config/poke-isles-breeding-enhancements.properties"), tiers.toString());
        System.out.println("config/cobblemon_breeding_api.json: timePerEggCycle=20 (egg ticks per egg cycle), other values default");
        System.out.println("config/poke-isles-breeding-enhancements.properties: egg_cycle_hours regular 0.0025 (9 s), "
                + "hyper 0.00125 (4.5 s), master 0.000625 (2.25 s); eggs_per_cycle 1/1/2; shiny values default");
    }

    // --- what the mod registered

    private static void registered() {
        heading("registered");
        System.out.println("blocks: " + modIds(class_7923.field_41175));
        System.out.println("items: " + modIds(class_7923.field_41178));
        for (class_2591<?> type : class_7923.field_41181) {
            class_2960 id = class_7923.field_41181.method_10221(type);
            if (isModId(id)) {
                List<String> valid = new ArrayList<>();
                for (class_2248 block : class_7923.field_41175) {
                    if (type.supports(block)) valid.add(String.valueOf(class_7923.field_41175.method_10221(block)));
                }
                System.out.println("block entity type: " + id + ", valid blocks: " + String.join(", ", valid));
            }
        }
        System.out.println("data components: " + modIds(class_7923.field_49658));
        class_2960 payload = class_2960.parse("cobblemon_breeding_api:egg_laid");
        System.out.println("payload: " + payload + " (server to client codec registered: "
                + (PayloadTypeRegistry.playS2C().getCodec(payload) != null) + ")");
        System.out.println("Cobblemon blocks tab entries: " + ItemGroupEvents.collectEntries(CobblemonItemGroups.getBLOCKS_KEY())
                .stream().map(stack -> String.valueOf(class_7923.field_41178.method_10221(stack.method_7909())))
                .collect(Collectors.joining(", ")));
    }

    // --- one regular basket, one egg, one hatch

    private static void breedingRound(Game game) {
        heading("breeding round");
        class_2338 basketPos = new class_2338(0, 0, 0);
        class_2338 pasturePos = new class_2338(2, 0, 0);
        game.pasture(pasturePos, owned(game, "pikachu gender=male shiny=false"), owned(game, "pikachu gender=female shiny=false"));
        System.out.println("pasture at " + text(pasturePos) + " tethers pikachu (male) and pikachu (female), both Player's");
        game.place(Game.item(BASKET), basketPos, 0F);
        class_1263 basket = (class_1263) game.level.method_8321(basketPos);
        System.out.println("Player placed " + blockId(game, basketPos) + " at " + text(basketPos) + ": owner "
                + ((class_1657) call(basket, "getOwner")).getName() + ", timer " + seconds(timer(basket)));
        int ticks = game.tickUntil(() -> !basket.method_5438(0).method_7960(), 20 * 60);
        class_1799 egg = basket.method_5438(0);
        System.out.println("egg laid after " + ticks + " ticks: " + egg.method_57824(eggData()));
        for (ShinyOdds odds : SHINY_ODDS) {
            System.out.println("shiny odds it was rolled with: " + odds.fraction() + " (Cobblemon's rate 1/"
                    + number(Cobblemon.config.getShinyRate()) + ")");
        }
        SHINY_ODDS.clear();
        for (ServerPlayNetworking.Sent sent : ServerPlayNetworking.getSent()) {
            System.out.println("egg-laid packet to " + sent.player().getName() + ": " + sent.payload() + ", " + sent.bytes().length + " bytes");
        }
        for (class_638.PlayedSound sound : game.clientLevel.getPlayedSounds()) {
            System.out.println("client played " + sound.sound().id() + " at " + text(sound.pos()) + " (volume "
                    + sound.volume() + ", pitch " + sound.pitch() + ")");
        }
        System.out.println("Player uses the basket: " + (game.use(basketPos) == class_1269.field_5812 ? "success" : "no success"));
        int slot = slotOf(game, Game.item(EGG));
        class_1799 held = game.player.method_31548().getStack(slot);
        System.out.println("inventory slot " + slot + ": " + held + "; basket slot 0 now empty: " + basket.method_5438(0).method_7960());
        System.out.println("egg tooltip: " + String.join(" | ", Game.tooltip(held)));
        var party = Cobblemon.INSTANCE.getStorage().getParty(game.player.method_5667());
        ticks = game.tickUntil(() -> party.size() > 0, 20 * 60);
        Pokemon hatched = party.getPokemon().getFirst();
        System.out.println("hatched after " + ticks + " ticks in the inventory: " + hatched.getForm().showdownId() + " "
                + hatched.getGender() + ", nature " + hatched.getNature().getName() + ", ivs " + hatched.getIvs()
                + ", OT " + hatched.getOriginalTrainer());
        System.out.println("egg used up: " + held.method_7960() + "; party size " + party.size() + "; Pokédex obtained: "
                + Cobblemon.INSTANCE.getPlayerDataManager().getPokedexData(game.player.method_5667()).getObtained());
    }

    // --- the three tiers side by side

    /** Returns the hyper basket's first egg. */
    private static class_1799 tiers(Game game) {
        heading("tiers");
        class_2338 regular = new class_2338(0, 0, 0);
        class_2338 hyper = new class_2338(30, 0, 0);
        class_2338 master = new class_2338(60, 0, 0);
        game.pasture(regular.method_10069(2, 0, 0),
                owned(game, "pikachu gender=male shiny=false"), owned(game, "pikachu gender=female shiny=false"));
        Pokemon father = owned(game, "meowth form=galar gender=male shiny=false ivs=31/25/10/31/4/18")
                .setOriginalTrainer("Ash").setHeldItem(new class_1799(CobblemonItems.POWER_WEIGHT, 1));
        Pokemon mother = owned(game, "meowth form=galar gender=female shiny=true ivs=0/5/30/12/31/9")
                .setHeldItem(new class_1799(CobblemonItems.DESTINY_KNOT, 1));
        game.pasture(hyper.method_10069(2, 0, 0), father, mother);
        game.pasture(master.method_10069(2, 0, 0),
                owned(game, "nidoranm shiny=false").setOriginalTrainer("Ash"), owned(game, "nidoranf shiny=false"),
                owned(game, "meowth gender=male shiny=false"), owned(game, "meowth gender=female shiny=false"),
                owned(game, "volbeat shiny=false"), owned(game, "illumise shiny=false"));
        System.out.println("regular basket at 0,0,0, pasture beside it: pikachu male + female");
        System.out.println("hyper basket at 30,0,0, pasture beside it: galarian meowth male (OT Ash, holding power_weight)"
                + " + shiny galarian meowth female (holding destiny_knot)");
        System.out.println("master basket at 60,0,0, pasture beside it: nidoranm (OT Ash) + nidoranf, meowth male + female,"
                + " volbeat + illumise");
        List<class_2338> baskets = List.of(regular, hyper, master);
        game.place(Game.item(BASKET), regular, 0F);
        game.place(Game.item(HYPER), hyper, 0F);
        game.place(Game.item(MASTER), master, 0F);
        float[] lastTimer = new float[3];
        int[] lastEggs = new int[3];
        int[] cycles = new int[3];
        int[] cycleStart = new int[3];
        for (int i = 0; i < 3; i++) {
            lastTimer[i] = timer(basketAt(game, baskets.get(i)));
            System.out.println(tierName(game, baskets.get(i)) + ": timer on placement " + seconds(lastTimer[i])
                    + (i == 0 ? "" : " (set before the basket had a level, so the regular tier's)"));
        }
        List<ShinyOdds> firstOdds = new ArrayList<>();
        class_1799 hyperEgg = null;
        // Ticks until each basket has reset its timer twice, reporting each reset (the end of a cycle).
        while (cycles[0] < 2 || cycles[1] < 2 || cycles[2] < 2) {
            if (game.ticks() > 20 * 120) throw new IllegalStateException("the baskets did not cycle twice in 2 minutes");
            game.tick(1);
            for (int i = 0; i < 3; i++) {
                class_1263 basket = basketAt(game, baskets.get(i));
                float timer = timer(basket);
                if (timer > lastTimer[i]) {
                    cycles[i]++;
                    List<class_1799> eggs = eggsIn(basket);
                    List<ShinyOdds> bred = new ArrayList<>();
                    for (ShinyOdds odds : SHINY_ODDS) if (odds.basket() == basket) bred.add(odds);
                    SHINY_ODDS.removeAll(bred);
                    if (cycles[i] == 1) firstOdds.addAll(bred);
                    List<String> laid = eggs.subList(lastEggs[i], eggs.size()).stream()
                            .map(ExampleSession::eggSpecies).toList();
                    if (cycles[i] <= 2) System.out.println(tierName(game, baskets.get(i)) + " cycle " + cycles[i] + " ended after "
                            + (game.ticks() - cycleStart[i]) + " ticks: " + laid.size() + " of " + bred.size()
                            + " bred eggs laid " + laid + ", timer reset to " + seconds(timer));
                    if (i == 1 && hyperEgg == null && !eggs.isEmpty()) hyperEgg = eggs.getFirst();
                    lastEggs[i] = eggs.size();
                    cycleStart[i] = game.ticks();
                }
                lastTimer[i] = timer;
            }
        }

        heading("shiny odds (host subscriber at Priority.LOWEST, after the mod's handlers)");
        System.out.println("Cobblemon's shiny rate: 1/" + number(Cobblemon.config.getShinyRate()) + "; each first-cycle egg was rolled with:");
        for (ShinyOdds odds : firstOdds) {
            System.out.println(tierName(game, odds.basket().method_11016()) + ": " + parent(odds.father()) + " x "
                    + parent(odds.mother()) + " -> " + odds.fraction());
        }

        heading("IVs");
        System.out.println("father " + father.getIvs() + " holding power_weight (HP)");
        System.out.println("mother " + mother.getIvs() + " holding destiny_knot");
        PokemonProperties props = PokemonProperties.Companion.parse(hyperEgg.method_57824(eggData()), ",");
        System.out.println("egg    " + props.getIvs() + " (hp/atk/def/spa/spd/spe)");
        return hyperEgg;
    }

    // --- the client side

    private static void client(Game game, class_1799 egg) {
        heading("client: basket tooltips");
        for (String id : List.of(BASKET, HYPER, MASTER)) {
            class_1799 stack = new class_1799(Game.item(id), 1);
            class_437.setShiftDown(false);
            System.out.println(id + ":");
            for (String line : Game.tooltip(stack)) System.out.println("  " + line);
            class_437.setShiftDown(true);
            System.out.println(" with Shift:");
            for (String line : Game.tooltip(stack)) System.out.println("  " + line);
        }
        class_437.setShiftDown(false);

        heading("client: egg lore (MoreCobblemonTweaks)");
        List<class_2561> lines = new ArrayList<>(egg.getTooltip());
        System.out.println("egg tooltip: " + String.join(" | ", Game.strings(lines)));
        System.out.println("handled by a lore factory: " + EnhancedEggLore.applyLore(egg, lines));
        for (class_2561 line : lines) {
            class_124 colour = line instanceof class_5250 mutable ? mutable.getFormatting() : null;
            String shown = colour == class_124.field_1054 ? " (yellow)" : colour == class_124.field_1075 ? " (aqua)" : "";
            System.out.println("  " + line.getString() + shown);
        }

        heading("client: REI");
        List<EntryStack> entries = Loader.reiEntryRegistry().getEntryStacks();
        System.out.println(entries.size() + " entries; the mod's: " + entries.stream().map(EntryStack::getIdentifier)
                .filter(ExampleSession::isModId).map(String::valueOf).collect(Collectors.joining(", ")));
        class_2960 eggId = class_2960.parse(EGG);
        System.out.println(eggId + " registered: " + (Game.item(EGG) != null) + ", among REI's entries: "
                + entries.stream().anyMatch(entry -> eggId.equals(entry.getIdentifier())));

        heading("client: renderer");
        class_2338 diagonal = new class_2338(0, 0, 10);
        class_2338 straight = new class_2338(2, 0, 10);
        game.place(Game.item(BASKET), diagonal, 135F);
        game.place(Game.item(BASKET), straight, 90F);
        for (class_2338 pos : List.of(diagonal, straight)) {
            // The client level receives the placed block as the server has it.
            game.clientLevel.setBlockState(pos, game.level.method_8320(pos));
            System.out.println("basket at " + text(pos) + " placed with yaw " + (pos == diagonal ? 135 : 90) + ": "
                    + game.clientLevel.method_8320(pos));
        }
        List<class_776.Draw> draws = BlockEntityRendererRegistry.renderAll(game.clientLevel);
        System.out.println("the renderer drew " + draws.size() + " block(s)");
        for (class_776.Draw draw : draws) {
            Vector3f centre = draw.matrix().transformPosition(new Vector3f(0.5F, 0F, 0.5F));
            Vector3f east = draw.matrix().transformDirection(new Vector3f(1F, 0F, 0F));
            double degrees = Math.toDegrees(Math.atan2(-east.z, east.x));
            System.out.printf("  %s, turned %.1f degrees about Y, block centre stays at (%.2f, %.2f, %.2f), light %d, overlay %d%n",
                    draw.state(), degrees, centre.x, centre.y, centre.z, draw.light(), draw.overlay());
        }
    }

    // --- mixins

    private static void mixins() {
        heading("mixins applied");
        for (Map.Entry<String, List<String>> entry : MixinAgent.appliedMixins().entrySet()) {
            System.out.println(entry.getKey() + " <- " + String.join(", ", entry.getValue()));
        }
        List<String> failures = MixinAgent.failures();
        System.out.println("failures: " + (failures.isEmpty() ? "none" : ""));
        for (String failure : failures) System.out.println("  " + failure);
        if (!failures.isEmpty()) {
            // The mod's mixin config is required, as in the game: the start fails.
            System.exit(1);
        }
    }

    // --- small helpers

    /** The shiny odds one egg was rolled with, as the host subscriber saw them. */
    private record ShinyOdds(class_2586 basket, Pokemon father, Pokemon mother, float numerator, float denominator) {
        String fraction() {
            return number(numerator) + "/" + number(denominator);
        }
    }

    private static Pokemon owned(Game game, String properties) {
        return Pokemon.of(properties).setOwnerPlayer(game.player).setOriginalTrainer(game.player.getName());
    }

    private static String parent(Pokemon pokemon) {
        return (Boolean.TRUE.equals(pokemon.getShiny()) ? "shiny " : "") + pokemon.getForm().showdownId()
                + " (OT " + pokemon.getOriginalTrainer() + ")";
    }

    private static class_1263 basketAt(Game game, class_2338 pos) {
        return (class_1263) game.level.method_8321(pos);
    }

    private static List<class_1799> eggsIn(class_1263 basket) {
        List<class_1799> eggs = new ArrayList<>();
        for (int i = 0; i < basket.method_5439(); i++) {
            if (!basket.method_5438(i).method_7960()) eggs.add(basket.method_5438(i));
        }
        return eggs;
    }

    /** The basket's seconds left until it next breeds (its public timeUntilNextBreedCycle). */
    private static float timer(Object basket) {
        try {
            return basket.getClass().getField("timeUntilNextBreedCycle").getFloat(basket);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Calls a public no-argument method of the mod's. */
    private static Object call(Object target, String method) {
        try {
            return target.getClass().getMethod(method).invoke(target);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The egg's properties component (registered by the mod as cobblemon_breeding_api:data). */
    @SuppressWarnings("unchecked")
    private static class_9331<String> eggData() {
        return (class_9331<String>) class_7923.field_49658.method_10223(class_2960.parse("cobblemon_breeding_api:data"));
    }

    private static String eggSpecies(class_1799 egg) {
        PokemonProperties props = PokemonProperties.Companion.parse(egg.method_57824(eggData()), ",");
        return props.getSpecies() + (props.getForm() == null ? "" : " (" + props.getForm() + ")");
    }

    private static int slotOf(Game game, class_1792 item) {
        for (int i = 0; i < game.player.method_31548().size(); i++) {
            if (game.player.method_31548().getStack(i).method_7909() == item) return i;
        }
        return -1;
    }

    private static String blockId(Game game, class_2338 pos) {
        return String.valueOf(class_7923.field_41175.method_10221(game.level.method_8320(pos).method_26204()));
    }

    private static String tierName(Game game, class_2338 pos) {
        String path = class_7923.field_41175.method_10221(game.level.method_8320(pos).method_26204()).method_12832();
        return path.equals("egg_basket") ? "regular" : path.replace("_breeding_basket", "");
    }

    private static <T> String modIds(class_2378<T> registry) {
        return StreamSupport.stream(registry.spliterator(), false).map(registry::method_10221)
                .filter(ExampleSession::isModId).map(String::valueOf).collect(Collectors.joining(", "));
    }

    private static boolean isModId(class_2960 id) {
        return id != null && !id.method_12836().equals("minecraft") && !id.method_12836().equals("cobblemon");
    }

    private static String text(class_2338 pos) {
        return pos.method_10263() + "," + pos.method_10264() + "," + pos.method_10260();
    }

    private static String seconds(float value) {
        return String.format("%.2f s", value);
    }

    private static String number(float value) {
        return value == Math.rint(value) ? String.valueOf((long) value) : String.format("%.2f", value);
    }

    private static void heading(String title) {
        System.out.println();
        System.out.println("== " + title);
    }
}

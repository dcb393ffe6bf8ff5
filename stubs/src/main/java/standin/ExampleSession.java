// Stand-in host: the example session (the start). Writes short-cycle configs into the run folder, starts the mod
// through the stand-in loader, and runs one breeding round as the game would: a player places a basket beside a
// pasture with a pair, the level ticks until the egg, the player takes it and it hatches into the party. The stubs
// build before the mod, so the mod's own classes are reached by registry id.
package standin;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.pokemon.Pokemon;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1263;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_2960;
import net.minecraft.class_638;
import net.minecraft.class_7923;
import net.minecraft.class_9331;

public final class ExampleSession {
    private ExampleSession() {}

    public static void main(String[] args) throws IOException {
        heading("config (written into the run folder before start)");
        Files.createDirectories(Path.of("config"));
        // Egg ticks per egg cycle (200 by default); the other values keep their defaults.
        Files.writeString(Path.of("config/cobblemon_breeding_api.json"), "{\"timePerEggCycle\": 20}\n");
        // The regular basket's cycle: 0.0025 h (9 s) instead of 8 h; the mod adds its other keys.
        Files.writeString(Path.of("config/poke-isles-breeding-enhancements.properties"), "regular.egg_cycle_hours=0.0025\n");
        System.out.println("timePerEggCycle=20, regular.egg_cycle_hours=0.0025");

        heading("start");
        Game game = new Game();

        heading("breeding round");
        class_2338 basketPos = new class_2338(0, 0, 0);
        game.pasture(new class_2338(2, 0, 0), owned(game, "pikachu gender=male"), owned(game, "pikachu gender=female"));
        game.place(Game.item("cobblemon_breeding_api:egg_basket"), basketPos, 0F);
        System.out.println("Player placed the basket at 0,0,0 beside a pasture at 2,0,0 with a male and a female pikachu");
        class_1263 basket = (class_1263) game.level.method_8321(basketPos);
        int ticks = game.tickUntil(() -> !basket.method_5438(0).method_7960(), 20 * 60);
        @SuppressWarnings("unchecked")
        class_9331<String> data = (class_9331<String>) class_7923.field_49658.method_10223(class_2960.parse("cobblemon_breeding_api:data"));
        System.out.println("egg laid after " + ticks + " ticks: " + basket.method_5438(0).method_57824(data));
        for (ServerPlayNetworking.Sent sent : ServerPlayNetworking.getSent()) {
            System.out.println("egg-laid packet to " + sent.player().getName() + ": " + sent.payload());
        }
        for (class_638.PlayedSound sound : game.clientLevel.getPlayedSounds()) {
            System.out.println("client played " + sound.sound().id() + " at " + sound.pos());
        }
        game.use(basketPos);
        class_1799 egg = game.player.method_31548().getStack(0);
        System.out.println("Player took the egg: " + String.join(" | ", Game.tooltip(egg)));
        var party = Cobblemon.INSTANCE.getStorage().getParty(game.player.method_5667());
        ticks = game.tickUntil(() -> party.size() > 0, 20 * 60);
        Pokemon hatched = party.getPokemon().getFirst();
        System.out.println("hatched after " + ticks + " ticks: " + hatched.getForm().showdownId() + " " + hatched.getGender()
                + ", nature " + hatched.getNature().getName() + ", ivs " + hatched.getIvs() + "; egg used up: " + egg.method_7960()
                + "; Pokédex obtained: " + Cobblemon.INSTANCE.getPlayerDataManager().getPokedexData(game.player.method_5667()).getObtained());

        heading("mixins applied");
        for (Map.Entry<String, List<String>> entry : MixinAgent.appliedMixins().entrySet()) {
            System.out.println(entry.getKey() + " <- " + String.join(", ", entry.getValue()));
        }
        List<String> failures = MixinAgent.failures();
        System.out.println("failures: " + (failures.isEmpty() ? "none" : ""));
        failures.forEach(failure -> System.out.println("  " + failure));
        if (!failures.isEmpty()) {
            // The mod's mixin config is required, as in the game: the start fails.
            System.exit(1);
        }
    }

    private static Pokemon owned(Game game, String properties) {
        return Pokemon.of(properties).setOwnerPlayer(game.player).setOriginalTrainer(game.player.getName());
    }

    private static void heading(String title) {
        System.out.println();
        System.out.println("== " + title);
    }
}

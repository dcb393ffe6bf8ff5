// Stand-in host fixture: starts the mod once per JVM, then gives a fresh server level with a server player
// and a fresh client level, plus the few game actions the example session and the tests share.
package standin;

import com.cobblemon.mod.common.block.PastureBlock;
import com.cobblemon.mod.common.block.entity.PokemonPastureBlockEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import java.util.List;
import java.util.function.BooleanSupplier;
import net.minecraft.class_1269;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_638;
import net.minecraft.class_7923;

public final class Game {
    /** The server level. */
    public final class_1937 level;
    /** The server player, added to the level at 0, 0, 0. */
    public final class_3222 player;
    /** The client level, also set as the client's loaded level. */
    public final class_638 clientLevel;

    /** Starts the mod (once per JVM) and sets up fresh levels with a player named "Player". */
    public Game() {
        this("Player");
    }

    /** Starts the mod (once per JVM) and sets up fresh levels with a player of that name. */
    public Game(String playerName) {
        Loader.start();
        level = new class_1937();
        player = new class_3222(level, playerName);
        level.addEntity(player);
        clientLevel = new class_638();
        class_310.getInstance().field_1687 = clientLevel;
    }

    /** The registered block with that id ("namespace:path"), or null. */
    public static class_2248 block(String id) {
        return class_7923.field_41175.method_10223(class_2960.parse(id));
    }

    /** The registered item with that id ("namespace:path"), or null. */
    public static class_1792 item(String id) {
        return class_7923.field_41178.method_10223(class_2960.parse(id));
    }

    /** The player takes one of the item into the held slot and places it at pos, facing yaw. */
    public class_1269 place(class_1792 blockItem, class_2338 pos, float yaw) {
        player.method_31548().method_5447(player.method_31548().selectedSlot, new class_1799(blockItem, 1));
        return level.placeBlock(player, pos, player.method_31548().getHeldStack(), yaw);
    }

    /** Sets a pasture at pos and tethers the Pokémon to it. */
    public PokemonPastureBlockEntity pasture(class_2338 pos, Pokemon... pokemon) {
        level.setBlockState(pos, PastureBlock.PASTURE.method_9564());
        PokemonPastureBlockEntity pasture = (PokemonPastureBlockEntity) level.method_8321(pos);
        for (Pokemon each : pokemon) {
            pasture.tether(each);
        }
        return pasture;
    }

    /** Ticks the server level n times. */
    public void tick(int n) {
        for (int i = 0; i < n; i++) {
            level.tick();
        }
    }

    /** Ticks the server level until the condition holds; returns the ticks taken, or throws after maxTicks. */
    public int tickUntil(BooleanSupplier condition, int maxTicks) {
        for (int taken = 0; ; taken++) {
            if (condition.getAsBoolean()) {
                return taken;
            }
            if (taken == maxTicks) {
                throw new IllegalStateException("condition not met within " + maxTicks + " ticks");
            }
            tick(1);
        }
    }

    /** The player uses the block at pos with the held stack. */
    public class_1269 use(class_2338 pos) {
        return level.useBlock(player, pos);
    }

    /** The stack's tooltip (name line, the item's lines, then the tooltip listeners) as plain strings. */
    public static List<String> tooltip(class_1799 stack) {
        return strings(stack.getTooltip());
    }

    /** Texts as plain strings. */
    public static List<String> strings(List<class_2561> texts) {
        return texts.stream().map(class_2561::getString).toList();
    }
}

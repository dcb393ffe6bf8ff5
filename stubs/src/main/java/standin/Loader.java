// Stand-in for Fabric Loader: reads the mod's fabric.mod.json and calls its entrypoints the way the game start does
// (main, then client, then REI's rei_client plugins), keeping the created entrypoint objects for tests.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import me.shedaniel.rei.api.client.plugins.REIClientPlugin;
import me.shedaniel.rei.api.client.registry.display.DisplayRegistry;
import me.shedaniel.rei.api.client.registry.entry.EntryRegistry;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;

public final class Loader {
    private static final Map<String, List<Object>> ENTRYPOINTS = new LinkedHashMap<>();
    private static boolean started;
    private static EntryRegistry reiEntries;
    private static DisplayRegistry reiDisplays;

    private Loader() {}

    /** Starts the mod once per JVM: config folder, main entrypoints, client entrypoints, REI plugins. */
    public static synchronized void start() {
        if (started) {
            return;
        }
        started = true;
        JsonObject mod = readModJson();
        if (mod == null) {
            throw new IllegalStateException("fabric.mod.json is not on the classpath");
        }
        try {
            Files.createDirectories(Path.of("config"));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        // Cobblemon, which the mod depends on, starts before it.
        com.cobblemon.mod.common.Cobblemon.initialize();
        JsonObject entrypoints = mod.has("entrypoints") ? mod.getAsJsonObject("entrypoints") : new JsonObject();
        run(entrypoints, "main", entrypoint -> ((ModInitializer) entrypoint).onInitialize());
        run(entrypoints, "client", entrypoint -> ((ClientModInitializer) entrypoint).onInitializeClient());
        reiEntries = EntryRegistry.fromItemRegistry();
        run(entrypoints, "rei_client", plugin -> {
            ((REIClientPlugin) plugin).registerEntries(reiEntries);
            ((REIClientPlugin) plugin).registerDisplays(reiDisplayRegistry());
        });
    }

    /** REI's entry list as the rei_client plugins left it (built from the item registry); null before start(). */
    public static synchronized EntryRegistry reiEntryRegistry() {
        return reiEntries;
    }

    /** REI's display list; displays a host adds before start() are what the rei_client plugins see. */
    public static synchronized DisplayRegistry reiDisplayRegistry() {
        if (reiDisplays == null) {
            reiDisplays = new DisplayRegistry();
        }
        return reiDisplays;
    }

    /** The entrypoint objects created for a key ("main", "client", "rei_client"), in fabric.mod.json order. */
    public static synchronized List<Object> entrypoints(String key) {
        return List.copyOf(ENTRYPOINTS.getOrDefault(key, List.of()));
    }

    /** The mod's fabric.mod.json from the system class loader, or null when there is none. */
    public static JsonObject readModJson() {
        try (InputStream in = ClassLoader.getSystemResourceAsStream("fabric.mod.json")) {
            if (in == null) {
                return null;
            }
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    // Creates and calls the entrypoints of one key in order; each value is a class name, or an object with "value".
    private static void run(JsonObject entrypoints, String key, Consumer<Object> call) {
        List<Object> created = new ArrayList<>();
        ENTRYPOINTS.put(key, created);
        if (!entrypoints.has(key)) {
            return;
        }
        for (JsonElement entry : entrypoints.getAsJsonArray(key)) {
            String className = entry.isJsonObject() ? entry.getAsJsonObject().get("value").getAsString() : entry.getAsString();
            Object entrypoint;
            try {
                Class<?> type = Class.forName(className, true, ClassLoader.getSystemClassLoader());
                entrypoint = type.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot create " + key + " entrypoint " + className, e);
            }
            created.add(entrypoint);
            System.out.println("[standin] " + key + " entrypoint: " + className);
            call.accept(entrypoint);
        }
    }
}

// Stand-in for Minecraft's MutableText (intermediary class_5250), plus the host's en_us language table.
package net.minecraft;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import java.io.File;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.jar.JarFile;

public class class_5250 implements class_2561 {
    private static Map<String, String> language;

    private final class_7417 content;
    private class_124 formatting;

    public class_5250(class_7417 content) {
        this.content = content;
    }

    public class_5250 method_27692(class_124 formatting) {
        // Replaces any earlier formatting, so only the last call counts; Minecraft's version
        // merges each one into the style, keeping bold and a colour together.
        this.formatting = formatting;
        return this;
    }

    /** Host. */
    public class_124 getFormatting() {
        return formatting;
    }

    @Override
    public String getString() {
        return content.getString();
    }

    @Override
    public class_7417 method_10851() {
        return content;
    }

    @Override
    public String toString() {
        return getString();
    }

    @Override
    public boolean equals(Object o) {
        // Compares resolved strings and formatting, so a literal and a translatable text that read
        // alike are equal; Minecraft's compares content, style and siblings.
        return o instanceof class_5250 t && getString().equals(t.getString()) && formatting == t.formatting;
    }

    @Override
    public int hashCode() {
        return getString().hashCode();
    }

    /** Host: the en_us text for key, or the key itself. */
    public static synchronized String translate(String key) {
        if (language == null) reloadLanguage();
        return language.getOrDefault(key, key);
    }

    /** Host: reads every assets/<ns>/lang/en_us.json visible to the context class loader. */
    public static synchronized void reloadLanguage() {
        Map<String, String> map = new HashMap<>();
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        if (loader == null) loader = class_5250.class.getClassLoader();
        try {
            Set<String> namespaces = new LinkedHashSet<>();
            for (URL root : Collections.list(loader.getResources("assets"))) namespaces.addAll(namespaces(root));
            for (String ns : namespaces) {
                for (URL lang : Collections.list(loader.getResources("assets/" + ns + "/lang/en_us.json"))) {
                    try (Reader r = new InputStreamReader(lang.openStream(), StandardCharsets.UTF_8)) {
                        JsonObject json = new Gson().fromJson(r, JsonObject.class);
                        if (json != null) json.entrySet().forEach(e -> map.putIfAbsent(e.getKey(), e.getValue().getAsString()));
                    }
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Could not read language files", e);
        }
        language = map;
    }

    private static Set<String> namespaces(URL assets) throws Exception {
        Set<String> out = new LinkedHashSet<>();
        if ("file".equals(assets.getProtocol())) {
            String[] names = new File(assets.toURI()).list();
            if (names != null) Collections.addAll(out, names);
        } else if ("jar".equals(assets.getProtocol())) {
            JarURLConnection conn = (JarURLConnection) assets.openConnection();
            conn.setUseCaches(false);
            try (JarFile jar = conn.getJarFile()) {
                jar.stream().map(e -> e.getName().split("/"))
                        .filter(p -> p.length > 1 && p[0].equals("assets") && !p[1].isEmpty())
                        .forEach(p -> out.add(p[1]));
            }
        }
        return out;
    }
}

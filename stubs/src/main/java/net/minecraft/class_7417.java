// Stand-in for Minecraft's TextContent (intermediary class_7417): literal or translatable content.
package net.minecraft;

import java.util.IllegalFormatException;
import java.util.Locale;

public interface class_7417 {
    /** Host: the resolved string. */
    String getString();

    /** Host: plain text. */
    record Literal(String text) implements class_7417 {
        public String getString() {
            return text;
        }
    }

    /** Host: a language key with %s/%d-style arguments (Text arguments are resolved first). */
    record Translatable(String key, Object[] args) implements class_7417 {
        public String getString() {
            String pattern = class_5250.translate(key);
            if (args.length == 0) return pattern;
            Object[] resolved = new Object[args.length];
            for (int i = 0; i < args.length; i++) resolved[i] = args[i] instanceof class_2561 t ? t.getString() : args[i];
            try {
                return String.format(Locale.ROOT, pattern, resolved);
            } catch (IllegalFormatException e) {
                return pattern;
            }
        }
    }
}

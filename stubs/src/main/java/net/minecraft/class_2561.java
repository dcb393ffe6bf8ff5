// Stand-in for Minecraft's Text (intermediary class_2561): literal and translatable text.
package net.minecraft;

public interface class_2561 {
    static class_5250 method_43471(String key) {
        return new class_5250(new class_7417.Translatable(key, new Object[0]));
    }

    static class_5250 method_43469(String key, Object... args) {
        return new class_5250(new class_7417.Translatable(key, args.clone()));
    }

    static class_5250 method_43470(String literal) {
        return new class_5250(new class_7417.Literal(literal));
    }

    String getString();

    class_7417 method_10851();
}

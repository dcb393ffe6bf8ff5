// Stand-in for Minecraft's DynamicRegistryManager (intermediary class_5455).
package net.minecraft;

public interface class_5455 extends class_7225.class_7874 {
    /** Host: the one registry manager of the stand-in game. */
    class_5455 DEFAULT = new class_5455() { };
}

// Stand-in for Minecraft's Formatting (intermediary class_124): the colours the mod uses.
package net.minecraft;

public enum class_124 {
    field_1080, // GRAY
    field_1075, // AQUA
    field_1054  // YELLOW
}

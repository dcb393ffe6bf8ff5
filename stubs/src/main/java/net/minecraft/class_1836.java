// Stand-in for Minecraft's tooltip type (intermediary class_1836, y: TooltipType).
package net.minecraft;

public interface class_1836 {
    /** Host: the plain (non-advanced) tooltip type. */
    class_1836 BASIC = new class_1836() { };
}

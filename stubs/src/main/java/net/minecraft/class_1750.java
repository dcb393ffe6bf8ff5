// Stand-in for Minecraft's ItemPlacementContext (intermediary class_1750).
package net.minecraft;

public class class_1750 extends class_1838 {
    public class_1750(float yaw) {
        super(yaw);
    }
}

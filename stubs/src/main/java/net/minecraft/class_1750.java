// Stand-in for Minecraft's ItemPlacementContext (intermediary class_1750).
package net.minecraft;

public class class_1750 extends class_1838 {
    public class_1750(class_1657 player, class_2338 pos, float yaw) {
        super(player, pos, yaw);
    }
}

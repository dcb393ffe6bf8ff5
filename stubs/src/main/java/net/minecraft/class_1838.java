// Stand-in for Minecraft's ItemUsageContext (intermediary class_1838).
package net.minecraft;

public class class_1838 {
    private final class_1657 player;
    private final class_2338 pos;
    private final float yaw;

    public class_1838(class_1657 player, class_2338 pos, float yaw) {
        this.player = player;
        this.pos = pos;
        this.yaw = yaw;
    }

    public float method_8044() {
        return yaw;
    }

    /** Host. */
    public class_1657 getPlayer() {
        return player;
    }

    /** Host. */
    public class_2338 getBlockPos() {
        return pos;
    }
}

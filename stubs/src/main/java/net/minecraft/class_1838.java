// Stand-in for Minecraft's ItemUsageContext (intermediary class_1838): just the placing player's yaw.
package net.minecraft;

public class class_1838 {
    private final float yaw;

    public class_1838(float yaw) {
        this.yaw = yaw;
    }

    public float method_8044() {
        return yaw;
    }
}

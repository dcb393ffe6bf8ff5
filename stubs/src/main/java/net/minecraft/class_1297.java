// Stand-in for Minecraft's Entity (intermediary class_1297): UUID, position, dropping stacks.
package net.minecraft;

import java.util.UUID;

public class class_1297 {
    private final class_1937 world;
    private final UUID uuid = UUID.randomUUID();
    private double x, y, z;

    public class_1297(class_1937 world) {
        this.world = world;
    }

    public UUID method_5667() {
        return uuid;
    }

    public String method_5845() {
        return uuid.toString();
    }

    public class_5455 method_56673() {
        return class_5455.DEFAULT;
    }

    /** Stepping pos: the block just under the feet. */
    public class_2338 method_23312() {
        return new class_2338((int) Math.floor(x), (int) Math.floor(y - 0.2), (int) Math.floor(z));
    }

    /** Drops the stack into the world as a new item entity here (none for an empty stack or on a client). */
    public class_1542 method_5775(class_1799 stack) {
        if (stack.method_7960() || world.method_8608()) return null;
        class_1542 item = new class_1542(world, x, y, z, stack);
        world.addEntity(item);
        return item;
    }

    /** Host. */
    public void setPosition(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** Host. */
    public double getX() {
        return x;
    }

    /** Host. */
    public double getY() {
        return y;
    }

    /** Host. */
    public double getZ() {
        return z;
    }
}

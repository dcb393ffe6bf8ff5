// Stand-in for Minecraft's TameableEntity (intermediary class_1321).
package net.minecraft;

/**
 * The tamed flag is a plain field in this stub, while Minecraft keeps it in tracked entity data.
 */
public class class_1321 extends class_1309 {
    private boolean tamed;

    public class_1321(class_1937 world) {
        super(world);
    }

    public boolean method_6181() {
        return tamed;
    }

    /** Host. */
    public void setTamed(boolean tamed) {
        this.tamed = tamed;
    }
}

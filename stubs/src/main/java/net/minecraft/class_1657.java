// Stand-in for Minecraft's PlayerEntity (intermediary class_1657): inventory, name and chat messages.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class class_1657 extends class_1309 {
    private final String name;
    private final class_1661 inventory = new class_1661(this);
    private final List<class_2561> messages = new ArrayList<>();

    protected class_1657(class_1937 world, String name) {
        super(world);
        this.name = name;
    }

    public class_1661 method_31548() {
        return inventory;
    }

    public void method_7353(class_2561 message, boolean overlay) {
        messages.add(message);
    }

    /** Host: every message sent to this player, oldest first. */
    public List<class_2561> getMessages() {
        return Collections.unmodifiableList(messages);
    }

    /** Host. */
    public String getName() {
        return name;
    }
}

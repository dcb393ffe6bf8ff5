// Stand-in for Minecraft's ClientWorld (intermediary class_638): records the sounds it plays.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class class_638 extends class_1937 {
    private final List<PlayedSound> sounds = new ArrayList<>();

    public class_638() {
        super(true);
    }

    public void method_45446(class_2338 pos, class_3414 sound, class_3419 category, float volume, float pitch, boolean useDistance) {
        sounds.add(new PlayedSound(pos, sound));
    }

    /** Host: every sound played so far. */
    public List<PlayedSound> getPlayedSounds() {
        return Collections.unmodifiableList(sounds);
    }

    /** Host: one played sound. */
    public record PlayedSound(class_2338 pos, class_3414 sound) {
    }
}

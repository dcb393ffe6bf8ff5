// Stand-in for REI's DisplayRegistry: the recipe displays REI shows.
package me.shedaniel.rei.api.client.registry.display;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import me.shedaniel.rei.api.common.display.Display;

public class DisplayRegistry {
    private final List<Display> displays = new ArrayList<>();

    /** Host. */
    public void add(Display display) {
        displays.add(display);
    }

    public boolean removeDisplayIf(Predicate<? super Display> filter) {
        return displays.removeIf(filter);
    }

    /** Host: the displays left. */
    public List<Display> getDisplays() {
        return List.copyOf(displays);
    }
}

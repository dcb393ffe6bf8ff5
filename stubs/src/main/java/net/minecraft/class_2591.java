// Stand-in for Minecraft's BlockEntityType (intermediary class_2591): factory plus the set of valid blocks.
package net.minecraft;

import com.mojang.datafixers.types.Type;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class class_2591<T extends class_2586> {
    private final class_5559<? extends T> factory;
    private final Set<class_2248> blocks;

    private class_2591(class_5559<? extends T> factory, Set<class_2248> blocks) {
        this.factory = factory;
        this.blocks = blocks;
    }

    /** Host: whether a block entity of this type may live in the block. */
    public boolean supports(class_2248 block) {
        return blocks.contains(block);
    }

    /** Host: a new block entity of this type. */
    public T instantiate(class_2338 pos, class_2680 state) {
        return factory.create(pos, state);
    }

    @Override
    public String toString() {
        class_2960 id = class_7923.field_41181.method_10221(this);
        return id == null ? "unregistered block entity type" : id.toString();
    }

    /** Factory (y: BlockEntityType.BlockEntityFactory). */
    @FunctionalInterface
    public interface class_5559<T extends class_2586> {
        T create(class_2338 pos, class_2680 state);
    }

    /** Builder (y: BlockEntityType.Builder). */
    public static final class class_2592<T extends class_2586> {
        private final class_5559<? extends T> factory;
        private final class_2248[] blocks;

        private class_2592(class_5559<? extends T> factory, class_2248[] blocks) {
            this.factory = factory;
            this.blocks = blocks;
        }

        public static <T extends class_2586> class_2592<T> method_20528(class_5559<? extends T> factory, class_2248... blocks) {
            return new class_2592<>(factory, blocks.clone());
        }

        public class_2591<T> method_11034(Type<?> type) {
            return new class_2591<>(factory, new LinkedHashSet<>(List.of(blocks)));
        }
    }
}

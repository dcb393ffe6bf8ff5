// Stand-in for Fabric API's BlockEntityRendererRegistry, plus the host's render pass.
package net.fabricmc.fabric.api.client.rendering.v1;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.class_1937;
import net.minecraft.class_2586;
import net.minecraft.class_2591;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_5614;
import net.minecraft.class_776;
import net.minecraft.class_827;

public final class BlockEntityRendererRegistry {
    private static final Map<class_2591<?>, class_5614<?>> FACTORIES = new HashMap<>();
    /** Host: full-bright light and the default overlay passed to renderers. */
    public static final int LIGHT = 0xF000F0, OVERLAY = 0xA0000;

    private BlockEntityRendererRegistry() {
    }

    public static synchronized <E extends class_2586> void register(class_2591<? extends E> type, class_5614<? super E> factory) {
        FACTORIES.put(type, factory);
    }

    /** Host: renders every block entity of the world that has a factory; returns the blocks drawn. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static List<class_776.Draw> renderAll(class_1937 world) {
        class_776 manager = new class_776();
        class_4597 vertexConsumers = new class_4597() { };
        for (class_2586 be : world.getBlockEntities().values()) {
            class_5614 factory;
            synchronized (BlockEntityRendererRegistry.class) {
                factory = FACTORIES.get(be.getType());
            }
            if (factory == null) continue;
            class_827 renderer = factory.create(new class_5614.class_5615(manager));
            renderer.method_3569(be, 0F, new class_4587(), vertexConsumers, LIGHT, OVERLAY);
        }
        return manager.getDraws();
    }
}

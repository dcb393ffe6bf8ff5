/*
 * Registers a custom renderer for the egg basket block entity type when the client starts. For
 * each basket, the renderer reads the block's ROTATION value and wraps it to 0–7. It acts only on
 * odd values. For those, it draws the same block state with ROTATION set to 0, turned by 45
 * degrees per step about the block's centre.
 */
package com.sylafen.pokemmoivbreeding;

import com.solroro.cobblemon.breeding.api.common.CommonMain;
import com.solroro.cobblemon.breeding.api.common.blocks.EggBasketBlock;
import com.solroro.cobblemon.breeding.api.common.entities.EggBasketBlockEntity;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.rendering.v1.BlockEntityRendererRegistry;
import net.minecraft.class_2680;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_5614;
import net.minecraft.class_776;
import net.minecraft.class_7833;
import net.minecraft.class_827;

public final class PokeIslesEightWayBasketClient implements ClientModInitializer {

    @Override
    public void onInitializeClient() {
        // The Factory builds a Renderer from the context it is given.
        BlockEntityRendererRegistry.register(CommonMain.BASKET_BLOCK_TYPE, new Factory());

        System.out.println("[Poke Isles Breeding Enhancements] Loaded true eight-direction basket renderer.");
    }

    private static final class Factory implements class_5614<EggBasketBlockEntity> {
        @Override
        public class_827<EggBasketBlockEntity> create(class_5614.class_5615 context) {
            return new Renderer(context.method_32141());
        }
    }

    private static final class Renderer implements class_827<EggBasketBlockEntity> {
        /**
         * Used to draw the substituted block state.
         */
        private final class_776 blockRenderManager;

        private Renderer(class_776 blockRenderManager) {
            this.blockRenderManager = blockRenderManager;
        }

        @Override
        public void method_3569(
                EggBasketBlockEntity entity,
                float tickDelta,
                class_4587 matrices,
                class_4597 vertexConsumers,
                int light,
                int overlay
        ) {
            class_2680 state = entity.method_11010();
            if (state == null) {
                return;
            }

            Object rotationValue = state.method_11654(EggBasketBlock.ROTATION);

            // A missing or non-Integer value is skipped, so nothing extra is drawn.
            if (!(rotationValue instanceof Integer)) {
                return;
            }

            // The & 7 keeps the low three bits, so 9 becomes 1 and every value maps to one of
            // eight 45-degree steps.
            int rotation = ((Integer) rotationValue).intValue() & 7;

            // Only the diagonal (odd) rotations are drawn here; the others use the normal block model.
            if ((rotation & 1) == 0) {
                return;
            }

            // Setting ROTATION to 0 leaves the applied turn as the only rotation. For example,
            // rotation 3 draws the rotation-0 model turned 135 degrees.
            class_2680 rotatedState = state.method_11657(EggBasketBlock.ROTATION, 0);

            matrices.method_22903();
            try {
                // Shifting by half a block, rotating, then shifting back pivots the turn about the
                // point (0.5, 0, 0.5) rather than the block's corner.
                matrices.method_22904(0.5D, 0.0D, 0.5D);
                matrices.method_22907(class_7833.field_40716.rotationDegrees(rotation * 45.0F));
                matrices.method_22904(-0.5D, 0.0D, -0.5D);

                blockRenderManager.method_3353(
                        rotatedState,
                        matrices,
                        vertexConsumers,
                        light,
                        overlay
                );
            } finally {
                // Runs in finally, paired with the call before the try, so it happens even if
                // drawing throws.
                matrices.method_22909();
            }
        }
    }
}

/*
 * Places a basket with ROTATION 3 and another with ROTATION 2 in the client level, then renders
 * every block entity. Only the rotation-3 basket is drawn by the renderer. Its draw uses a state
 * with rotation 0 and puts the turn into the matrix instead, while the rotation-2 basket produces
 * no draw.
 */
package com.sylafen.pokemmoivbreeding;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.solroro.cobblemon.breeding.api.common.blocks.EggBasketBlock;
import java.io.IOException;
import java.util.List;
import net.fabricmc.fabric.api.client.rendering.v1.BlockEntityRendererRegistry;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_776;
import org.joml.Matrix4f;
import org.junit.jupiter.api.Test;
import standin.Game;

/** The eight-way basket renderer. */
class EightWayBasketRenderTest {
    @Test
    void diagonalBasketIsDrawnTurnedAboutItsCentreAndStraightOneIsLeftToTheModel() throws IOException {
        Game game = Fixture.start(null);
        class_2680 basket = Game.block("cobblemon_breeding_api:egg_basket").method_9564();
        game.clientLevel.setBlockState(new class_2338(0, 0, 0), basket.method_11657(EggBasketBlock.ROTATION, 3));
        game.clientLevel.setBlockState(new class_2338(2, 0, 0), basket.method_11657(EggBasketBlock.ROTATION, 2));
        List<class_776.Draw> draws = BlockEntityRendererRegistry.renderAll(game.clientLevel);
        // One draw for two baskets: the rotation-2 basket gets no draw.
        assertEquals(1, draws.size());
        // The drawn state is reset to rotation 0, so the model is not turned twice.
        assertEquals(0, draws.get(0).state().method_11654(EggBasketBlock.ROTATION));
        // Moving to (0.5, 0, 0.5), rotating by 135 degrees and moving back turns the basket about
        // the block's centre rather than its corner.
        Matrix4f turned = new Matrix4f().translate(0.5F, 0F, 0.5F).rotateY((float) Math.toRadians(135)).translate(-0.5F, 0F, -0.5F);
        // The 1e-5 tolerance absorbs float rounding in the sine and cosine of the turn.
        assertTrue(turned.equals(draws.get(0).matrix(), 1e-5F), draws.get(0).matrix().toString());
    }
}

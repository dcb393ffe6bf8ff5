// Stand-in for Minecraft's BlockRenderManager (intermediary class_776): records each block drawn.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.joml.Matrix4f;

public class class_776 {
    private final List<Draw> draws = new ArrayList<>();

    public void method_3353(class_2680 state, class_4587 matrices, class_4597 vertexConsumers, int light, int overlay) {
        draws.add(new Draw(state, new Matrix4f(matrices.getMatrix())));
    }

    /** Host: every draw so far. */
    public List<Draw> getDraws() {
        return Collections.unmodifiableList(draws);
    }

    /** Host: one drawn block state with a copy of the matrix it was drawn with. */
    public record Draw(class_2680 state, Matrix4f matrix) {
    }
}

// Stand-in for Minecraft's MatrixStack (intermediary class_4587) over JOML matrices.
package net.minecraft;

import java.util.ArrayDeque;
import java.util.Deque;
import org.joml.Matrix4f;
import org.joml.Quaternionf;

public class class_4587 {
    /**
     * Keeps only position matrices; Minecraft's entries also carry a normal matrix.
     */
    private final Deque<Matrix4f> stack = new ArrayDeque<>();

    public class_4587() {
        stack.push(new Matrix4f());
    }

    public void method_22903() {
        stack.push(new Matrix4f(stack.peek()));
    }

    public void method_22904(double x, double y, double z) {
        stack.peek().translate((float) x, (float) y, (float) z);
    }

    public void method_22907(Quaternionf rotation) {
        stack.peek().rotate(rotation);
    }

    public void method_22909() {
        if (stack.size() == 1) throw new IllegalStateException("Pop without push");
        stack.pop();
    }

    /** Host: the current matrix (live). */
    public Matrix4f getMatrix() {
        return stack.peek();
    }
}

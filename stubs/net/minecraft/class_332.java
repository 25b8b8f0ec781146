// Stand-in for Minecraft's DrawContext: nothing is rendered; each call is recorded in `drawn`, at its
// position through the current matrix (with that matrix's shear), for the example and the tests to read.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import org.joml.Matrix3x2fStack;
import org.joml.Vector2f;

public class class_332 {
    public record Drawn(String kind, String text, class_2960 texture, int x, int y, int width, int height, int color, float shear) {
    }

    public final List<Drawn> drawn = new ArrayList<>();
    private final Matrix3x2fStack matrices = new Matrix3x2fStack(16);

    public Matrix3x2fStack method_51448() {
        return matrices;
    }

    public void method_25302(Object pipeline, class_2960 id, int x, int y, float u, float v, int width, int height, int regionWidth, int regionHeight, int textureWidth, int textureHeight) {
        add("texture", null, id, x, y, width, height, 0);
    }

    public void method_25290(Object pipeline, class_2960 id, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
        add("texture", null, id, x, y, width, height, 0);
    }

    /**
     * Corners are not reordered as in Minecraft, so x2 below x1 records a negative width.
     */
    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        add("fill", null, null, x1, y1, x2 - x1, y2 - y1, color);
    }

    public void method_73198(int x, int y, int width, int height, int color) {
        add("stroke", null, null, x, y, width, height, color);
    }

    public void method_51433(class_327 textRenderer, String text, int x, int y, int color, boolean shadow) {
        add("text", text, null, x, y, textRenderer.method_1727(text), textRenderer.field_2000, color);
    }

    private void add(String kind, String text, class_2960 texture, int x, int y, int width, int height, int color) {
        // Only the corner is transformed; size stays unscaled, unlike Minecraft, which transforms
        // the whole shape.
        Vector2f at = matrices.transformPosition(x, y, new Vector2f());
        drawn.add(new Drawn(kind, text, texture, Math.round(at.x), Math.round(at.y), width, height, color, matrices.m10()));
    }
}

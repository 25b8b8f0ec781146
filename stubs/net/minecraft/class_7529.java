// Stand-in for Minecraft's EditBoxWidget: a multi-line editor over an EditBox; typed text replaces the
// selection.
package net.minecraft;

public class class_7529 extends class_339 {
    private final class_7530 field_39509 = new class_7530();
    private final class_327 textRenderer;
    private final Builder style;

    private class_7529(class_327 textRenderer, int width, int height, class_2561 message, Builder style) {
        super(style.x, style.y, width, height, message);
        this.textRenderer = textRenderer;
        this.style = style;
    }

    public static Builder method_71507() {
        return new Builder();
    }

    public void method_44402(int maxLength) {
        field_39509.setMaxLength(maxLength);
    }

    // The line limit is not enforced here.
    public void method_71506(int maxLines) {
    }

    public void method_44400(String text) {
        field_39509.setText(text);
    }

    public String method_44405() {
        return field_39509.getText();
    }

    @Override
    public boolean charTyped(String text) {
        field_39509.method_44420(text);
        return true;
    }

    @Override
    protected void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
        int x = method_46426();
        int y = method_46427();
        // A black fill stands in for Minecraft's textured background.
        if (style.background) context.method_25294(x, y, x + field_22758, y + field_22759, 0xFF000000);
        // Lines break only at newlines here; Minecraft also wraps text to the widget's width and
        // scrolls.
        String[] lines = method_44405().split("\n", -1);
        for (int i = 0; i < lines.length; i++) {
            context.method_51433(textRenderer, lines[i], x, y + i * textRenderer.field_2000, style.textColor, style.shadow);
        }
        if (method_25370()) {
            // Drawn after the last line, steady, wherever the editor's cursor is; Minecraft draws
            // it at the cursor and blinks it.
            int cursorX = x + textRenderer.method_1727(lines[lines.length - 1]);
            int cursorY = y + (lines.length - 1) * textRenderer.field_2000;
            context.method_25294(cursorX, cursorY, cursorX + 1, cursorY + textRenderer.field_2000, style.cursorColor);
        }
    }

    public static class Builder {
        private int x;
        private int y;
        private boolean shadow = true;
        private boolean background = true;
        private int textColor = 0xFFE0E0E0;
        private int cursorColor = 0xFFD0D0D0;

        public Builder method_71508(int x) {
            this.x = x;
            return this;
        }

        public Builder method_71512(int y) {
            this.y = y;
            return this;
        }

        public Builder method_71513(boolean shadow) {
            this.shadow = shadow;
            return this;
        }

        public Builder method_71515(boolean background) {
            this.background = background;
            return this;
        }

        // No scroll overlay is drawn here.
        public Builder method_71511(boolean overlay) {
            return this;
        }

        public Builder method_71514(int textColor) {
            this.textColor = textColor;
            return this;
        }

        public Builder method_71516(int cursorColor) {
            this.cursorColor = cursorColor;
            return this;
        }

        public class_7529 method_71509(class_327 textRenderer, int width, int height, class_2561 message) {
            return new class_7529(textRenderer, width, height, message, this);
        }
    }
}

// Stand-in for Minecraft's TextFieldWidget: one line of text, kept within its maximum length.
package net.minecraft;

public class class_342 extends class_339 {
    private final class_327 textRenderer;
    private String text = "";
    private int maxLength = 32;
    private int editableColor = 0xFFE0E0E0;
    private int uneditableColor = 0xFF707070;
    private boolean drawsBackground = true;

    public class_342(class_327 textRenderer, int x, int y, int width, int height, class_2561 message) {
        super(x, y, width, height, message);
        this.textRenderer = textRenderer;
    }

    public void method_1880(int maxLength) {
        this.maxLength = maxLength;
        method_1852(text);
    }

    public void method_1852(String text) {
        this.text = text.length() > maxLength ? text.substring(0, maxLength) : text;
    }

    public String method_1882() {
        return text;
    }

    public void method_1868(int color) {
        editableColor = color;
    }

    public void method_1860(int color) {
        uneditableColor = color;
    }

    public void method_1858(boolean drawsBackground) {
        this.drawsBackground = drawsBackground;
    }

    @Override
    public boolean charTyped(String typed) {
        // Appends at the end regardless of cursor or selection and keeps any character; Minecraft
        // inserts at the cursor, dropping invalid ones.
        method_1852(text + typed);
        return true;
    }

    @Override
    protected void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
        int x = method_46426();
        int y = method_46427();
        if (drawsBackground) context.method_25294(x, y, x + field_22758, y + field_22759, 0xFF000000);
        context.method_51433(textRenderer, text, x + 4, y + (field_22759 - 8) / 2, field_22763 ? editableColor : uneditableColor, true);
    }
}

// Stand-in for Minecraft's ClickableWidget: a box with a message that is clicked while visible and active.
package net.minecraft;

public abstract class class_339 {
    /**
     * Fixed at construction; Minecraft's widgets can be moved.
     */
    private final int x;
    private final int y;
    public int field_22758;
    public int field_22759;
    public boolean field_22763 = true;
    public boolean field_22764 = true;
    protected class_2561 message;
    private boolean hovered;
    private boolean focused;

    public class_339(int x, int y, int width, int height, class_2561 message) {
        this.x = x;
        this.y = y;
        this.field_22758 = width;
        this.field_22759 = height;
        this.message = message;
    }

    public int method_46426() {
        return x;
    }

    public int method_46427() {
        return y;
    }

    public class_2561 getMessage() {
        return message;
    }

    public boolean method_49606() {
        return hovered;
    }

    private boolean contains(double mouseX, double mouseY) {
        return mouseX >= x && mouseY >= y && mouseX < x + field_22758 && mouseY < y + field_22759;
    }

    public boolean isMouseOver(double mouseX, double mouseY) {
        return field_22763 && field_22764 && contains(mouseX, mouseY);
    }

    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        if (!field_22764) return;
        hovered = contains(mouseX, mouseY);
        method_48579(context, mouseX, mouseY, delta);
    }

    // A labelled box; widgets with their own look override it.
    protected void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
        class_327 textRenderer = class_310.method_1551().textRenderer;
        String text = message.getString();
        context.method_25294(x, y, x + field_22758, y + field_22759, 0xFF6F6F6F);
        context.method_51433(textRenderer, text, x + (field_22758 - textRenderer.method_1727(text)) / 2, y + (field_22759 - 8) / 2, 0xFFFFFFFF, true);
    }

    /**
     * Any mouse button clicks and no sound plays; Minecraft's widgets take only the left button by
     * default and play a click sound.
     */
    public boolean method_25402(class_11909 click, boolean doubled) {
        if (!isMouseOver(click.x(), click.y())) return false;
        method_25348(click, doubled);
        return true;
    }

    public void method_25348(class_11909 click, boolean doubled) {
    }

    public boolean charTyped(String text) {
        return false;
    }

    // There is no narrator here.
    protected void method_47399(class_6382 builder) {
    }

    protected void method_37021(class_6382 builder) {
    }

    public boolean method_25370() {
        return focused;
    }

    public void method_25365(boolean focused) {
        this.focused = focused;
    }
}

// Stand-in for Minecraft's Screen: its drawable children, rendered in order; a click goes to the first
// visible, active child under it, which then has the focus; typed text goes to the focused child.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public abstract class class_437 {
    protected final class_2561 title;
    protected class_310 field_22787;
    public int field_22789;
    public int field_22790;
    protected class_327 field_22793;
    private final List<class_339> children = new ArrayList<>();
    private class_339 focused;

    protected class_437(class_2561 title) {
        this.title = title;
    }

    public final void init(class_310 client, int width, int height) {
        field_22787 = client;
        field_22789 = width;
        field_22790 = height;
        field_22793 = client.textRenderer;
        children.clear();
        focused = null;
        method_25426();
    }

    protected void method_25426() {
    }

    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        for (class_339 child : children) child.method_25394(context, mouseX, mouseY, delta);
    }

    protected <T extends class_339> T method_37063(T child) {
        children.add(child);
        return child;
    }

    public List<class_339> children() {
        return children;
    }

    public void method_25395(class_339 element) {
        if (focused == element) return;
        if (focused != null) focused.method_25365(false);
        if (element != null) element.method_25365(true);
        focused = element;
    }

    public boolean method_25402(class_11909 click, boolean doubled) {
        for (class_339 child : children) {
            if (child.isMouseOver(click.x(), click.y())) {
                // Minecraft tries each child until one takes the click; here the first child under
                // the pointer ends the search either way.
                if (child.method_25402(click, doubled)) method_25395(child);
                return true;
            }
        }
        return false;
    }

    public boolean charTyped(String text) {
        return focused != null && focused.charTyped(text);
    }

    public void method_25393() {
    }

    public void method_25419() {
        field_22787.method_1507(null);
    }

    public boolean method_25421() {
        return true;
    }
}

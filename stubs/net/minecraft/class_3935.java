// Stand-in for Minecraft's LecternScreen, a BookScreen: the screen of a lectern's screen handler. Its own widgets are
// not modelled; init() is here so that mixins can target it.
package net.minecraft;

public class class_3935 extends class_3872 {
    private final class_3916 handler;

    public class_3935(class_3916 handler) {
        super();
        this.handler = handler;
    }

    public class_3916 method_17573() {
        return handler;
    }

    @Override
    protected void method_25426() {
        super.method_25426();
    }
}

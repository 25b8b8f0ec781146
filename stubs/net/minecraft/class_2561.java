// Stand-in for Minecraft's Text: a string and its style. There are no language files here, so a
// translatable text reads as its key.
package net.minecraft;

public class class_2561 {
    private final String content;
    private class_2583 style = class_2583.field_24360;

    private class_2561(String content) {
        this.content = content;
    }

    public static class_2561 method_43470(String text) {
        return new class_2561(text);
    }

    public static class_2561 method_43471(String key) {
        return new class_2561(key);
    }

    public static class_2561 method_43473() {
        return new class_2561("");
    }

    public class_2561 method_10862(class_2583 style) {
        this.style = style;
        return this;
    }

    public String getString() {
        return content;
    }
}

// Stand-in for Minecraft's Style.
package net.minecraft;

public record class_2583(boolean bold, boolean italic, boolean underlined, boolean strikethrough, Integer color) {
    /**
     * Flags default to false here; Minecraft's are null.
     */
    public static final class_2583 field_24360 = new class_2583(false, false, false, false, null);

    public class_2583 method_10982(boolean bold) {
        return new class_2583(bold, italic, underlined, strikethrough, color);
    }

    public class_2583 method_10978(boolean italic) {
        return new class_2583(bold, italic, underlined, strikethrough, color);
    }

    public class_2583 method_30938(boolean underlined) {
        return new class_2583(bold, italic, underlined, strikethrough, color);
    }

    public class_2583 method_36140(boolean strikethrough) {
        return new class_2583(bold, italic, underlined, strikethrough, color);
    }

    public class_2583 method_36139(int rgb) {
        return new class_2583(bold, italic, underlined, strikethrough, rgb);
    }
}

// Stand-in for Minecraft's NativeImageBackedTexture: a named texture holding its image.
package net.minecraft;

import java.util.function.Supplier;

public class class_1043 {
    public final String name;
    public final class_1011 image;

    /**
     * Unlike Minecraft's, this only keeps the image; nothing is uploaded.
     */
    public class_1043(Supplier<String> nameSupplier, class_1011 image) {
        this.name = nameSupplier.get();
        this.image = image;
    }
}

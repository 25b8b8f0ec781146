// Stand-in for Minecraft's BookEditScreen (the vanilla book & quill editor).
package net.minecraft;

public class class_473 extends class_437 {
    public class_473() {
        super(class_2561.method_43473());
    }
}

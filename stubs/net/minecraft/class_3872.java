// Stand-in for Minecraft's BookScreen (the vanilla reader).
package net.minecraft;

public class class_3872 extends class_437 {
    public class_3872() {
        super(class_2561.method_43473());
    }
}

// Stand-in for Minecraft's NarrationMessageBuilder: there is no narrator here.
package net.minecraft;

public interface class_6382 {
}

// Stand-in for Minecraft's Click: a mouse click at a point of the scaled window.
package net.minecraft;

public record class_11909(double x, double y, int button) {
}

// Stand-in for Minecraft's ActionResult: PASS, SUCCESS_SERVER.
package net.minecraft;

public enum class_1269 {
    field_5811,
    field_52422
}

// Stand-in for Minecraft's OpenWrittenBookS2CPacket.
package net.minecraft;

public record class_3895(class_1268 hand) {
    public class_1268 method_17188() {
        return hand;
    }
}

// Stand-in for Minecraft's ClientPlayNetworkHandler: the client's connection to the in-process server
// (its player there), and the vanilla packets it sent, kept in order.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.server.MinecraftServer;

public class class_634 {
    private final class_310 client;
    public final MinecraftServer server;
    public final class_3222 serverPlayer;
    public final List<Object> sentPackets = new ArrayList<>();

    public class_634(class_310 client, MinecraftServer server, class_3222 serverPlayer) {
        this.client = client;
        this.server = server;
        this.serverPlayer = serverPlayer;
    }

    // Vanilla opens its book screen on the written book in that hand.
    public void method_17186(class_3895 packet) {
        if (client.field_1724.method_5998(packet.method_17188()).method_31574(class_1802.field_8360)) {
            client.method_1507(new class_3872());
        }
    }

    public void method_52787(Object packet) {
        sentPackets.add(packet);
    }
}

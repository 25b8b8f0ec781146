// Stand-in for Fabric API's ClientPlayNetworking, joined to the in-process server through the client's
// network handler: send() hands the payload, through its codec, to the server's receiver; canSend(id)
// is true only while the server has a receiver for the id.
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_310;
import net.minecraft.class_634;
import net.minecraft.class_8710;

public final class ClientPlayNetworking {
    private static final Map<class_8710.class_9154<?>, PlayPayloadHandler<?>> RECEIVERS = new ConcurrentHashMap<>();

    public static <T extends class_8710> boolean registerGlobalReceiver(class_8710.class_9154<T> id, PlayPayloadHandler<T> handler) {
        return RECEIVERS.putIfAbsent(id, handler) == null;
    }

    public static boolean canSend(class_8710.class_9154<?> id) {
        connection();
        return ServerPlayNetworking.hasReceiver(id);
    }

    public static void send(class_8710 payload) {
        class_634 connection = connection();
        ServerPlayNetworking.receive(PayloadTypeRegistry.playC2S().transmit(payload), connection.serverPlayer, connection.server);
    }

    @SuppressWarnings("unchecked")
    public static <T extends class_8710> void receive(T payload) {
        PlayPayloadHandler<T> handler = (PlayPayloadHandler<T>) RECEIVERS.get(payload.method_56479());
        if (handler != null) handler.receive(payload, new Context(class_310.method_1551()));
    }

    private static class_634 connection() {
        class_310 client = class_310.method_1551();
        if (client == null || client.method_1562() == null) throw new IllegalStateException("Cannot send payloads while not in game");
        return client.method_1562();
    }

    @FunctionalInterface
    public interface PlayPayloadHandler<T extends class_8710> {
        void receive(T payload, Context context);
    }

    public record Context(class_310 client) {
    }
}

// Stand-in for Fabric API's ServerPlayNetworking on the in-process server: send() hands the payload,
// through its codec, to the client's receiver; receive() is where the client's payloads arrive.
package net.fabricmc.fabric.api.networking.v1;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.server.MinecraftServer;

public final class ServerPlayNetworking {
    private static final Map<class_8710.class_9154<?>, PlayPayloadHandler<?>> RECEIVERS = new ConcurrentHashMap<>();

    public static <T extends class_8710> boolean registerGlobalReceiver(class_8710.class_9154<T> id, PlayPayloadHandler<T> handler) {
        return RECEIVERS.putIfAbsent(id, handler) == null;
    }

    public static PlayPayloadHandler<?> unregisterGlobalReceiver(class_8710.class_9154<?> id) {
        return RECEIVERS.remove(id);
    }

    public static boolean hasReceiver(class_8710.class_9154<?> id) {
        return RECEIVERS.containsKey(id);
    }

    /**
     * The player argument is ignored here: the payload goes straight to the one in-process client,
     * whereas Fabric API sends it on that player's connection.
     */
    public static void send(class_3222 player, class_8710 payload) {
        ClientPlayNetworking.receive(PayloadTypeRegistry.playS2C().transmit(payload));
    }

    @SuppressWarnings("unchecked")
    public static <T extends class_8710> void receive(T payload, class_3222 player, MinecraftServer server) {
        PlayPayloadHandler<T> handler = (PlayPayloadHandler<T>) RECEIVERS.get(payload.method_56479());
        if (handler != null) handler.receive(payload, new Context(player, server));
    }

    @FunctionalInterface
    public interface PlayPayloadHandler<T extends class_8710> {
        void receive(T payload, Context context);
    }

    public record Context(class_3222 player, MinecraftServer server) {
    }
}

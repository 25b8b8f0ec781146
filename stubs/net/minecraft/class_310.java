// Stand-in for Minecraft's MinecraftClient: the player, the current screen, a window of a fixed scaled
// size, and the tasks queued for the client thread, run by tick().
package net.minecraft;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.server.MinecraftServer;

public class class_310 implements Executor {
    private static class_310 instance;
    public class_746 field_1724;
    public class_437 field_1755;
    public final class_636 field_1761 = new class_636();
    public final class_327 textRenderer = new class_327();
    private final class_1060 textureManager = new class_1060();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private final int width;
    private final int height;
    private class_634 networkHandler;

    public class_310(int width, int height) {
        this.width = width;
        this.height = height;
        instance = this;
    }

    public static class_310 method_1551() {
        return instance;
    }

    public void method_1507(class_437 screen) {
        // The old screen gets no removed() call here, unlike Minecraft.
        field_1755 = screen;
        if (screen != null) screen.init(this, width, height);
    }

    public class_634 method_1562() {
        return networkHandler;
    }

    public class_1060 method_1531() {
        return textureManager;
    }

    @Override
    public void execute(Runnable task) {
        tasks.add(task);
    }

    public void joinServer(MinecraftServer server, class_3222 serverPlayer) {
        networkHandler = new class_634(this, server, serverPlayer);
    }

    public void tick() {
        for (Runnable task; (task = tasks.poll()) != null; ) task.run();
        if (field_1755 != null) field_1755.method_25393();
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
    }
}

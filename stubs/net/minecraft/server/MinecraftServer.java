// Stand-in for the game's integrated server: it runs on the thread that calls it, so each task it is
// handed runs at once.
package net.minecraft.server;

import java.util.concurrent.Executor;

public class MinecraftServer implements Executor {
    @Override
    public void execute(Runnable task) {
        // Minecraft queues a task sent from another thread.
        task.run();
    }
}

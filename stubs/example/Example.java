// The example start: does the host's part (the loader's and the game's) for Better Books and no more.
// It starts the mod through fabric.mod.json, joins a client to the in-process server with one player
// holding a book & quill whose pages are the command-line arguments, right-clicks the book, runs the
// client's queued tasks, renders the screen that opened once and prints what was drawn.
package example;

import java.util.Arrays;
import net.fabricmc.loader.Loader;
import net.minecraft.class_1268;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_332;
import net.minecraft.class_746;
import net.minecraft.class_9262;
import net.minecraft.class_9301;
import net.minecraft.class_9334;
import net.minecraft.server.MinecraftServer;

public final class Example {
    public final class_310 client = new class_310(480, 270);
    public final class_3222 serverPlayer = new class_3222("Steve");

    public Example() throws Exception {
        Loader.start();
        client.field_1724 = new class_746("Steve");
        client.joinServer(new MinecraftServer(), serverPlayer);
    }

    // A stack of books & quills with these pages, in the main hand on the client and on the server.
    public void holdBook(int count, String... pages) {
        class_1799 stack = new class_1799(class_1802.field_8674, count);
        stack.method_57379(class_9334.field_49653, new class_9301(Arrays.stream(pages).map(class_9262::method_57137).toList()));
        client.field_1724.method_6122(class_1268.field_5808, stack.method_7972());
        serverPlayer.method_6122(class_1268.field_5808, stack);
    }

    public void rightClick() {
        client.field_1761.interactItem(client.field_1724, class_1268.field_5808);
        client.tick();
    }

    public class_332 render() {
        class_332 context = new class_332();
        client.field_1755.method_25394(context, 0, 0, 0f);
        return context;
    }

    public static void main(String[] args) throws Exception {
        Example game = new Example();
        game.holdBook(1, args.length == 0 ? new String[] {"**Better Books**"} : args);
        game.rightClick();
        System.out.println("Screen: " + game.client.field_1755.getClass().getName());
        for (class_332.Drawn drawn : game.render().drawn) {
            System.out.printf("%-7s at %3d,%3d %3dx%-3d colour %08X%s%s%s%n", drawn.kind(), drawn.x(), drawn.y(), drawn.width(), drawn.height(), drawn.color(),
                drawn.shear() != 0 ? " sheared" : "", drawn.texture() != null ? " " + drawn.texture() : "", drawn.text() != null ? " \"" + drawn.text() + "\"" : "");
        }
    }
}

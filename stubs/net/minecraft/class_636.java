// Stand-in for Minecraft's ClientPlayerInteractionManager: a right-click with an item runs the item-use
// callback on the client, then (unless the client handled it) on the server for the server's player;
// button clicks sent to the server are kept as [syncId, buttonId].
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import net.fabricmc.fabric.api.event.player.UseItemCallback;

public class class_636 {
    public final List<List<Integer>> clickedButtons = new ArrayList<>();

    public class_1269 interactItem(class_1657 player, class_1268 hand) {
        class_1269 result = UseItemCallback.EVENT.invoker().interact(player, new class_1937(true), hand);
        if (result != class_1269.field_5811) return result;
        return UseItemCallback.EVENT.invoker().interact(class_310.method_1551().method_1562().serverPlayer, new class_1937(false), hand);
    }

    public void method_2900(int syncId, int buttonId) {
        clickedButtons.add(List.of(syncId, buttonId));
    }
}

package dev.cyrivex.mixin;

import dev.cyrivex.item.CyriVexItem;
import dev.cyrivex.screen.CyriVexScreen;

import net.minecraft.class_1268;
import net.minecraft.class_1799;
import net.minecraft.class_310;
import net.minecraft.class_3872;
import net.minecraft.class_3935;
import net.minecraft.class_437;
import net.minecraft.class_473;
import net.minecraft.class_746;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_310.class)
public class MinecraftClientMixin {

    @Inject(method = "method_1507", at = @At("HEAD"), cancellable = true)
    private void cyriVexReplaceVanillaBookScreen(class_437 screen, CallbackInfo ci) {
        // Only these two screen types are replaced; any other screen passes through untouched.
        if (!(screen instanceof class_473) && !(screen instanceof class_3872)) return;
        if (screen instanceof class_3935) return; // a lectern's book opens through LecternScreenMixin

        class_310 client = (class_310) (Object) this;
        class_746 player = client.field_1724;
        if (player == null) return;

        // The screen carries no hand, so it is inferred from what the player is holding.
        class_1268 hand = cyriVexFindBookHand(player);
        if (hand == null) return;

        class_1799 stack = player.method_5998(hand);
        if (!CyriVexItem.INSTANCE.isCyriVexStack(stack)) return;

        // Cancelled before the nested call, which re-enters this hook with the replacement screen.
        ci.cancel();
        client.method_1507(new CyriVexScreen(
                CyriVexItem.INSTANCE.getPages(stack),
                CyriVexItem.INSTANCE.getTitle(stack),
                CyriVexItem.INSTANCE.getAuthor(stack),
                hand,
                CyriVexItem.INSTANCE.isEditableStack(stack)
        ));
    }

    /**
     * Main hand wins when both hands hold a matching book. Null when neither does, which leaves
     * the vanilla screen in place.
     */
    private class_1268 cyriVexFindBookHand(class_746 player) {
        class_1799 main = player.method_5998(class_1268.field_5808);
        if (CyriVexItem.INSTANCE.isCyriVexStack(main)) return class_1268.field_5808;

        class_1799 off = player.method_5998(class_1268.field_5810);
        if (CyriVexItem.INSTANCE.isCyriVexStack(off)) return class_1268.field_5810;

        return null;
    }
}

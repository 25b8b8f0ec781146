package dev.cyrivex.mixin;

import dev.cyrivex.item.CyriVexItem;
import dev.cyrivex.screen.CyriVexScreen;

import net.minecraft.class_1268;
import net.minecraft.class_1799;
import net.minecraft.class_310;
import net.minecraft.class_3895;
import net.minecraft.class_634;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Intercepts this packet before vanilla handling, so only matching stacks are diverted and every
 * other item behaves as usual.
 */
@Mixin(class_634.class)
public class ClientPlayNetworkHandlerMixin {
    @Inject(method = "method_17186", at = @At("HEAD"), cancellable = true)
    private void cyriVexOpenScreen(class_3895 packet, CallbackInfo ci) {
        class_310 client = class_310.method_1551();
        // With no player there is no hand to read, so vanilla handling proceeds.
        if (client.field_1724 == null) return;

        class_1268 hand = packet.method_17188();
        class_1799 stack = client.field_1724.method_5998(hand);
        if (!CyriVexItem.INSTANCE.isCyriVexStack(stack)) return;

        // The stack is read when the queued task runs, not when the packet arrives.
        client.execute(() -> client.method_1507(new CyriVexScreen(
                CyriVexItem.INSTANCE.getPages(stack),
                CyriVexItem.INSTANCE.getTitle(stack),
                CyriVexItem.INSTANCE.getAuthor(stack),
                hand,
                CyriVexItem.INSTANCE.isEditableStack(stack)
        )));
        // Cancelled after queueing so vanilla does not also open its own screen.
        ci.cancel();
    }
}

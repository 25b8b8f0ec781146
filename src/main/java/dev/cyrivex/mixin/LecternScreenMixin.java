package dev.cyrivex.mixin;

import dev.cyrivex.CyriVexMod;
import dev.cyrivex.client.CyriVexClient;
import dev.cyrivex.item.CyriVexItem;

import net.minecraft.class_1799;
import net.minecraft.class_3916;
import net.minecraft.class_3935;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_3935.class)
public class LecternScreenMixin {

    /**
     * Per screen instance, so each lectern screen queues its book at most once even if init runs
     * again.
     */
    @Unique
    private boolean cyriVexQueued = false;

    // Runs at the end of the lectern screen's init().
    @Inject(method = "method_25426", at = @At("TAIL"))
    private void cyriVexOnLecternInit(CallbackInfo ci) {
        cyriVexTryOpen();
    }

    @Unique
    private void cyriVexTryOpen() {
        if (cyriVexQueued) return;

        class_3935 lecternScreen = (class_3935) (Object) this;
        class_3916 handler = lecternScreen.method_17573();
        class_1799 bookStack = handler.method_17418();

        // The flag stays false here, so a later attempt can still queue the book once slot 0 is
        // synced.
        if (bookStack.method_7960()) {
            CyriVexMod.INSTANCE.getLOGGER().info("Better Books lectern screen opened before book sync; client tick will wait for slot 0");
            return;
        }
        if (!CyriVexItem.INSTANCE.isCyriVexStack(bookStack)) {
            CyriVexMod.INSTANCE.getLOGGER()
                            .debug("Ignoring unsupported lectern item: {}", bookStack.method_7909());
            return;
        }

        // Set before queueing so repeated init calls cannot queue a second open.
        cyriVexQueued = true;
        CyriVexMod.INSTANCE.getLOGGER().info(
                "Opening Better Books lectern screen for {} at page {}",
                bookStack.method_7909(),
                handler.method_17419()
        );
        // Deferred to the next tick rather than replacing the lectern screen during its own init.
        CyriVexClient.INSTANCE.openLecternBookNextTick(lecternScreen, bookStack, handler);
    }
}

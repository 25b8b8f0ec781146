/*
 * Opens CyriVexScreen in two ways: from an OpenBook payload sent by the server, or in place of a
 * lectern screen whose book is a CyriVex stack. The lectern case is queued in three pending fields
 * and is only swapped for a read-only screen while that same screen is still shown. Saving and
 * signing first update the held stack locally. They then send the mod's payload when the
 * connection accepts it, or else the vanilla book update packet trimmed to vanilla limits.
 */
package dev.cyrivex.client

import dev.cyrivex.CyriVexMod
import dev.cyrivex.item.CyriVexItem
import dev.cyrivex.network.OpenBookPayload
import dev.cyrivex.network.SavePagesPayload
import dev.cyrivex.network.SignBookPayload
import dev.cyrivex.screen.CyriVexScreen
import net.fabricmc.api.ClientModInitializer
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking
import net.minecraft.class_1268
import net.minecraft.class_1799
import net.minecraft.class_2820
import net.minecraft.class_310
import net.minecraft.class_3916
import net.minecraft.class_3935
import net.minecraft.class_437
import net.minecraft.class_8710
import java.util.Optional

object CyriVexClient : ClientModInitializer {
    private var pendingLecternScreen: class_437? = null
    /**
     * An empty stack here means no lectern replacement is queued, and the tick handler tests this
     * first.
     */
    private var pendingLecternBook: class_1799 = class_1799.field_8037
    private var pendingLecternHandler: class_3916? = null

    override fun onInitializeClient() {
        ClientPlayNetworking.registerGlobalReceiver(OpenBookPayload.ID) { payload, ctx ->
            val hand = class_1268.entries[payload.hand]
            ctx.client().execute {
                ctx.client().method_1507(
                    CyriVexScreen(
                        payload.pages.toMutableList(),
                        payload.title,
                        payload.author,
                        hand,
                        payload.editable
                    )
                )
            }
        }

        ClientTickEvents.END_CLIENT_TICK.register(ClientTickEvents.EndTick { client ->
            if (pendingLecternBook.method_7960()) {
                val currentScreen = client.field_1755
                if (currentScreen is class_3935) {
                    val handler = currentScreen.method_17573()
                    val stack = handler.method_17418()
                    if (CyriVexItem.isCyriVexStack(stack)) {
                        CyriVexMod.LOGGER.info("Found synced lectern book on client tick: {} at page {}", stack.method_7909(), handler.method_17419())
                        // Queuing here lets the checks below run in this same callback, so the
                        // swap happens on this tick.
                        openLecternBookNextTick(currentScreen, stack, handler)
                    }
                }
            }

            val bookStack = pendingLecternBook
            val lecternScreen = pendingLecternScreen
            if (bookStack.method_7960()) {
                return@EndTick
            }
            // Reference comparison: if the lectern screen was closed or changed before the swap,
            // the queued book is dropped rather than opened over another screen.
            if (client.field_1755 !== lecternScreen) {
                CyriVexMod.LOGGER.debug("Cancelled pending lectern screen replacement because the active screen changed")
                clearPendingLectern()
                return@EndTick
            }

            val lecternHandler = pendingLecternHandler
            if (lecternHandler == null) {
                return@EndTick
            }
            // Cleared before setting the new screen so the queued values cannot cause a second
            // swap.
            clearPendingLectern()
            CyriVexMod.LOGGER.info("Replacing vanilla lectern screen with Better Books screen")
            client.method_1507(
                CyriVexScreen(
                    CyriVexItem.getPages(bookStack).toMutableList(),
                    CyriVexItem.getTitle(bookStack),
                    CyriVexItem.getAuthor(bookStack),
                    class_1268.field_5808,
                    false,
                    lecternHandler
                )
            )
        })

        CyriVexMod.LOGGER.info("Better Books client ready")
    }

    fun openLecternBookNextTick(screen: class_437, stack: class_1799, handler: class_3916) {
        pendingLecternScreen = screen
        // A copy, so later changes to the handler's stack do not alter the queued book.
        pendingLecternBook = stack.method_7972()
        pendingLecternHandler = handler
        CyriVexMod.LOGGER.debug("Queued Better Books lectern screen replacement")
    }

    private fun clearPendingLectern() {
        pendingLecternScreen = null
        pendingLecternBook = class_1799.field_8037
        pendingLecternHandler = null
    }

    fun sendSavePages(hand: class_1268, pages: List<String>, title: String) {
        val player = class_310.method_1551().field_1724
        val stack = player?.method_5998(hand)
        // Only an editable held stack is updated locally, so the client shows the edit before any
        // server reply.
        if (stack != null && CyriVexItem.isEditableStack(stack)) {
            CyriVexItem.setPages(stack, pages)
            CyriVexItem.setTitle(stack, title)
        }

        if (canSend(SavePagesPayload.ID)) {
            ClientPlayNetworking.send(SavePagesPayload(hand.ordinal, pages, title))
        } else {
            // A null title leaves the vanilla packet unsigned.
            sendVanillaBookUpdate(hand, pages, null)
        }
    }

    fun sendSignBook(hand: class_1268, pages: List<String>, title: String) {
        // A blank title such as "   " becomes "Better Books". The resolved title is used both
        // locally and in whichever packet is sent.
        val resolvedTitle = title.trim().ifEmpty { "Better Books" }
        val player = class_310.method_1551().field_1724
        if (player != null) {
            val signedStack = CyriVexItem.signedCopy(pages, resolvedTitle, player.method_5477().string)
            // Replaces the held book with a signed copy under the player's name, ahead of any
            // server answer.
            player.method_6122(hand, signedStack)
        }

        if (canSend(SignBookPayload.ID)) {
            ClientPlayNetworking.send(SignBookPayload(hand.ordinal, pages, resolvedTitle))
        } else {
            sendVanillaBookUpdate(hand, pages, resolvedTitle)
        }
    }

    private fun canSend(id: class_8710.class_9154<*>): Boolean {
        return try {
            ClientPlayNetworking.canSend(id)
        } catch (e: IllegalStateException) {
            false
        } catch (e: IllegalArgumentException) {
            false
        }
    }

    // Fallback to the vanilla book update packet, trimmed to vanilla limits
    private fun sendVanillaBookUpdate(hand: class_1268, pages: List<String>, title: String?) {
        val client = class_310.method_1551()
        val player = client.field_1724 ?: return
        val networkHandler = client.method_1562() ?: return
        // The main hand uses the inventory slot from method_67532, and any other hand uses fixed
        // slot 40.
        val slot = if (hand == class_1268.field_5808) player.method_31548().method_67532() else 40
        // Each page is cut to 1024 characters and at most 100 pages are kept. For example, 150
        // pages of 2000 characters become 100 pages of 1024. The title is cut to 32.
        val vanillaPages = pages.map { it.take(1024) }.take(100)
        val vanillaTitle = Optional.ofNullable(title?.take(32))
        networkHandler.method_52787(
            class_2820(slot, vanillaPages, vanillaTitle)
        )
    }
}

/*
 * Registers the book payload codecs and the server receivers that write client edits back onto the
 * stack picked by a payload's hand index. sendOpenBook sends a stack's pages, title, author and
 * editable flag, and each receiver rechecks isEditableStack before changing the stack.
 */
package dev.cyrivex.network

import dev.cyrivex.item.CyriVexItem
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking
import net.minecraft.class_1268
import net.minecraft.class_1799
import net.minecraft.class_3222

object CyriVexNetwork {
    fun registerServerPackets() {
        // Codecs are registered before any receiver, so each ID passed to registerGlobalReceiver
        // already has a known type.
        PayloadTypeRegistry.playS2C().register(OpenBookPayload.ID, OpenBookPayload.CODEC)
        PayloadTypeRegistry.playC2S().register(HelloPayload.ID, HelloPayload.CODEC)
        PayloadTypeRegistry.playC2S().register(SavePagesPayload.ID, SavePagesPayload.CODEC)
        PayloadTypeRegistry.playC2S().register(SignBookPayload.ID, SignBookPayload.CODEC)

        ServerPlayNetworking.registerGlobalReceiver(HelloPayload.ID) { _, _ -> }
        ServerPlayNetworking.registerGlobalReceiver(SavePagesPayload.ID) { payload, context ->
            val hand = class_1268.entries[payload.hand]
            val player = context.player()
            // Stack work runs in a task queued on the server; the hand index is resolved earlier,
            // so an index outside class_1268.entries throws before the task.
            context.server().execute {
                val stack = player.method_5998(hand)
                if (CyriVexItem.isEditableStack(stack)) {
                    CyriVexItem.setPages(stack, payload.pages)
                    CyriVexItem.setTitle(stack, payload.title)
                    CyriVexItem.setAuthor(stack, player.method_5477().string)
                }
            }
        }
        ServerPlayNetworking.registerGlobalReceiver(SignBookPayload.ID) { payload, context ->
            val hand = class_1268.entries[payload.hand]
            val player = context.player()
            // The title is trimmed and a blank one falls back, so "  " gives "Better Books" and "
            // Tale " gives "Tale". Saved titles stay untrimmed.
            val title = payload.title.trim().ifEmpty { "Better Books" }
            context.server().execute {
                val stack = player.method_5998(hand)
                if (CyriVexItem.isEditableStack(stack)) {
                    player.method_6122(hand, CyriVexItem.signedCopy(payload.pages, title, player.method_5477().string))
                }
            }
        }
    }

    fun sendOpenBook(player: class_3222, stack: class_1799, hand: class_1268) {
        ServerPlayNetworking.send(player, OpenBookPayload(hand.ordinal, CyriVexItem.getPages(stack), CyriVexItem.getTitle(stack), CyriVexItem.getAuthor(stack), CyriVexItem.isEditableStack(stack)))
    }
}

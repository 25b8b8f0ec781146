/*
 * Registers the mod's packets, then hooks item use so that a CyriVex stack used by a server player
 * opens that book for them. Before sending the open-book packet, a single book is split off an
 * editable stack. Any other use falls through with the same result that every early exit returns.
 */
package dev.cyrivex

import dev.cyrivex.item.CyriVexItem
import dev.cyrivex.network.CyriVexNetwork
import net.fabricmc.api.ModInitializer
import net.fabricmc.fabric.api.event.player.UseItemCallback
import net.minecraft.class_1269
import net.minecraft.class_3222
import org.slf4j.Logger
import org.slf4j.LoggerFactory

object CyriVexMod : ModInitializer {
    const val MOD_ID = "cyrivex"
    val LOGGER: Logger = LoggerFactory.getLogger(MOD_ID)

    val ALLOWED_DOMAINS: Set<String> = setOf(
        "i.imgur.com",
        "imgur.com",
        "i.ibb.co",
        "raw.githubusercontent.com",
        "cdn.discordapp.com",
        "media.discordapp.net",
        "files.catbox.moe",
        "i.pinimg.com"
    )

    override fun onInitialize() {
        CyriVexNetwork.registerServerPackets()

        // Handle Better Books stack right-click
        UseItemCallback.EVENT.register { player, world, hand ->
            val stack = player.method_5998(hand)
            if (!CyriVexItem.isCyriVexStack(stack)) {
                return@register class_1269.field_5811
            }
            
            if (world.method_8608()) return@register class_1269.field_5811
            
            if (player !is class_3222) {
                return@register class_1269.field_5811
            }

            // Split off a single book into the hand and put the rest back into the inventory
            if (CyriVexItem.isEditableStack(stack) && stack.method_7947() > 1) {
                // Split before swapping. For example, a stack of 5 leaves 1 in singleBook and 4 in
                // stack. The single book then takes the hand, and a copy of the remaining 4 goes
                // back to the inventory.
                val singleBook = stack.method_7971(1)
                player.method_6122(hand, singleBook)
                player.method_31548().method_7394(stack.method_7972())
            }
            // Reads the hand again because it now holds singleBook, not the original stack.
            CyriVexNetwork.sendOpenBook(player, player.method_5998(hand), hand)
            class_1269.field_52422
        }

        LOGGER.info("CyriVex mod loaded!")
    }
}

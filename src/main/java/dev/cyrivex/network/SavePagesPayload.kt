/*
 * Client-to-server save message holding the hand ordinal, the pages and a title, with no author,
 * which the server fills in from the sender. Its layout matches OpenBookPayload up to the title
 * and stops there.
 */
package dev.cyrivex.network

import net.minecraft.class_2960
import net.minecraft.class_8710
import net.minecraft.class_9129
import net.minecraft.class_9139

data class SavePagesPayload(val hand: Int, val pages: List<String>, val title: String) : class_8710 {
    override fun method_56479(): class_8710.class_9154<SavePagesPayload> = ID

    private fun write(buf: class_9129) {
        buf.method_53002(hand)
        buf.method_53002(pages.size)
        pages.forEach { buf.method_10814(it) }
        buf.method_10814(title)
    }

    companion object {
        val ID = class_8710.class_9154<SavePagesPayload>(class_2960.method_60655("cyrivex", "save_pages"))
        val CODEC: class_9139<class_9129, SavePagesPayload> = class_9139.method_56437({ buf: class_9129, payload: SavePagesPayload -> payload.write(buf) }, { buf: class_9129 -> read(buf) })

        private fun read(buf: class_9129): SavePagesPayload {
            val hand = buf.readInt()
            // Reads the count, then that many strings of up to 32767 characters each; a count of 0
            // yields an empty list.
            val pages = (0 until buf.readInt()).map { buf.method_10800(Short.MAX_VALUE.toInt()) }
            val title = buf.method_10800(256)
            return SavePagesPayload(hand, pages, title)
        }
    }
}

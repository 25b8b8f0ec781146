/*
 * Server-to-client message carrying a book's hand ordinal, pages, title, author and editable flag.
 * write and read must keep the same field order, and CODEC ties them to the ID registered in
 * CyriVexNetwork.
 */
package dev.cyrivex.network

import net.minecraft.class_2960
import net.minecraft.class_8710
import net.minecraft.class_9129
import net.minecraft.class_9139

data class OpenBookPayload(
    val hand: Int,
    val pages: List<String>,
    val title: String,
    val author: String,
    val editable: Boolean,
) : class_8710 {
    override fun method_56479(): class_8710.class_9154<OpenBookPayload> = ID

    private fun write(buf: class_9129) {
        buf.method_53002(hand)
        // The page count comes before the pages so read knows how many strings follow; an empty
        // list sends 0 and no strings.
        buf.method_53002(pages.size)
        pages.forEach { buf.method_10814(it) }
        buf.method_10814(title)
        buf.method_10814(author)
        buf.method_52964(editable)
    }

    companion object {
        val ID = class_8710.class_9154<OpenBookPayload>(class_2960.method_60655("cyrivex", "open_book"))
        val CODEC: class_9139<class_9129, OpenBookPayload> = class_9139.method_56437({ buf: class_9129, payload: OpenBookPayload -> payload.write(buf) }, { buf: class_9129 -> read(buf) })

        private fun read(buf: class_9129): OpenBookPayload {
            val hand = buf.readInt()
            // Each page decodes with a cap of Short.MAX_VALUE (32767) characters, while title and
            // author are capped at 256.
            val pages = (0 until buf.readInt()).map { buf.method_10800(Short.MAX_VALUE.toInt()) }
            val title = buf.method_10800(256)
            val author = buf.method_10800(256)
            val editable = buf.readBoolean()
            return OpenBookPayload(hand, pages, title, author, editable)
        }
    }
}

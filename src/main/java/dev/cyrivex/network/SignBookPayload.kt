/*
 * Carries a hand index, a list of page strings and a title as a payload identified by
 * cyrivex:sign_book. CODEC pairs the private write and read, so encoding and decoding must keep
 * one field order: hand, page count, each page, then title.
 */
package dev.cyrivex.network

import net.minecraft.class_2960
import net.minecraft.class_8710
import net.minecraft.class_9129
import net.minecraft.class_9139

data class SignBookPayload(
    val hand: Int,
    val pages: List<String>,
    val title: String
) : class_8710 {

    override fun method_56479(): class_8710.class_9154<SignBookPayload> = ID

    private fun write(buf: class_9129) {
        buf.method_53002(hand)
        buf.method_53002(pages.size)
        for (page in pages) buf.method_10814(page)
        buf.method_10814(title)
    }

    companion object {
        val ID: class_8710.class_9154<SignBookPayload> = class_8710.class_9154(
            class_2960.method_60655("cyrivex", "sign_book")
        )

        val CODEC: class_9139<class_9129, SignBookPayload> = class_9139.method_56437(
            { buf, payload -> payload.write(buf) },
            { buf -> read(buf) }
        )

        private fun read(buf: class_9129): SignBookPayload {
            val hand = buf.readInt()
            val pageCount = buf.readInt()
            // Rejects a negative count or one above the bytes left, so with 10 readable bytes a
            // count of 11 fails before any page is read.
            require(pageCount >= 0 && pageCount <= buf.readableBytes()) { "Invalid page count: $pageCount" }
            val pages = (0 until pageCount).map { buf.method_10800(Short.MAX_VALUE.toInt()) }
            val title = buf.method_10800(256)
            return SignBookPayload(hand, pages, title)
        }
    }
}

package dev.cyrivex

import dev.cyrivex.client.ImageBlock
import dev.cyrivex.client.PageParser
import dev.cyrivex.client.TextAlignment
import dev.cyrivex.client.TextBlock
import dev.cyrivex.client.TextSegment
import dev.cyrivex.item.CyriVexItem
import dev.cyrivex.network.OpenBookPayload
import dev.cyrivex.network.SavePagesPayload
import dev.cyrivex.network.SignBookPayload
import io.netty.buffer.Unpooled
import net.minecraft.class_1799
import net.minecraft.class_1802
import net.minecraft.class_2561
import net.minecraft.class_9129
import net.minecraft.class_9262
import net.minecraft.class_9301
import net.minecraft.class_9302
import net.minecraft.class_9334
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertThrows
import org.junit.jupiter.api.Test

class RulesTest {
    @Test
    fun `PageParser reads nested markers, colour, alignment paragraphs and clamped images`() {
        val black = 0xFF000000.toInt()
        // Inner markers inherit the outer ones. After [/color], "k" gets black explicitly rather
        // than no colour.
        assertEquals(
            listOf(TextBlock(listOf(TextSegment("a ", bold = true), TextSegment("b", bold = true, italic = true), TextSegment(" c", bold = true), TextSegment("g", color = 0xFF00AA00.toInt()), TextSegment("k", color = black)))),
            PageParser.parse("**a *b* c**[color=#00AA00]g[/color]k"),
        )
        // Adjacent lines with the same alignment merge into one block joined by "\n". Text after a
        // blank line without a tag is LEFT.
        assertEquals(
            listOf(TextAlignment.CENTER to "a\nb", TextAlignment.RIGHT to "c", TextAlignment.LEFT to "d"),
            PageParser.parse("[center]a[/center]\n[center]b[/center]\n[right]c[/right]\n\nd").map { block ->
                (block as TextBlock).alignment to block.segments.joinToString("") { it.text }
            },
        )
        // 500x5 becomes 132x16; an image with no size gets 116x80.
        assertEquals(
            listOf(ImageBlock("https://x/y.png", 132, 16), TextBlock(listOf(TextSegment("between"))), ImageBlock("http://x/z", 116, 80)),
            PageParser.parse("[img=500x5]https://x/y.png[/img]between[img]http://x/z[/img]"),
        )
    }

    @Test
    fun `CyriVexItem reads custom pages, then written, then writable content, with title and author fallbacks`() {
        val writable = class_1799(class_1802.field_8674)
        // An item with no content gives no pages, the title "Better Books" and an empty author.
        assertEquals(listOf<String>(), CyriVexItem.getPages(writable))
        assertEquals("Better Books" to "", CyriVexItem.getTitle(writable) to CyriVexItem.getAuthor(writable))
        writable.method_57379(class_9334.field_49653, class_9301(listOf(class_9262.method_57137("w"))))
        assertEquals(listOf("w"), CyriVexItem.getPages(writable))

        val written = class_1799(class_1802.field_8360)
        written.method_57379(class_9334.field_49606, class_9302(class_9262.method_57137("Old"), "Ann", 0, listOf(class_9262.method_57137(class_2561.method_43470("v"))), true))
        written.method_57379(class_9334.field_49653, class_9301(listOf(class_9262.method_57137("w"))))
        // Written content wins over writable content.
        assertEquals(listOf("v"), CyriVexItem.getPages(written))
        assertEquals("Old" to "Ann", CyriVexItem.getTitle(written) to CyriVexItem.getAuthor(written))
        CyriVexItem.setPages(written, listOf("", ""))
        // Custom pages that are all blank are ignored.
        assertEquals(listOf("v"), CyriVexItem.getPages(written), "blank custom pages fall back")
        CyriVexItem.setPages(written, listOf("c"))
        CyriVexItem.setTitle(written, "New")
        CyriVexItem.setAuthor(written, "Bo")
        assertEquals(Triple(listOf("c"), "New", "Bo"), Triple(CyriVexItem.getPages(written), CyriVexItem.getTitle(written), CyriVexItem.getAuthor(written)))
    }

    @Test
    fun `payload codecs round-trip, and SignBook refuses a page count the buffer cannot hold`() {
        fun buffer() = class_9129(Unpooled.buffer())
        val open = OpenBookPayload(1, listOf("é", ""), "T", "A", true)
        assertEquals(open, buffer().also { OpenBookPayload.CODEC.encode(it, open) }.let(OpenBookPayload.CODEC::decode))
        val save = SavePagesPayload(0, listOf("p"), "T")
        assertEquals(save, buffer().also { SavePagesPayload.CODEC.encode(it, save) }.let(SavePagesPayload.CODEC::decode))
        val sign = SignBookPayload(0, listOf("p", "q"), "T")
        assertEquals(sign, buffer().also { SignBookPayload.CODEC.encode(it, sign) }.let(SignBookPayload.CODEC::decode))
        // After slot 0, a page count of 1000 with no page bytes behind it is refused.
        assertThrows(IllegalArgumentException::class.java) { SignBookPayload.CODEC.decode(buffer().method_53002(0).method_53002(1000)) }
    }
}

package dev.cyrivex

import dev.cyrivex.item.CyriVexItem
import dev.cyrivex.screen.CyriVexScreen
import example.Example
import kotlin.concurrent.thread
import net.minecraft.class_1268
import net.minecraft.class_1799
import net.minecraft.class_1802
import net.minecraft.class_3872
import net.minecraft.class_3895
import net.minecraft.class_3916
import net.minecraft.class_3935
import net.minecraft.class_473
import net.minecraft.class_9262
import net.minecraft.class_9301
import net.minecraft.class_9334
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertInstanceOf
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class MixinJobsTest {
    /**
     * Five pages, so a lectern at page 3 has a spread 3-4. Each test takes its own copy with
     * method_7972.
     */
    private val written = CyriVexItem.signedCopy(listOf("signed one", "signed two", "three", "four", "five"), "Tale", "Alex")

    @Test
    fun `vanilla book screens open Better Books on the hand's book, editable from vanilla content`() {
        val game = Example()
        game.client.method_1507(class_3872())
        // With no book in either hand, the vanilla screen stays.
        assertInstanceOf(class_3872::class.java, game.client.field_1755, "no book in either hand")

        val quill = class_1799(class_1802.field_8674)
        quill.method_57379(class_9334.field_49653, class_9301(listOf(class_9262.method_57137("quill page"))))
        // The book is in the off hand only; the main hand is empty.
        game.client.field_1724.method_6122(class_1268.field_5810, quill)
        game.client.method_1507(class_473())
        assertInstanceOf(CyriVexScreen::class.java, game.client.field_1755)
        assertTrue("quill" in game.texts())
        game.click(game.child(PEN))
        game.click(game.editor(0))
        game.type(" more")
        game.click(game.child(NEXT))
        assertEquals("3-4", game.texts().last())
        // The edit lands on the off-hand stack, with a blank page added.
        assertEquals(listOf("quill page more", ""), CyriVexItem.getPages(game.client.field_1724.method_5998(class_1268.field_5810)))

        game.client.field_1724.method_6122(class_1268.field_5808, written.method_7972())
        game.client.method_1507(class_3872())
        assertTrue("signed" in game.texts())
        assertFalse(game.child(PEN).field_22764, "a written book opens read-only")
    }

    @Test
    fun `the written-book packet opens that hand's book read-only instead of vanilla's screen`() {
        val game = Example()
        game.holdBook(1, "quill page")
        game.client.field_1724.method_6122(class_1268.field_5810, written.method_7972())
        // The packet is handled off the client thread. The screen opens only on the next tick.
        thread { game.client.method_1562().method_17186(class_3895(class_1268.field_5810)) }.join()
        assertNull(game.client.field_1755, "the network thread sets no screen")
        game.client.tick()
        // The off hand's written book opens, not the main hand's book & quill.
        assertTrue("signed" in game.texts(), "vanilla's screen would have opened the main hand's book & quill")
        assertFalse(game.child(PEN).field_22764)
    }

    @Test
    fun `a lectern opens Better Books at its spread, turns, takes and closes`() {
        val game = Example()
        game.holdBook(1, "held page")
        // Sync id 7, page 3.
        val handler = class_3916(7, written.method_7972(), 3)
        game.client.method_1507(class_3935(handler))
        game.client.tick()
        assertEquals("3-4", game.texts().last())

        game.click(game.child(NEXT))
        // Turning the page moves the lectern to page 4.
        assertEquals(4, handler.method_17419())
        game.click(game.widget("lectern.take_book"))
        // Each entry is a (sync id, button id) pair.
        assertEquals(listOf(listOf(7, 104), listOf(7, 3)), game.client.field_1761.clickedButtons)

        // When the book leaves the lectern, the screen closes and the handled screen is closed on
        // the player.
        handler.setBook(class_1799.field_8037)
        game.client.tick()
        assertNull(game.client.field_1755)
        assertTrue(game.client.field_1724.handledScreenClosed)
    }

    @Test
    fun `a lectern whose book syncs late opens once it arrives, without Take Book for a player who cannot build`() {
        val game = Example()
        // A player who cannot modify the world gets no Take Book button.
        game.client.field_1724.allowModifyWorld = false
        val handler = class_3916(8, class_1799.field_8037, 0)
        game.client.method_1507(class_3935(handler))
        game.client.tick()
        // While the lectern is empty, its vanilla screen stays.
        assertInstanceOf(class_3935::class.java, game.client.field_1755)

        handler.setBook(written.method_7972())
        game.client.tick()
        assertInstanceOf(CyriVexScreen::class.java, game.client.field_1755)
        assertTrue(game.client.field_1755.children().none { it.message.string == "lectern.take_book" })
    }
}

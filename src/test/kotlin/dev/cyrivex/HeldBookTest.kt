package dev.cyrivex

import dev.cyrivex.item.CyriVexItem
import dev.cyrivex.mixin.EditBoxWidgetAccessor
import dev.cyrivex.network.SavePagesPayload
import dev.cyrivex.network.SignBookPayload
import example.Example
import java.util.Optional
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking
import net.minecraft.class_1268
import net.minecraft.class_1799
import net.minecraft.class_1802
import net.minecraft.class_2820
import net.minecraft.class_342
import net.minecraft.class_473
import net.minecraft.class_7529
import net.minecraft.class_8710
import net.minecraft.class_9334
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

/**
 * Drives a held book & quill through Example: reading, editing, the toolbar, the image dialog,
 * signing and the packet sent to a server without the mod.
 */
class HeldBookTest {
    /**
     * One book in the main hand, right-clicked so the screen opens.
     */
    private fun open(vararg pages: String) = Example().apply { holdBook(1, *pages); rightClick() }

    /**
     * PEN toggles between preview and editing; a second click goes back to preview.
     */
    private fun editing(vararg pages: String) = open(*pages).apply { click(child(PEN)) }

    /**
     * Sets the selection on the inner edit box through the mixin accessor. The anchor may lie
     * after the cursor.
     */
    private fun class_7529.select(anchor: Int, cursor: Int) = (this as EditBoxWidgetAccessor).cyriVexEditBox.select(anchor, cursor)

    private val mainHand = class_1268.field_5808

    @Test
    fun `reading draws styled, aligned, wrapped pages two at a time`() {
        val game = open("**B** *I* __U__ ~~S~~ [color=#AA0000]R[/color]\n[center]C[/center]\n\nnext", "word ".repeat(200), "3", "4")
        val (bold, boldAgain) = game.drawnText("B")
        // Bold is drawn twice, the second copy one pixel to the right on the same row.
        assertEquals(listOf(bold.x + 1, bold.y), listOf(boldAgain.x, boldAgain.y))
        assertTrue(game.drawnText("I").single().shear < 0)
        val drawn = game.render().drawn
        val under = game.drawnText("U").single()
        // The underline is a fill 9 pixels below the text's top, and the strikethrough is 4 below.
        assertTrue(drawn.any { it.kind == "fill" && it.x == under.x && it.y == under.y + 9 })
        val strike = game.drawnText("S").single()
        assertTrue(drawn.any { it.kind == "fill" && it.x == strike.x && it.y == strike.y + 4 })
        assertEquals(0xFFAA0000.toInt(), game.drawnText("R").single().color)
        val centred = game.drawnText("C").single()
        // Left page starts at 94 and is 132 wide; "C" is 6 wide, so 94 + 63 = 157.
        assertEquals(94 + (132 - 6) / 2, centred.x)
        assertEquals(14, game.drawnText("next").single().y - centred.y, "a blank line ends the paragraph")
        val words = game.drawnText("word")
        // 200 words wrap onto 11 rows and are then cut, all inside the right page (x 250 to 382,
        // bottom 28 + 142 = 170).
        assertEquals(11, words.map { it.y }.distinct().size, "wrapped, then cut at the page's bottom")
        assertTrue(words.all { it.x >= 250 && it.x + it.width <= 250 + 132 && it.y + 9 <= 28 + 142 })
        // The spread counter is the last text drawn.
        assertEquals("1-2", game.texts().last())

        game.click(game.child(NEXT))
        assertEquals("3-4", game.texts().last())
        // field_22763 is the active flag.
        assertFalse(game.child(NEXT).field_22763, "the last spread of a book not being edited")
    }

    @Test
    fun `editing moves overflow on, adds pages and saves on the client and the server`() {
        val game = editing("one")
        assertTrue(listOf("B", "Sign").all { game.widget(it).field_22764 } && game.editor(1).field_22764 && game.child(CLOSE).field_22764)
        game.click(game.editor(0))
        // Typing "\n2" to "\n12" makes 12 lines. The first page holds "one" to 11, and "12"
        // overflows into the second editor.
        game.type((2..12).joinToString("") { "\n$it" })
        assertEquals("12", game.editor(1).method_44405())

        // Turning the page saves, and spread 3-4 exists because editing added pages.
        game.click(game.child(NEXT))
        assertEquals("3-4", game.texts().last())
        val expected = listOf("one\n" + (2..11).joinToString("\n"), "12")
        // Both the client's stack and the server's stack must hold the pages, in the mod's data
        // and in the vanilla writable content.
        for (stack in listOf(game.client.field_1724.method_5998(mainHand), game.serverPlayer.method_5998(mainHand))) {
            assertEquals(expected, CyriVexItem.getPages(stack))
            assertEquals(expected, stack.method_58694(class_9334.field_49653)!!.method_57517(false).toList())
            assertEquals("Better Books", CyriVexItem.getTitle(stack))
        }
        // The author is checked only on the server, where it is the server player's name.
        assertEquals("Steve", CyriVexItem.getAuthor(game.serverPlayer.method_5998(mainHand)))

        game.click(game.child(PEN))
        assertFalse(game.editor(0).field_22764, "back to preview")
        game.click(game.child(PEN))
        game.click(game.child(CLOSE))
        // CLOSE leaves no screen open.
        assertNull(game.client.field_1755)
    }

    @Test
    fun `the toolbar wraps the selection and aligns the selected lines`() {
        val game = editing("")
        val editor = game.editor(0)
        // Sets the text and selection, clicks the button and returns the new text.
        fun apply(text: String, anchor: Int, cursor: Int, button: String): String {
            editor.method_44400(text)
            editor.select(anchor, cursor)
            game.click(game.widget(button))
            return editor.method_44405()
        }
        for ((button, marker) in listOf("B" to "**", "I" to "*", "U" to "__", "S" to "~~")) {
            assertEquals("${marker}hello$marker world", apply("hello world", 0, 5, button))
            // An empty selection leaves the text unchanged.
            assertEquals("hello", apply("hello", 5, 5, button), "nothing selected")
        }
        // A new colour replaces the old colour tag across the selection instead of nesting inside
        // it.
        assertEquals("[color=#AA0000]hi there[/color]", apply("[color=#0000AA]hi[/color] there", 0, 31, "Black"))
        assertEquals("hello", apply("hello", 0, 0, "Red"))
        // A reversed selection (anchor 3, cursor 2) still picks the whole line "b".
        assertEquals("a\n[center]b[/center]\nc", apply("a\nb\nc", 3, 2, "Left"))
        assertEquals("", apply("", 0, 0, "Center"))
        assertEquals("[left][/left]\nb", apply("\nb", 0, 0, "Right"), "cursor at the start of a leading empty line")
    }

    @Test
    fun `the image dialog inserts a tag into the active editor`() {
        val game = editing("x")
        game.click(game.editor(0))
        game.click(game.widget("IMG"))
        game.click(game.widget("Image URL"))
        game.type("https://i.imgur.com/a.png")
        game.click(game.widget("Insert"))
        assertEquals("x[img]https://i.imgur.com/a.png[/img]", game.editor(0).method_44405())

        game.click(game.editor(1))
        game.click(game.widget("IMG"))
        game.click(game.widget("Image URL"))
        game.type("https://i.imgur.com/b.png")
        game.click(game.widget("Width"))
        game.type("500")
        game.click(game.widget("Height"))
        game.type("10")
        game.click(game.widget("Insert"))
        // A width of 500 is cut to the page width 132, and a height of 10 is raised to 16.
        assertEquals("[img=132x16]https://i.imgur.com/b.png[/img]", game.editor(1).method_44405())

        game.click(game.widget("IMG"))
        game.click(game.widget("Insert"))
        // With an empty URL the dialog stays open.
        assertTrue(game.widget("Insert").field_22764, "an empty URL inserts nothing")
        game.click(game.widget("Cancel"))
        // Cancel hides the dialog and leaves the editor's text as it was.
        assertTrue(game.client.field_1755.children().none { it.message.string == "Insert" && it.field_22764 })
        assertEquals("[img=132x16]https://i.imgur.com/b.png[/img]", game.editor(1).method_44405())
    }

    @Test
    fun `signing turns the book into a written book on both sides`() {
        val game = editing("page a")
        game.click(game.widget("Sign"))
        val title = game.widget("Title") as class_342
        // The title field starts with the default title.
        assertEquals("Better Books", title.method_1882())
        game.click(title)
        game.type(" II")
        game.click(game.widget("Sign"))
        assertNull(game.client.field_1755)
        for (stack in listOf(game.client.field_1724.method_5998(mainHand), game.serverPlayer.method_5998(mainHand))) {
            assertTrue(stack.method_31574(class_1802.field_8360))
            // Editing added a blank second page, and it is signed with the first.
            assertEquals(listOf("page a", ""), CyriVexItem.getPages(stack))
            assertEquals("Better Books II", CyriVexItem.getTitle(stack))
            assertEquals("Steve", CyriVexItem.getAuthor(stack))
        }
    }

    /**
     * Both receivers are unregistered, so the client falls back to vanilla's class_2820. The
     * finally block restores them for the other tests.
     */
    @Test
    fun `a server without the mod gets vanilla's book update, cut to vanilla's limits`() {
        val ids = listOf<class_8710.class_9154<*>>(SavePagesPayload.ID, SignBookPayload.ID)
        val receivers = ids.map { ServerPlayNetworking.unregisterGlobalReceiver(it) }
        try {
            val game = Example()
            game.client.field_1724.method_31548().setSelectedSlot(4)
            // 101 pages with a first page of 1100 characters are cut to 100 pages and 1024
            // characters.
            game.holdBook(1, *Array(101) { if (it == 0) "a".repeat(1100) else "p$it" })
            game.client.method_1507(class_473())
            game.click(game.child(PEN))
            game.click(game.child(PEN))
            val saved = game.client.method_1562().sentPackets.single() as class_2820
            assertEquals(listOf(4, 100, 1024), listOf(saved.slot, saved.pages.size, saved.pages[0].length))
            // Saving sends no title; only signing does.
            assertEquals(Optional.empty<String>(), saved.title)

            game.click(game.child(PEN))
            game.click(game.widget("Sign"))
            game.click(game.widget("Title"))
            game.type("x".repeat(40))
            game.click(game.widget("Sign"))
            // The title is cut to 32 characters: "Better Books" (12) plus 20 of the 40 typed.
            assertEquals(Optional.of("Better Books" + "x".repeat(20)), game.client.method_1562().sentPackets.map { (it as class_2820).title }.single { it.isPresent })

            val offHand = Example().apply { holdBook(1, "q") }
            offHand.client.field_1724.run { method_6122(class_1268.field_5810, method_5998(mainHand)); method_6122(mainHand, class_1799.field_8037) }
            offHand.client.method_1507(class_473())
            offHand.click(offHand.child(PEN))
            offHand.click(offHand.child(PEN))
            // A book in the off hand is sent with slot 40.
            assertEquals(40, (offHand.client.method_1562().sentPackets.single() as class_2820).slot)
        } finally {
            @Suppress("UNCHECKED_CAST")
            ids.zip(receivers).forEach { (id, receiver) ->
                ServerPlayNetworking.registerGlobalReceiver(id as class_8710.class_9154<class_8710>, receiver as ServerPlayNetworking.PlayPayloadHandler<class_8710>)
            }
        }
    }
}

package dev.cyrivex

import example.Example
import net.minecraft.class_11909
import net.minecraft.class_332
import net.minecraft.class_339
import net.minecraft.class_7529

// The player's side of a test: clicks, typed text and what the screen draws.
const val PREV = 0
/**
 * Indices into the screen's children, in the order the screen adds them.
 */
const val NEXT = 1
const val PEN = 2
const val CLOSE = 3

fun Example.child(index: Int): class_339 = client.field_1755.children()[index]

/**
 * Only a visible widget matches, so hidden dialog buttons with the same label are skipped.
 */
fun Example.widget(label: String): class_339 =
    client.field_1755.children().first { it.message.string == label && it.field_22764 }

fun Example.editor(index: Int): class_7529 = client.field_1755.children().filterIsInstance<class_7529>()[index]

fun Example.click(widget: class_339) {
    // Clicks one pixel inside the widget's top-left corner.
    client.field_1755.method_25402(class_11909(widget.method_46426() + 1.0, widget.method_46427() + 1.0, 0), false)
}

fun Example.type(text: String) {
    client.field_1755.charTyped(text)
}

fun Example.texts(): List<String> = render().drawn.filter { it.kind == "text" }.map { it.text }

fun Example.drawnText(text: String): List<class_332.Drawn> = render().drawn.filter { it.text == text }

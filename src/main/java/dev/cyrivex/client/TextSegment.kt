/*
 * A run of text with its style flags and an ARGB colour that defaults to opaque black.
 */
package dev.cyrivex.client

data class TextSegment(
    val text: String,
    val bold: Boolean = false,
    val italic: Boolean = false,
    val underline: Boolean = false,
    val strikethrough: Boolean = false,
    val color: Int = 0xFF000000.toInt(),
)

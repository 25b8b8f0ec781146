/*
 * One paragraph of styled text runs that share a single alignment.
 */
package dev.cyrivex.client

data class TextBlock(val segments: List<TextSegment>, val alignment: TextAlignment = TextAlignment.LEFT) : PageBlock()

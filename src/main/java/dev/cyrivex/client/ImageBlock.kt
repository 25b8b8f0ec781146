/*
 * Image page block with a URL and a default size of 116 by 80 pixels.
 */
package dev.cyrivex.client

data class ImageBlock(
    val url: String,
    val widthPx: Int = 116,
    val heightPx: Int = 80
) : PageBlock()

/*
 * Horizontal alignment of a paragraph, as read from its tags.
 */
package dev.cyrivex.client

enum class TextAlignment { LEFT, CENTER, RIGHT }

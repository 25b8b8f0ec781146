/*
 * Sealed root type for the blocks on a page, such as ImageBlock.
 */
package dev.cyrivex.client

sealed class PageBlock

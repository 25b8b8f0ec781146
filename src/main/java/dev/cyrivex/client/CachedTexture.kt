/*
 * Pairs a TextureState with an optional location that defaults to null.
 */
package dev.cyrivex.client

import net.minecraft.class_2960

data class CachedTexture(val state: TextureState, val location: class_2960? = null)

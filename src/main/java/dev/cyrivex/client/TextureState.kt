/*
 * A three-valued state holding LOADING, READY or ERROR.
 */
package dev.cyrivex.client

enum class TextureState { LOADING, READY, ERROR }

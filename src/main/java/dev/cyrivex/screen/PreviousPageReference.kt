/*
 * Wraps a receiver as a no-argument function that calls CyriVexScreen.previousPage when invoked.
 */
@file:Suppress("INCONSISTENT_TYPE_PARAMETER_VALUES")

package dev.cyrivex.screen

import kotlin.jvm.internal.FunctionReferenceImpl

// Bound reference to CyriVexScreen.previousPage
internal class PreviousPageReference(receiver: Any?) : FunctionReferenceImpl(0, receiver, CyriVexScreen::class.java, "previousPage", "previousPage()V", 0),
    () -> Unit {
    /**
     * A receiver of any other type fails this cast.
     */
    override fun invoke() {
        (this.receiver as CyriVexScreen).previousPage()
    }
}

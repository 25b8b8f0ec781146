/*
 * Carries no data: the codec writes nothing and decodes every message into a new empty
 * HelloPayload, so only its "cyrivex:hello" ID reaches the receiver.
 */
package dev.cyrivex.network

import net.minecraft.class_2960
import net.minecraft.class_8710
import net.minecraft.class_9129
import net.minecraft.class_9139

class HelloPayload : class_8710 {
    override fun method_56479(): class_8710.class_9154<HelloPayload> = ID

    companion object {
        val ID = class_8710.class_9154<HelloPayload>(class_2960.method_60655("cyrivex", "hello"))
        val CODEC: class_9139<class_9129, HelloPayload> = class_9139.method_56437({ _: class_9129, _: HelloPayload -> }, { _: class_9129 -> HelloPayload() })
    }
}

/*
 * Adapts a Kotlin lambda to an RxJava Consumer, forwarding each emitted value, null included.
 */
package com.jaltelio.QDReader.ui.activity

import io.reactivex.functions.Consumer

internal class LambdaConsumer(private val callback: (Any?) -> Unit) : Consumer<Any?> {
    override fun accept(t: Any?) {
        callback(t)
    }
}

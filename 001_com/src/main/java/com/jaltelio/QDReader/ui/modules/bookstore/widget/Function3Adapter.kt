/*
 * Wraps a three-argument Kotlin lambda as an RxJava Function3, forwarding each apply call to it.
 */
package com.jaltelio.QDReader.ui.modules.bookstore.widget

import io.reactivex.functions.Function3

class Function3Adapter<T, U, V, R>(private val function: (T, U, V) -> R) : Function3<T, U, V, R> {
    override fun apply(t: T, u: U, v: V): R {
        return function.invoke(t, u, v)
    }
}

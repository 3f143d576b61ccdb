/*
 * Adapts a Kotlin `(T) -> Unit` lambda into an RxJava `Consumer`, so each accepted item is passed
 * straight to `action`.
 */
package com.jaltelio.QDReader.ui.fragment.reader

import com.tencent.matrix.trace.core.AppMethodBeat
import io.reactivex.functions.Consumer

class Function1Consumer<T>(private val action: (T) -> Unit) : Consumer<T> {
    override fun accept(t: T) {
        AppMethodBeat.i(37798)
        action(t)
        AppMethodBeat.o(37798)
    }

}

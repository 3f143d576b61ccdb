/*
 * Adapts a Kotlin lambda from Any to Any into an RxJava Function, whose apply passes each value
 * through the lambda between trace markers.
 */
package com.jaltelio.QDReader.util

import com.tencent.matrix.trace.core.AppMethodBeat
import io.reactivex.functions.Function

internal class FunctionMapper(private val function: (Any) -> Any) : Function<Any, Any> {
    override fun apply(o: Any): Any {
        AppMethodBeat.i(27155)
        val invoke = function.invoke(o)
        AppMethodBeat.o(27155)
        return invoke
    }
}

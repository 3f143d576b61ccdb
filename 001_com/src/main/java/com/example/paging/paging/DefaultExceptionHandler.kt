/*
 * Supplies the engine's default error conversion: any Throwable becomes a QDNetException with code
 * 0 and a fixed message string.
 */
package com.example.paging.paging

import com.example.paging.paging.exception.ExceptionHandler2
import com.example.paging.paging.exception.QDNetException
import com.tencent.matrix.trace.core.AppMethodBeat

internal object DefaultExceptionHandler : ExceptionHandler2 {
    override fun convertError(e: Throwable): QDNetException {
        AppMethodBeat.i(52936)
        // The message is set on the new exception before it is returned; the cause and code come
        // from the constructor arguments.
        return QDNetException(e, 0).apply { msg = "网络错误" }.also {
            AppMethodBeat.o(52936)}
    }

}

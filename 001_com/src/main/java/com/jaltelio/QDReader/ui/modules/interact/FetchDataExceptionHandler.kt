/*
 * Coroutine exception handler for data loading that turns an uncaught failure into the container's
 * error state by passing the exception's message to showError, rather than showing a toast.
 */
package com.jaltelio.QDReader.ui.modules.interact

import com.tencent.matrix.trace.core.AppMethodBeat
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class FetchDataExceptionHandler(key: CoroutineContext.Key<*>, private val container: InteractRewardContainerView) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        AppMethodBeat.i(39128)
        container.showError(message = exception.message)
        AppMethodBeat.o(39128)
    }
}

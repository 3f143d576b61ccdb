/*
 * Logs any uncaught coroutine exception between trace markers, registered as a context element
 * under whichever key the caller passes in.
 */
package com.jaltelio.QDReader.ui.view

import com.jaltelio.QDReader.core.util.Logger
import com.tencent.matrix.trace.core.AppMethodBeat
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

class AnalyzeChapterSubscriptionExceptionHandler(key: CoroutineContext.Key<*>) :
    AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        AppMethodBeat.i(28886)
        Logger.exception(exception)
        AppMethodBeat.o(28886)
    }
}

/*
 * Coroutine exception handler for the role reward flow that reports any uncaught failure as a
 * short toast carrying the exception's message, shown in the container's context; the context key
 * is chosen by the caller.
 */
package com.jaltelio.QDReader.ui.modules.interact

import com.jaltelio.QDReader.framework.widget.toast.QDToast
import com.tencent.matrix.trace.core.AppMethodBeat
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class RoleRewardExceptionHandler(key: CoroutineContext.Key<*>, private val container: InteractRewardContainerView) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        AppMethodBeat.i(39428)
        QDToast.show(container.context, exception.message, 0)
        AppMethodBeat.o(39428)
    }
}

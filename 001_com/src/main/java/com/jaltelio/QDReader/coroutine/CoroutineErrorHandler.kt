package com.jaltelio.QDReader.coroutine

import com.jaltelio.QDReader.core.util.Logger
import com.tencent.bugly.crashreport.CrashReport
import com.tencent.matrix.trace.core.AppMethodBeat
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * 协程未捕获异常处理：记录日志并上报，同时把当前线程的未捕获异常处理器替换为清除自身后交给线程默认处理的处理器
 */
class CoroutineErrorHandler :
    AbstractCoroutineContextElement(CoroutineExceptionHandler),
    CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        AppMethodBeat.i(40298)
        Logger.e("Coroutine exception: $exception")
        val thread = Thread.currentThread()
        CrashReport.postCatchedException(exception)
        // After reporting, the handler for this thread is replaced. On its next call, the
        // replacement sets the handler to null and passes that exception on to the thread's
        // default handling.
        thread.uncaughtExceptionHandler = EmptyUncaughtHandler
        AppMethodBeat.o(40298)
    }

    private object EmptyUncaughtHandler : Thread.UncaughtExceptionHandler {
        override fun uncaughtException(thread: Thread, e: Throwable?) {
            AppMethodBeat.i(40287)
            thread.uncaughtExceptionHandler = null
            if (e != null) thread.uncaughtExceptionHandler?.uncaughtException(thread, e)
            AppMethodBeat.o(40287)
        }
    }
}

/*
 * Adapts a DisposableObserver to four lambdas, so callers supply only the handlers they need.
 * Errors go first to doError with an HTTP status or a QDRxNetException code; only when doError
 * returns false, or the error is another type, does the observer fall back to a toast, plus a log
 * entry for errors other than timeout, connect and unknown-host failures. doNext also receives
 * doError, so value handlers can send server-reported failures down the same path.
 */
package com.jaltelio.QDReader.component.rx

import android.widget.Toast
import com.jaltelio.QDReader.core.ApplicationContext
import com.jaltelio.QDReader.core.constant.ErrorCode
import com.jaltelio.QDReader.core.util.Logger
import com.jaltelio.QDReader.framework.widget.toast.QDToast
import com.tencent.matrix.trace.core.AppMethodBeat
import io.reactivex.observers.DisposableObserver
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import retrofit2.HttpException

open class QDObserver<T>(
    val doError: (code: Int, msg: String?) -> Boolean = { code, msg -> false },
    val doStart: () -> Unit = {},
    val doNext: (t: T, doError: (code: Int, msg: String?) -> Boolean) -> Unit = { _, _ -> },
    val doComplete: () -> Unit = {}
) : DisposableObserver<T>() {

    override fun onComplete() {
        AppMethodBeat.i(140969)
        doComplete.invoke()
        AppMethodBeat.o(140969)
    }

    override fun onError(e: Throwable) {
        AppMethodBeat.i(140970)
        // For an HttpException the message passed is ErrorCode's text for the status code, not the
        // exception's own message.
        if (e is HttpException && doError.invoke(e.code(), ErrorCode.getResultMessage(e.code()))) {
            AppMethodBeat.o(140970)
            return
        }

        if (e is QDRxNetException && doError.invoke(e.getCode(), e.message)) {
            AppMethodBeat.o(140970)
            return
        }

        // Reached when neither check matched or doError returned false, for example an
        // HttpException with code 404 whose doError returns false.
        onErrorDefault(e)
        AppMethodBeat.o(140970)
    }

    private fun onErrorDefault(e: Throwable) {
        AppMethodBeat.i(140971)
        when (e) {
            // 网络连接异常
            is SocketTimeoutException, is ConnectException, is UnknownHostException ->
                QDToast.show(
                    ApplicationContext.getInstance().applicationContext,
                    ErrorCode.getResultMessage(-10004),
                    Toast.LENGTH_SHORT
                )
            else -> {
                // 打印错误日志
                QDToast.show(
                    ApplicationContext.getInstance().applicationContext,
                    e.message,
                    Toast.LENGTH_SHORT
                )
                Logger.exception(e)
            }
        }
        AppMethodBeat.o(140971)
    }

    override fun onNext(t: T) {
        AppMethodBeat.i(140968)
        doNext.invoke(t, doError)
        AppMethodBeat.o(140968)
    }

    override fun onStart() {
        AppMethodBeat.i(140967)
        super.onStart()
        doStart.invoke()
        AppMethodBeat.o(140967)
    }
}

package com.jaltelio.QDReader.component.coroutine

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * One background task with its result handlers. The block runs on the IO dispatcher; onSuccess,
 * onError and onFinally run on the main thread once it ends, in that order. The handlers are set
 * right after [async] returns, before the block can finish, since the block starts on the main
 * thread and then moves to IO. A cancelled task calls neither onSuccess nor onError, only
 * onFinally. [CompositeCoroutine] holds several to cancel them together.
 */
class Coroutine<T> private constructor(
    scope: CoroutineScope,
    block: suspend CoroutineScope.() -> T
) {

    @Volatile
    private var success: (suspend CoroutineScope.(T) -> Unit)? = null

    @Volatile
    private var error: (suspend CoroutineScope.(Throwable) -> Unit)? = null

    @Volatile
    private var finally: (suspend CoroutineScope.() -> Unit)? = null

    @Volatile
    private var errorReturn: (suspend CoroutineScope.(Throwable) -> T)? = null

    private val job: Job = scope.launch(Dispatchers.Main) {
        try {
            val value = withContext(Dispatchers.IO) { block() }
            success?.invoke(this, value)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            val fallback = errorReturn
            if (fallback != null) {
                success?.invoke(this, fallback(this, e))
            } else {
                error?.invoke(this, e)
            }
        } finally {
            finally?.let { withContext(NonCancellable) { it() } }
        }
    }

    fun onSuccess(block: suspend CoroutineScope.(T) -> Unit): Coroutine<T> {
        success = block
        return this
    }

    fun onError(block: suspend CoroutineScope.(Throwable) -> Unit): Coroutine<T> {
        error = block
        return this
    }

    /** On a failure of the block, hands this value to onSuccess instead of calling onError. */
    fun onErrorReturn(block: suspend CoroutineScope.(Throwable) -> T): Coroutine<T> {
        errorReturn = block
        return this
    }

    fun onFinally(block: suspend CoroutineScope.() -> Unit): Coroutine<T> {
        finally = block
        return this
    }

    val isActive: Boolean
        get() = job.isActive

    fun cancel() {
        job.cancel()
    }

    companion object {
        /** The scope of tasks that name none: lives as long as the process. */
        private val defaultScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

        fun <T> async(
            scope: CoroutineScope = defaultScope,
            block: suspend CoroutineScope.() -> T
        ): Coroutine<T> = Coroutine(scope, block)
    }
}

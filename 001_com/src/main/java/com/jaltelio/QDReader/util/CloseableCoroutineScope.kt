/*
 * Ties a coroutine scope to an Android Lifecycle so that its coroutines are cancelled when the
 * lifecycle is destroyed. register() must be called before it starts watching the lifecycle; after
 * that, ON_DESTROY removes the observer and cancels the context. close() cancels the same context
 * directly.
 */
package com.jaltelio.QDReader.util

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.tencent.matrix.trace.core.AppMethodBeat
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import java.io.Closeable
import kotlin.coroutines.CoroutineContext

class CloseableCoroutineScope(context: CoroutineContext, val lifecycle: Lifecycle) : Closeable, CoroutineScope,
    LifecycleEventObserver {
    override val coroutineContext: CoroutineContext = context

    // Observes the lifecycle on the main thread, or closes at once if it is already destroyed
    fun register() {
        AppMethodBeat.i(27336)

        // The block is launched in this scope, so it does not run if the scope is already
        // cancelled, and it runs on the main thread, where lifecycle observers are added.
        launch(Dispatchers.Main.immediate) {
            AppMethodBeat.i(27185)

            // Among Lifecycle.State values, only DESTROYED ranks below INITIALIZED.
            if (lifecycle.currentState >= Lifecycle.State.INITIALIZED) {
                lifecycle.addObserver(this@CloseableCoroutineScope)
            } else {
                close()
            }

            AppMethodBeat.o(27185)
        }

        AppMethodBeat.o(27336)
    }

    override fun close() {
        AppMethodBeat.i(27325)
        // Cancelling the context's Job cancels every coroutine launched in this scope.
        coroutineContext.cancel()
        AppMethodBeat.o(27325)
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        AppMethodBeat.i(27349)

        if (event == Lifecycle.Event.ON_DESTROY) {
            // The observer is removed before the context is cancelled, so no later event reaches
            // this scope.
            lifecycle.removeObserver(this)
            coroutineContext.cancel()
        }

        AppMethodBeat.o(27349)
    }
}

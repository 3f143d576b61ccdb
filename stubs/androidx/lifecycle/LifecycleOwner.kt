/*
 * Stand-in for lifecycle-runtime-ktx's lifecycleScope (not served at the lifecycle version this
 * build uses): a coroutine scope on the main thread that is cancelled when the owner's lifecycle
 * reaches DESTROYED.
 */
@file:JvmName("LifecycleOwnerKt")

package androidx.lifecycle

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

private val scopes = java.util.WeakHashMap<Lifecycle, LifecycleCoroutineScope>()

val LifecycleOwner.lifecycleScope: LifecycleCoroutineScope
    get() = lifecycle.coroutineScope

val Lifecycle.coroutineScope: LifecycleCoroutineScope
    get() = synchronized(scopes) {
        scopes.getOrPut(this) {
            LifecycleCoroutineScope(this, SupervisorJob() + Dispatchers.Main.immediate).also { it.register() }
        }
    }

class LifecycleCoroutineScope internal constructor(
    val lifecycle: Lifecycle,
    override val coroutineContext: CoroutineContext
) : CoroutineScope, LifecycleEventObserver {

    internal fun register() {
        if (lifecycle.currentState == Lifecycle.State.DESTROYED) {
            coroutineContext.cancel()
        } else {
            launch(Dispatchers.Main.immediate) { lifecycle.addObserver(this@LifecycleCoroutineScope) }
        }
    }

    /** Runs [block] once the lifecycle is at least CREATED. */
    fun launchWhenCreated(block: suspend CoroutineScope.() -> Unit): Job = launch {
        awaitState(Lifecycle.State.CREATED)
        block()
    }

    private suspend fun awaitState(state: Lifecycle.State) {
        if (lifecycle.currentState.isAtLeast(state)) return
        kotlinx.coroutines.suspendCancellableCoroutine<Unit> { cont ->
            val observer = object : LifecycleEventObserver {
                override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                    if (lifecycle.currentState.isAtLeast(state)) {
                        lifecycle.removeObserver(this)
                        if (cont.isActive) cont.resumeWith(Result.success(Unit))
                    }
                }
            }
            lifecycle.addObserver(observer)
            cont.invokeOnCancellation { lifecycle.removeObserver(observer) }
        }
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (lifecycle.currentState <= Lifecycle.State.DESTROYED) {
            lifecycle.removeObserver(this)
            coroutineContext.cancel()
        }
    }
}

/*
 * Pairs a cleanup callback with a level used for ordering. The callback is held either strongly or
 * through a WeakReference. invoker returns null once a weakly held callback is collected, which is
 * what QDMemoryManager checks when it prunes triggers.
 */
package com.jaltelio.QDReader.component.manager

import android.app.Application
import java.lang.ref.WeakReference

class Trigger(
    val triggerLevel: Int,
    invoker: (Application) -> Unit,
    weakReference: Boolean = false
) : Comparable<Trigger> {

    private var _invokerReference: WeakReference<((Application) -> Unit)>? = null
    private var _invoker: ((Application) -> Unit)? = null

    val invoker: ((Application) -> Unit)?
        get() = _invokerReference?.get() ?: _invoker

    init {
        if (weakReference) {
            _invokerReference = WeakReference(invoker)
        } else {
            _invoker = invoker
        }
    }

    override fun compareTo(other: Trigger) = triggerLevel.compareTo(other.triggerLevel)
}

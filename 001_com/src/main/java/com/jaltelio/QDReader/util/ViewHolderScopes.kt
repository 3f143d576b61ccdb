/*
 * Gives each RecyclerView item view one coroutine scope, cached as a view tag, on the main
 * dispatcher with a supervisor job and tied to the given lifecycle. A cached scope is returned
 * while it is active. Detaching the view from its window cancels the scope and removes the
 * listener, so the next call builds a fresh scope.
 */
package com.jaltelio.QDReader.util

import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import com.jaltelio.QDReader.R
import com.tencent.matrix.trace.core.AppMethodBeat
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive

object ViewHolderScopes {

    @JvmStatic
    fun getViewHolderScope(holder: RecyclerView.ViewHolder, lifecycle: Lifecycle): CoroutineScope {
        AppMethodBeat.i(27048)
        val existingScope = holder.itemView.getTag(R.id.view_holder_scope) as CloseableCoroutineScope?
        if (existingScope != null && existingScope.isActive) {
            AppMethodBeat.o(27048)
            return existingScope
        }

        // SupervisorJob keeps one failed child from cancelling the others. Main.immediate runs
        // without redispatch when already on the main thread.
        val scope = CloseableCoroutineScope(SupervisorJob() + Dispatchers.Main.immediate, lifecycle)
        holder.itemView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View?) {
                // No operation
            }

            override fun onViewDetachedFromWindow(v: View?) {
                AppMethodBeat.i(27295)
                scope.cancel()
                holder.itemView.removeOnAttachStateChangeListener(this)
                AppMethodBeat.o(27295)
            }
        })

        scope.register()
        holder.itemView.setTag(R.id.view_holder_scope, scope)
        AppMethodBeat.o(27048)
        return scope
    }
}

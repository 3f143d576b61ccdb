/*
 * Function object that inflates a ViewBinding with the activity's inflater through the given
 * factory, sets its root as the content view, and returns the binding.
 */
package com.jaltelio.QDReader.ui.activity

import android.app.Activity
import android.view.LayoutInflater
import androidx.viewbinding.ViewBinding
import com.tencent.matrix.trace.core.AppMethodBeat

internal class InflateActivityLambda2(
    private val activity: Activity,
    private val inflater: (inflater: LayoutInflater) -> ViewBinding
) : () -> ViewBinding {
    override fun invoke(): ViewBinding {
        AppMethodBeat.i(32061)
        val layoutInflater = activity.layoutInflater
        val binding = inflater(layoutInflater)
        // The content is set before returning, so callers get a binding already attached.
        activity.setContentView(binding.root)
        AppMethodBeat.o(32061)
        return binding
    }
}

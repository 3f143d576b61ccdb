package com.jaltelio.QDReader.ui.activity

import android.app.Activity
import android.view.LayoutInflater
import androidx.viewbinding.ViewBinding
import com.tencent.matrix.trace.core.AppMethodBeat

/**
 * invoke never returns a binding. It always ends in UnsupportedOperationException after reading
 * the inflater.
 */
class InflateActivityLambda1(private val activity: Activity) : () -> ViewBinding {
    override fun invoke(): ViewBinding {
        AppMethodBeat.i(31918)
        val layoutInflater: LayoutInflater = activity.getLayoutInflater()
        // The binding type is a reified parameter and only exists where the inline caller is expanded
        throw UnsupportedOperationException()
    }

}

/*
 * Recycler row that shows an error state. It forwards the picture, texts and click listener
 * unchanged to the error view in the row's layout.
 */
package com.qd.ui.component.widget.recycler

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.qd.ui.component.R
import com.qd.ui.component.widget.QDUIErrorGlobalView
import com.tencent.matrix.trace.core.AppMethodBeat
import kotlinx.android.extensions.LayoutContainer

class ErrorViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {

    fun showErrorView(
        pic: Int,
        titleText: String,
        btnText: String? = null,
        buttonText: String? = null,
        listener: View.OnClickListener? = null
    ) {
        AppMethodBeat.i(77379)
        // The row layout must contain a QDUIErrorGlobalView with id errorView. It is looked up
        // again on every call.
        containerView.findViewById<QDUIErrorGlobalView>(R.id.errorView).setError(pic, titleText, btnText, buttonText, listener)
        AppMethodBeat.o(77379)
    }
}

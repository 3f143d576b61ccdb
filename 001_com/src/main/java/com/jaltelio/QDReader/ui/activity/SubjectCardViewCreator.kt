/*
 * Singleton page factory for the banner that inflates layout_subject_card for every viewType. It
 * passes attachToRoot false so that the parent only supplies layout params and the banner attaches
 * the view itself.
 */
package com.jaltelio.QDReader.ui.activity

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.qd.ui.component.widget.banner.callback.CreateViewCallBack
import com.jaltelio.QDReader.R
import com.tencent.matrix.trace.core.AppMethodBeat

object SubjectCardViewCreator : CreateViewCallBack<View> {
    init {
        AppMethodBeat.i(35579)
        AppMethodBeat.o(35579)
    }

    override fun createView(context: Context, parent: ViewGroup, viewType: Int): View {
        AppMethodBeat.i(35575)
        var inflate = LayoutInflater.from(context).inflate(R.layout.layout_subject_card, parent, false)
        AppMethodBeat.o(35575)
        return inflate
    }
}

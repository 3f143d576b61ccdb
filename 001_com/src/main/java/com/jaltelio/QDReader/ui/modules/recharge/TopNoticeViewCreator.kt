/*
 * Supplies the banner widget with item views: each call inflates a fresh top notice layout under
 * the given parent and ignores the view type.
 */
package com.jaltelio.QDReader.ui.modules.recharge

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.qd.ui.component.widget.banner.callback.CreateViewCallBack
import com.jaltelio.QDReader.R
import com.tencent.matrix.trace.core.AppMethodBeat

object TopNoticeViewCreator : CreateViewCallBack<View> {

    override fun createView(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): View {
        AppMethodBeat.i(40140)
        // Passing the parent with false gives the root its layout params from the parent without
        // attaching it here.
        val rootView = LayoutInflater.from(context)
            .inflate(R.layout.item_recharge_top_notice, parent, false)
        AppMethodBeat.o(40140)
        return rootView
    }
}

/*
 * Banner view factory that inflates a new item_book_detail_honor_banner view for each requested
 * page. It ignores position, and it passes attachToRoot as false so the banner adds the view
 * itself.
 */
package com.jaltelio.QDReader.ui.activity

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.qd.ui.component.widget.banner.callback.CreateViewCallBack
import com.jaltelio.QDReader.R
import com.tencent.matrix.trace.core.AppMethodBeat

object BookDetailHonorViewCreator : CreateViewCallBack<View> {
    override fun createView(context: Context, parent: ViewGroup, position: Int): View {
        AppMethodBeat.i(32728)
        val view =
            LayoutInflater.from(context).inflate(R.layout.item_book_detail_honor_banner, parent, false)
        AppMethodBeat.o(32728)
        return view
    }
}

/*
 * Inflates one item_reader_theme_image page for the banner, ignores viewType, and returns the page
 * unattached so the banner can add it itself.
 */
package com.jaltelio.QDReader.ui.activity

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.qd.ui.component.widget.banner.callback.CreateViewCallBack
import com.jaltelio.QDReader.R
import com.tencent.matrix.trace.core.AppMethodBeat

internal object ThemeItemViewCreator : CreateViewCallBack<View> {

    override fun createView(context: Context, parent: ViewGroup, viewType: Int): View {
        AppMethodBeat.i(36190)
        // attachToRoot is false, so parent only supplies the layout params.
        var view = LayoutInflater.from(context).inflate(R.layout.item_reader_theme_image, parent, false)

        AppMethodBeat.o(36190)
        return view
    }

}

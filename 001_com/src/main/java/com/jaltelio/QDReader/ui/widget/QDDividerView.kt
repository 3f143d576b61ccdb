/*
 * Draws a plain divider whose background is the skin color z2. The color is read once in init.
 * Calling applyBackgroundColor again reads it from SkinManager2 once more. The only constructor
 * takes an AttributeSet, so the view is built from layout XML.
 */
package com.jaltelio.QDReader.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import app.skin.SkinManager2
import com.jaltelio.QDReader.R
import com.tencent.matrix.trace.core.AppMethodBeat

class QDDividerView(context: Context, attributeSet: AttributeSet) : View(context, attributeSet) {

    init {
        AppMethodBeat.i(29652)
        applyBackgroundColor()
        AppMethodBeat.o(29652)
    }

    fun applyBackgroundColor() {
        AppMethodBeat.i(29640)
        setBackgroundColor(SkinManager2.getColor(R.color.z2))
        AppMethodBeat.o(29640)
    }

    override fun onAttachedToWindow() {
        AppMethodBeat.i(29629)
        super.onAttachedToWindow()
        AppMethodBeat.o(29629)

    }

    override fun onFinishTemporaryDetach() {
        AppMethodBeat.i(29635)
        super.onFinishTemporaryDetach()
        AppMethodBeat.o(29635)
    }
}

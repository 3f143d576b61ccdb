/*
 * Singleton no-argument factory that returns a new ColorDrawable in the skin color R.color.xq on
 * each invoke, so callers get separate instances.
 */
package com.jaltelio.QDReader.ui.activity.crowdfunding

import android.graphics.drawable.ColorDrawable
import app.skin.SkinManager2
import com.jaltelio.QDReader.R
import com.tencent.matrix.trace.core.AppMethodBeat

object ColorDrawableFactory : () -> ColorDrawable {
    override fun invoke(): ColorDrawable {
        AppMethodBeat.i(35990)
        val drawable = ColorDrawable(SkinManager2.getColor(R.color.xq))
        AppMethodBeat.o(35990)
        return drawable
    }
}

/*
 * Sets a view to INVISIBLE when its property animation ends or is cancelled, so a faded view keeps
 * its layout space but is no longer drawn.
 */
package com.jaltelio.QDReader.readerengine.view.other

import android.view.View
import androidx.core.view.ViewPropertyAnimatorListener

internal class HideListener : ViewPropertyAnimatorListener {
    override fun onAnimationStart(view: View?) {
    }

    override fun onAnimationEnd(view: View?) {
        view?.visibility = View.INVISIBLE
    }

    override fun onAnimationCancel(view: View?) {
        view?.visibility = View.INVISIBLE
    }
}

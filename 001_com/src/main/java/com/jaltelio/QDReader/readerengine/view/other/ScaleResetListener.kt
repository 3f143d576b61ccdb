package com.jaltelio.QDReader.readerengine.view.other

import android.view.View
import androidx.core.view.ViewPropertyAnimatorListener

/**
 * Forces a view's scale back to 1.0 on both axes when its property animation ends or is cancelled,
 * so an interrupted scale animation never leaves the row resized.
 */
internal class ScaleResetListener : ViewPropertyAnimatorListener {
    override fun onAnimationStart(view: View?) {
    }

    override fun onAnimationEnd(view: View?) {
        view?.scaleX = 1.0f
        view?.scaleY = 1.0f
    }

    override fun onAnimationCancel(view: View?) {
        view?.scaleX = 1.0f
        view?.scaleY = 1.0f
    }
}

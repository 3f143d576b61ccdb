/*
 * Declares the contract a preview screen uses to drive one image viewer. show hands it a host,
 * exit geometry and a listener, and load or preload supplies a URL. translate, setScale and the
 * animate calls move the view during drags and transitions. Gestures come back through
 * ImageViewerListener, and the Factory companion returns a ready implementation.
 */
package com.qd.ui.component.modules.imagepreivew

import android.view.View
import android.view.ViewGroup

import com.tencent.matrix.trace.core.AppMethodBeat

abstract class ImageViewerAdapter {

    abstract fun onResume()
    abstract fun onPause()
    abstract fun preload(url: String)
    abstract fun load(url: String)
    abstract fun animateEnter()
    abstract fun translate(dx: Int, dy: Int)
    abstract fun setScale(value: Float)
    abstract fun setDraggingEnabled(draggingEnabled: Boolean)
    abstract fun animateExit()
    abstract fun getView(): View

    /**
     * exitLocation and imageSize describe where the image should end up on exit and how large it
     * should be there. The large-image implementation reads index 0 as x or width and index 1 as y
     * or height.
     */
    abstract fun show(host: ViewGroup, exitLocation: IntArray, imageSize: IntArray, drawableSize: IntArray, isAnimateIn: Boolean, animationType: Int, listener: ImageViewerListener?)

    interface ImageViewerListener {
        fun onSingleTap()
        fun onLongClick()
        fun onDrag(dx: Float, dy: Float)
        fun onDraggingRebound()
        fun onDragRelease()
        fun onExitBefore()
        fun onExitFinished()
    }

    companion object Factory {

        fun newDefaultAdapter(): ImageViewerAdapter {
            AppMethodBeat.i(119898)
            val defaultImageViewerAdapter = DefaultImageViewerAdapter()
            AppMethodBeat.o(119898)
            return defaultImageViewerAdapter
        }

        fun newLargeAdapter(): ImageViewerAdapter {
            AppMethodBeat.i(119896)
            val largeImageViewerAdapter = LargeImageViewerAdapter()
            AppMethodBeat.o(119896)
            return largeImageViewerAdapter
        }

        fun newPlainAdapter(): ImageViewerAdapter {
            AppMethodBeat.i(119901)
            val videoImagePreviewItem = VideoImagePreviewItem()
            AppMethodBeat.o(119901)
            return videoImagePreviewItem
        }
    }
}

/*
 * Base FrameLayout for reader widgets; subclasses draw themselves for a book and chapter in render
 * and report close or receive taps through ViewUpdateListener.
 */
package com.jaltelio.QDReader.readerengine.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

abstract class ReadBaseWidget(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    abstract fun render(qdBookId: Long, chapterId: Long)

    interface ViewUpdateListener {

        fun onClose()
        fun onReceive()
    }
}

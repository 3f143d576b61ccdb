/*
 * Scroll view that ignores touch scrolling until setCanScroll(true) is called, and hands book
 * level data to a BookLevelModuleView found inside it by id.
 */
package com.jaltelio.QDReader.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import com.jaltelio.QDReader.ViewIds
import com.jaltelio.QDReader.framework.widget.customerview.QDScrollView
import com.jaltelio.QDReader.repository.entity.booklevel.BookLevelDetail
import com.tencent.matrix.trace.core.AppMethodBeat

class BookHonorHeaderView : QDScrollView {
    /**
     * Starts false, so a fresh header swallows touch gestures without scrolling.
     */
    private var canScroll = false

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        AppMethodBeat.i(29199)
        AppMethodBeat.o(29199)
    }

    constructor(context: Context, attributeSet: AttributeSet, style: Int) : super(context, attributeSet, style) {
        AppMethodBeat.i(29208)
        AppMethodBeat.o(29208)
    }

    fun bindBookLevel(bookId: Long, bookLevelDetail: BookLevelDetail) {
        AppMethodBeat.i(29165)
        // The content must already hold a BookLevelModuleView with this id; bookLevelDetail is
        // passed on unchanged.
        findViewById<BookLevelModuleView>(ViewIds.layoutBookLevel).bindLevelDetail(bookLevelDetail)
        AppMethodBeat.o(29165)
    }

    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        AppMethodBeat.i(29175)
        val result = if (canScroll) {
            super.onTouchEvent(ev)
        } else {
            true
        }
        AppMethodBeat.o(29175)
        return result
    }

    fun setCanScroll(enable: Boolean) {
        canScroll = enable
    }
}

/*
 * Shows a fixed error layout as a follow-feed card, inflated once in init. Every FollowCard method
 * either has an empty body or only makes AppMethodBeat tracing calls, so data, recycling, forward
 * state and click listeners change nothing on this card.
 */
package com.jaltelio.QDReader.ui.widget.follow

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.repository.entity.FollowContentModule
import com.tencent.matrix.trace.core.AppMethodBeat

class ErrorCardView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr), FollowCard {
    init {
        AppMethodBeat.i(29842)
        LayoutInflater.from(context).inflate(R.layout.follow_error_layout, this, true)
        AppMethodBeat.o(29842)
    }

    override fun bindData(dataModel: FollowContentModule?) {

    }

    override fun onViewRecycled() {
    }

    override fun setAccessoryClickListener(listener: OnClickListener) {
        // The listener is dropped, so taps on this card do nothing.
        AppMethodBeat.i(29822)
        AppMethodBeat.o(29822)
    }

    override fun setForward(isForward: Boolean) {
    }

    override fun setFromInfo(fromInfo: String) {
        AppMethodBeat.i(29808)
        AppMethodBeat.o(29808)
    }
}

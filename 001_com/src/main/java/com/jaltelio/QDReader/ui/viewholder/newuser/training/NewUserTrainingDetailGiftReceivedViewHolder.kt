/*
 * Shows a gift card with the end time of a limited-free period, or hides it. The start and end
 * times come from the NewUserTrainingInfoItem singleton, not from the bound item. findView styles
 * the card and the tag once. bindView compares the current time with those times on every bind and
 * switches the visibility and the background to match. tvTime is resolved lazily, so its font is
 * applied only once.
 */
package com.jaltelio.QDReader.ui.viewholder.newuser.training

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.component.fonts.FontHelper
import com.jaltelio.QDReader.core.util.TimeUtil
import com.jaltelio.QDReader.core.util.StringUtils2
import com.jaltelio.QDReader.core.util.getStringById
import com.jaltelio.QDReader.repository.entity.newuser.training.NewUserTrainingDetailBaseItem
import com.jaltelio.QDReader.repository.entity.newuser.training.NewUserTrainingDetailGiftItem
import com.jaltelio.QDReader.repository.entity.newuser.training.NewUserTrainingInfoItem
import com.tencent.matrix.trace.core.AppMethodBeat

class NewUserTrainingDetailGiftReceivedViewHolder(view: View) :
    NewUserTrainingDetailBaseViewHolder<NewUserTrainingDetailBaseItem>(view) {
    private var layoutTopTitle: ViewGroup? = null
    private var layoutCard: ViewGroup? = null
    /**
     * Evaluated on first access, which happens only in the visible branch of bindView. A missing
     * view leaves it null, and the text assignment is then skipped.
     */
    private val tvTime by lazy {
        mView?.findViewById<TextView>(R.id.tvTime)?.apply {
            FontHelper.applyFont(this)
        }
    }

    override fun findView() {
        AppMethodBeat.i(31416)
        setViewBackgroundResource(mView, R.drawable.y2)
        layoutCard = mView.findViewById<ViewGroup>(R.id.layoutCard)
            ?.apply { setViewBackgroundResource(this, R.drawable.y1) }
        layoutTopTitle = mView?.findViewById<ViewGroup>(R.id.layoutTopTitle)
            ?.apply {
                this.findViewById<TextView>(R.id.tvTag)
                    ?.apply {
                        FontHelper.applyFont(this)
                        this.text = getStringById(R.string.cuk)
                        setViewBackgroundResource(this, R.drawable.apv)
                    }
            }
        AppMethodBeat.o(31416)
    }


    fun bindView(data: NewUserTrainingDetailGiftItem?, isLastOne: Boolean) {
        AppMethodBeat.i(31452)
        val startTime = NewUserTrainingInfoItem.getInstance().limitedFreeStartTime
        val endTime = NewUserTrainingInfoItem.getInstance().limitedFreeEndTime
        val nowTime = System.currentTimeMillis()
        // Formatted before the check, because an empty result also hides the card.
        val timeStr = TimeUtil.formatTime(endTime)

        // hide the card when the free period is still far off, already over, or has no end time text
        if ((nowTime < startTime && (startTime - nowTime) >= TimeUtil.THRESHOLD_MILLIS)  || (nowTime > endTime) || StringUtils2.isEmpty(timeStr)) {
            layoutTopTitle?.visibility = View.GONE
            layoutCard?.visibility = View.GONE
            // Both branches set visibility and background, so a recycled holder never keeps the
            // state of its previous bind.
            setViewBackgroundResource(mView, R.drawable.wg)
        } else {
            tvTime?.text = timeStr
            layoutTopTitle?.visibility = View.VISIBLE
            layoutCard?.visibility = View.VISIBLE
            setViewBackgroundResource(mView, R.drawable.y2)
        }
        AppMethodBeat.o(31452)
    }

    override fun bindView(item: NewUserTrainingDetailBaseItem?, isLastOne: Boolean) {
        AppMethodBeat.i(31459)
        // A null item passes through the cast. Any other subtype throws ClassCastException.
        bindView(item as NewUserTrainingDetailGiftItem?, isLastOne)
        AppMethodBeat.o(31459)
    }

    init {
        AppMethodBeat.i(31469)
        AppMethodBeat.o(31469)
    }
}

/*
 * Renders one gift row in the training detail list. findView sets the row and card backgrounds and
 * styles the tag inside the top title with a font, a fixed string and its own background. bindView
 * writes the item's title and subTitle into two TextViews. The override that takes the base item
 * type casts the item and delegates to the typed bindView, which is the entry point for the list.
 */
package com.jaltelio.QDReader.ui.viewholder.newuser.training

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.component.fonts.FontHelper
import com.jaltelio.QDReader.core.util.getStringById
import com.jaltelio.QDReader.repository.entity.newuser.training.NewUserTrainingDetailBaseItem
import com.jaltelio.QDReader.repository.entity.newuser.training.NewUserTrainingDetailGiftItem
import com.tencent.matrix.trace.core.AppMethodBeat

class NewUserTrainingDetailGiftOverViewHolder(view: View) :
    NewUserTrainingDetailBaseViewHolder<NewUserTrainingDetailBaseItem>(view) {
    private var layoutTopTitle: ViewGroup? = null
    private var layoutCard: ViewGroup? = null
    /**
     * Backgrounds are set here, once per holder, and never changed on bind.
     */
    override fun findView() {
        AppMethodBeat.i(31313)
        setViewBackgroundResource(mView, R.drawable.y2)
        layoutCard = mView.findViewById<ViewGroup>(R.id.layoutCard)
            ?.apply { setViewBackgroundResource(this, R.drawable.y1) }
        // The tag is looked up inside layoutTopTitle. If either view is absent, the apply blocks
        // are skipped and nothing is styled.
        layoutTopTitle = mView?.findViewById<ViewGroup>(R.id.layoutTopTitle)?.apply {
            this.findViewById<TextView>(R.id.tvTag)
                ?.apply {
                    FontHelper.applyFont(this)
                    this.text = getStringById(R.string.cuk)
                    setViewBackgroundResource(this, R.drawable.apv)
                }
        }
        AppMethodBeat.o(31313)
    }


    /**
     * isLastOne is not used.
     */
    fun bindView(data: NewUserTrainingDetailGiftItem?, isLastOne: Boolean) {
        AppMethodBeat.i(31332)
        // The views are looked up again on every bind. A null data sets null text, which a
        // TextView shows as empty.
        mView.findViewById<TextView>(R.id.tvOverTitle).text = data?.title
        mView.findViewById<TextView>(R.id.tvOverFuTitle).text = data?.subTitle
        AppMethodBeat.o(31332)
    }

    override fun bindView(item: NewUserTrainingDetailBaseItem?, isLastOne: Boolean) {
        AppMethodBeat.i(31336)
        // A null item passes through the cast. An item of another subtype throws
        // ClassCastException.
        bindView(item as NewUserTrainingDetailGiftItem?, isLastOne)
        AppMethodBeat.o(31336)
    }

    init {
        AppMethodBeat.i(31343)
        AppMethodBeat.o(31343)
    }
}

/*
 * Binds each CardPoolInfo to one row of the card pool list. Width, elevation, text styling and
 * background all depend on state read from factory.activity: mPoolStyle, and the pool list and
 * counts in mSubjectCard. Selected rows get a gradient title, a visible count and elevation above
 * every other row. Unselected rows get a flat, faded title and a hidden count. For both kinds, the
 * row's index picks a first, middle or last background.
 */
package com.jaltelio.QDReader.ui.activity

import android.content.Context
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.qd.ui.component.util.ColorHelper
import com.qd.ui.component.widget.recycler.base.BaseRecyclerAdapter
import com.qd.ui.component.widget.recycler.base.BaseViewHolder
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.repository.entity.CardPoolInfo
import com.tencent.matrix.trace.core.AppMethodBeat

/**
 * The factory is kept so that each bind reads the activity's current style and card state rather
 * than a copy.
 */
class RoleCardPoolAdapter(private val factory: RoleCardPoolAdapterFactory,
                          context : Context,
                          layoutId : Int,
                          list : List<CardPoolInfo>?) : BaseRecyclerAdapter<CardPoolInfo>(context, layoutId, list) {
    override fun convert(holder: BaseViewHolder, position: Int, item: CardPoolInfo) {
        AppMethodBeat.i(33303)
        val layoutPoolItem = holder.getView(R.id.layoutPoolItem) as ConstraintLayout
        val tvPoolTitle = holder.getView(R.id.tvPoolTitle) as TextView
        val tvCardNum = holder.getView(R.id.tvCardNum) as TextView
        val layoutParams = layoutPoolItem.layoutParams
        // A pool style of 1 stretches each row to full width, and any other value wraps it to its
        // content.
        if (factory.activity.mPoolStyle == 1) {
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        } else {
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
        }
        // Setting layoutParams again makes the view re-layout with the new width.
        layoutPoolItem.layoutParams = layoutParams
        tvPoolTitle.text = item.title
        if (item.isSelected) {
            factory.activity.mSubjectCard?.let {
                // Fills in the owned and total card counts. If mSubjectCard is null, the count
                // text is not set at all.
                tvCardNum.text = String.format(factory.activity.getString(R.string.bxv), it.ownCardCount, it.cardTotalCount)
                it.cardPoolInfos?.let { list ->
                    layoutPoolItem.elevation = (list.size + 1).toFloat()
                }
            }
            tvCardNum.visibility = View.VISIBLE
            // The gradient runs vertically from 0 to the title's measured height, and CLAMP holds
            // the end colours outside that range.
            val shader = LinearGradient(0f, 0f, 0f, tvPoolTitle.measuredHeight.toFloat(),
                    Color.parseColor("#FFF8FF"), Color.parseColor("#FFCEFA"), Shader.TileMode.CLAMP)
            tvPoolTitle.paint.shader = shader
            tvPoolTitle.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            tvPoolTitle.invalidate()
            // The same shader is used for the count text, so both lines share one gradient.
            tvCardNum.paint.shader = shader
            tvCardNum.invalidate()

            // With 3 pools, index 0 uses the first background, index 2 (size - 1) uses the last,
            // and index 1 uses the middle one. A single-pool list takes the first-item branch.
            if (position == 0) {
                layoutPoolItem.setBackgroundResource(R.drawable.a5i)
            } else {
                if (position == factory.activity.mSubjectCard?.cardPoolInfos?.size!! - 1) {
                    layoutPoolItem.setBackgroundResource(R.drawable.a5l)
                } else {
                    layoutPoolItem.setBackgroundResource(R.drawable.a5g)
                }
            }
        } else {
            // Unselected elevation is size - position, so with 3 pools rows 0, 1 and 2 get 3, 2
            // and 1. Earlier rows sit above later ones, and the selected row's size + 1 (here 4)
            // tops them all.
            factory.activity.mSubjectCard?.let {
                it.cardPoolInfos?.let { list ->
                    layoutPoolItem.elevation = (list.size - position).toFloat()
                }
            }

            // Shaders are cleared because a reused holder may still carry the gradient from a
            // selected bind.
            tvPoolTitle.paint.shader = null
            tvCardNum.paint.shader = null
            // The title gets a fixed colour at 60% alpha in place of the gradient.
            tvPoolTitle.setTextColor(ColorHelper.withAlphaFraction(Color.parseColor("#DDD8FF"), 0.6f))
            tvPoolTitle.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)

            tvCardNum.visibility = View.GONE

            if (position == 0) {
                layoutPoolItem.setBackgroundResource(R.drawable.a5h)
            } else {
                if (position == factory.activity.mSubjectCard?.cardPoolInfos?.size!! - 1) {
                    layoutPoolItem.setBackgroundResource(R.drawable.a5k)
                } else {
                    layoutPoolItem.setBackgroundResource(R.drawable.a5f)
                }
            }
        }
        AppMethodBeat.o(33303)
    }
}

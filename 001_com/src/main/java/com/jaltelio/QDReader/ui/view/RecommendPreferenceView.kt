/*
 * A selectable category card: a header with a title and a select button, above a container of
 * category chips. initView builds the chips and wires the toggles, and bindLocalData restores a
 * saved selection, so it must run after initView. Chip clicks and the header toggle both change
 * the card's selected state, and the overridden setSelected repaints the card through updateUI.
 * mSelectedCategoryIds holds the picked chip ids, which getSelectionCategoryIds returns as one
 * string; deselecting the card clears this list.
 */
package com.jaltelio.QDReader.ui.view

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import app.skin.SkinManager2
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.repository.entity.capsule.CategoryBean
import com.tencent.matrix.trace.core.AppMethodBeat
import com.ixlefen.midpage.util.DensityUtils
import kotlinx.android.synthetic.main.view_recommend_preference.view.*

class RecommendPreferenceView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : FrameLayout(context, attrs, defStyle) {
    // Chip tag strings in the order they were picked. updateUI empties the list whenever the card
    // is deselected.
    private var mSelectedCategoryIds: MutableList<String> = ArrayList()
    // Called by the header or button toggle with either state, and with true when a chip click
    // selects a card that was not selected. setSelected and bindLocalData do not call it.
    private var mCallBack: ((selected: Boolean) -> kotlin.Unit?)? = null

    init {
        AppMethodBeat.i(28457)
        LayoutInflater.from(context).inflate(R.layout.view_recommend_preference, this, true)
        AppMethodBeat.o(28457)
    }

    fun initView(title: String, categoryBeans: List<CategoryBean>) {
        AppMethodBeat.i(28367)
        tvCategoryName.text = title

        // The new state is the flip of btnSelect's current state. Assigning this.isSelected goes
        // through the overridden setSelected, so the card repaints, and turning it off also clears
        // the chips.
        val listener: (View) -> Unit = {
            AppMethodBeat.i(28897)
            val selected = !btnSelect.isSelected
            btnSelect.isSelected = selected
            this.isSelected = selected
            mCallBack?.invoke(selected)
            AppMethodBeat.o(28897)
        }
        layoutHeader.setOnClickListener(View.OnClickListener(listener))
        btnSelect.setOnClickListener(View.OnClickListener(listener))
        // item
        layoutContent.run {
            // Chips are 4dp apart within a row and rows are 8dp apart. removeAllViews keeps a
            // second initView from stacking a new set of chips on the old one.
            this.setChildSpacing(DensityUtils.dpToPx(4))
            this.setRowSpacing(DensityUtils.dpToPx(8))
            this.removeAllViews()
            categoryBeans.forEach {
                this.addView(generateItemView(it))
            }
        }
        AppMethodBeat.o(28367)
    }

    /**
     * 已选的分类
     */
    fun bindLocalData(categoryIds :List<String>){
        AppMethodBeat.i(28387)
        // The card is marked selected even when no chip id matches.
        this@RecommendPreferenceView.setSelected(true)
        for (i in 0 until layoutContent.childCount) {
            val child = layoutContent.getChildAt(i)
            // Tags hold the ids as strings, so matching is string equality: a saved "12" matches a
            // chip built from id 12.
            if (categoryIds.contains(child.tag.toString())){
                child.isSelected = true
                mSelectedCategoryIds.add(child.tag.toString())
            }
        }
        AppMethodBeat.o(28387)
    }
    /**
     * 已选分类 id，以逗号分隔，如 "1,2,3"
     */
    fun getSelectionCategoryIds(): String {
        AppMethodBeat.i(28396)
        // The string comes from the list's toString. For ["1","12"] that is "[1, 12]", which
        // becomes "1,12"; an empty list gives "".
        val replace1 = mSelectedCategoryIds.toString().replace(" ", "").replace("[", "").replace("]", "")
        AppMethodBeat.o(28396)
        return replace1
    }

    /**
     * 设置选中状态并刷新界面
     */
    override fun setSelected(selected: Boolean) {
        AppMethodBeat.i(28340)
        // super runs first so the view's own state is set before updateUI repaints to match it.
        super.setSelected(selected)
        updateUI(selected)
        AppMethodBeat.o(28340)
    }

    private fun updateUI(selected: Boolean) {
        AppMethodBeat.i(28451)
        btnSelect.isSelected = selected
        if (selected) {
            tvCategoryName.setTextColor(SkinManager2.getColor(R.color.zm))
            layoutHeader.setBackgroundColor(SkinManager2.getColor(R.color.a0r))
            layoutContainer.setBorderColor(DensityUtils.dpToPx(1), SkinManager2.getColor(R.color.zm))
            // The selected look drops the container margins and draws a rounded, shadowed
            // background on layoutBg. The id list is left as it is.
            val params = (layoutContainer.layoutParams as LayoutParams)
            params.setMargins(0, 0, 0, 0)
            layoutBg.setPadding(0, 0, 0, 0)
            layoutBg.run {
                ShapeBackgroundHelper.ShapeBackgroundBuilder.with(this).apply {
                    this.setShapeRadius(DensityUtils.dpToPx(12))
                    this.setBgColor(SkinManager2.getColor(R.color.a1t))
                    this.setShadowColor(SkinManager2.getColor(R.color.a0q))
                    this.setShadowRadius(DensityUtils.dpToPx(6))
                    this.setShadowLeft(DensityUtils.dpToPx(16))
                    this.setShadowRight(DensityUtils.dpToPx(16))
                    this.setShadowTop(DensityUtils.dpToPx(8))
                    this.setShadowBottom(DensityUtils.dpToPx(8))
                    this.setOffsetY(DensityUtils.dpToPx(2))
                }.build()
            }
        } else {
            // After this, getSelectionCategoryIds returns "" for an unselected card.
            mSelectedCategoryIds.clear()
            tvCategoryName.setTextColor(SkinManager2.getColor(R.color.a26))
            layoutHeader.setBackgroundColor(SkinManager2.getColor(R.color.a27))
            layoutContainer.setBorderColor(DensityUtils.dpToPx(1), SkinManager2.getColor(R.color.a23))
            for (i in 0 until layoutContent.childCount) {
                val child = layoutContent.getChildAt(i)
                child.isSelected = false
            }
            val params = (layoutContainer.layoutParams as LayoutParams)
            // Margins of 16dp left and right and 8dp top and bottom take the place of the shadow
            // background, which is removed.
            params.setMargins(DensityUtils.dpToPx(16), DensityUtils.dpToPx(8), DensityUtils.dpToPx(16), DensityUtils.dpToPx(8))
            layoutBg.setPadding(0, 0, 0, 0)
            layoutBg.background = null
        }
        AppMethodBeat.o(28451)
    }

    private fun generateItemView(it: CategoryBean): View {
        AppMethodBeat.i(28411)
        // The view is inflated with attachToRoot false because initView adds it itself. The cast
        // needs item_category2 to have a TextView root.
        val itemView = (LayoutInflater.from(context).inflate(R.layout.item_category2, layoutContent, false) as TextView).apply {
            this.tag =it.id.toString()
            this.text = it.name
            this.setTextColor(getItemViewColor())
            this.setOnClickListener { view ->
                AppMethodBeat.i(28985)
                // Picking a chip on an unselected card selects the card and reports true.
                // Unpicking the last chip leaves the card selected.
                view.isSelected = !view.isSelected
                when(view.isSelected){
                    true ->{
                        mSelectedCategoryIds.add(view.tag.toString())
                        if (!this@RecommendPreferenceView.isSelected){
                            this@RecommendPreferenceView.isSelected = true
                            mCallBack?.invoke(true)
                        }
                    }
                    false ->{
                        mSelectedCategoryIds.remove(view.tag.toString())
                    }
                }

                AppClickTracker.trackView(view)
                AppMethodBeat.o(28985)
            }
        }
        AppMethodBeat.o(28411)

        return itemView
    }

    private fun getItemViewColor(): ColorStateList {
        AppMethodBeat.i(28424)
        // The first matching state set wins: pressed or selected gives color zm, and the empty set
        // is the default, a2a.
        val states = arrayOf(intArrayOf(android.R.attr.state_pressed), intArrayOf(android.R.attr.state_selected), intArrayOf())
        val selectedColor = SkinManager2.getColorWithContext(context, R.color.zm)
        val normalColor = SkinManager2.getColorWithContext(context, R.color.a2a)
        val colors = intArrayOf(selectedColor,selectedColor, normalColor)
        val colorStateList = ColorStateList(states,colors)
        AppMethodBeat.o(28424)
        return colorStateList
    }

    // The empty body stops the card's selected state from spreading to the chips, so each chip
    // keeps its own state.
    override fun dispatchSetSelected(selected: Boolean) {
        // 选中状态不向子 View 分发
    }

    // Passing null turns off the notifications.
    fun setSelectedCallBack(callBack: ((selected: Boolean) -> kotlin.Unit?)?) {
        this.mCallBack = callBack
    }
}

/*
 * Bottom sheet that lists the chapter cards in mChapterCard.Detail, where the user ticks cards and
 * picks a count for each. Every change runs updateView, which totals the selected chapter count
 * and fee and stores the pair as the right button's tag. The right button checks that tag against
 * selectedFee, then reports "1" with a comma-separated list of card amounts through
 * mOperationListener; the left button reports "2" with null. mChapterCard, selectedFee and isBatch
 * should be set before the dialog is created, because onCreate resets the items and first builds
 * the adapter from Detail.
 */
package com.jaltelio.QDReader.readerengine.view.dialog

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.qd.ui.component.widget.QDUIButton
import com.qd.ui.component.widget.dialog.QDUIBaseBottomSheetDialog
import com.qd.ui.component.widget.recycler.base.BaseRecyclerAdapter
import com.qd.ui.component.widget.recycler.base.BaseViewHolder
import com.qd.ui.component.widget.roundwidget.QDUIRoundConstraintLayout
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.core.util.DensityUtil
import com.jaltelio.QDReader.core.util.Logger
import com.jaltelio.QDReader.core.util.ScreenUtil
import com.jaltelio.QDReader.framework.widget.checkbox.QDListViewCheckBox
import com.jaltelio.QDReader.framework.widget.toast.QDToast
import com.jaltelio.QDReader.readerengine.view.ChapterCardNumView
import com.jaltelio.QDReader.repository.entity.ChapterCard
import com.jaltelio.QDReader.repository.entity.ChapterCardDetail
import com.jaltelio.QDReader.res.LayoutRes2
import com.jaltelio.QDReader.res.StringResources
import com.jaltelio.QDReader.res.ViewIds

class QDChapterCardSheetDialog(context: Context) : QDUIBaseBottomSheetDialog(context) {

    var mChapterCard: ChapterCard? = null
    var selectedFee = 0
    var isBatch = false
    var mOperationListener: ((String?, String?) -> Unit)? = null

    /**
     * Built lazily on first use in setupWidget, so it holds whatever Detail list mChapterCard had
     * at that moment.
     */
    val mAdapter: BaseRecyclerAdapter<ChapterCardDetail> by lazy {
        object : BaseRecyclerAdapter<ChapterCardDetail>(
            context,
            LayoutRes2.item_chapter_card_content,
            mChapterCard?.Detail
        ) {
            override fun convert(holder: BaseViewHolder, position: Int, item: ChapterCardDetail) {
                val chapterCardDetail = item
                // Count is how many of this card are held, and it becomes the number picker's
                // upper bound.
                val maxCount = chapterCardDetail.Count

                holder
                    .setText(ViewIds.titleTv, context.getString(StringResources.xx_dian_zhangjieka, chapterCardDetail.Amount.toString()))
                    .setText(ViewIds.descTv, context.getString(StringResources.chiyou_xx_zhang, maxCount.toString()) + if (TextUtils.isEmpty(chapterCardDetail.Tip)) "" else "（${chapterCardDetail.Tip}）")
                val numView = holder.getView(ViewIds.numView) as ChapterCardNumView
                val checkBox = holder.getView(ViewIds.checkBox) as QDListViewCheckBox

                numView.setMaxNum(maxCount)
                checkBox.setCheck(chapterCardDetail.selected)
                // Totals are recomputed only for selected rows, because getSelectInfo counts
                // nothing else.
                numView.changeListener = {
                    chapterCardDetail.currentCount = numView.mCurrentNum
                    if (chapterCardDetail.selected) updateView()
                }
            }
        }

    }

    init {

        val rootView = LayoutInflater.from(context).inflate(LayoutRes2.dailog_chapter_card_sheet, null)
        // The sheet is the screen height minus 88dp.
        rootView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.getScreenHeight() - DensityUtil.dpToPx(88f))
        setContentView(rootView)
        // On every layout pass the peek height is set to the root's measured height, so the sheet
        // opens fully expanded. The listener is never removed.
        findViewById<QDUIRoundConstraintLayout>(ViewIds.rootView)?.viewTreeObserver?.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val height = findViewById<QDUIRoundConstraintLayout>(ViewIds.rootView)!!.height
                setPeekHeight(height)
            }
        })
    }


    /**
     * Returns [chapter count, fee] over the selected items. For example, Amount 5 with count 2
     * plus Amount 10 with count 1 gives [3, 20].
     */
    private fun getSelectInfo(): Array<Int> {
        var totalChapterCount = 0
        var totalFee = 0
        if (mChapterCard?.Detail != null) {
            val selectedList = mChapterCard?.Detail?.filter { it.selected }
            selectedList?.forEach {
                totalChapterCount += it.currentCount
                totalFee += it.currentCount * it.Amount
            }
        }

        return arrayOf(totalChapterCount, totalFee)
    }

    private fun initListener() {
        findViewById<ImageView>(ViewIds.ivClose)?.setOnClickListener {
            dismiss()
        }

        findViewById<QDUIButton>(ViewIds.leftBtn)?.setOnClickListener {
            mOperationListener?.invoke("2", null)
            dismiss()
            AutoTracker.trackClick(AutoTrackerItem.Builder()
                    .setPn("QDChapterCardSheetDialog")
                    .setBtn("notUseBtn")
                    .buildClick())
        }

        findViewById<QDUIButton>(ViewIds.rightBtn)?.setOnClickListener {
            try {
                val tag = it.tag
                // The tag comes from updateView: index 0 is the chapter count and index 1 is the
                // total fee. A bad cast is logged, and the click then carries on to submit.
                if (tag is Array<*> && tag.size >= 2) {
                    val selectId = tag[0] as Int
                    if (selectId <= 0) {
                        QDToast.show(context, StringResources.qingxuanzhe_zhangjieka, 0)
                        return@setOnClickListener
                    }
                    val fee = tag[1] as Int
                    // Blocks submission when the chosen cards' total fee falls short of
                    // selectedFee.
                    if (fee < selectedFee) {
                        QDToast.show(context, StringResources.zhangjieka_yu_e_buzu, 0)
                        return@setOnClickListener
                    }
                }
            } catch (e: Exception) {
                Logger.exception(e)
            }

            val builder = StringBuilder()
            // Each amount is repeated once per chosen copy. For example, Amount 5 with count 2 and
            // Amount 10 with count 1 give "5,5,10".
            mChapterCard?.Detail?.filter { item -> item.selected }?.forEach { item ->
                val count = item.currentCount
                var i = 0
                while (i < count) {
                    builder.append(item.Amount).append(",")
                    i++
                }
            }
            // Drops the trailing comma; with nothing selected the string stays empty.
            if (builder.isNotEmpty()) {
                builder.deleteCharAt(builder.length - 1)
            }

            mOperationListener?.invoke("1", builder.toString())
            dismiss()

            AutoTracker.trackClick(AutoTrackerItem.Builder()
                    .setPn("QDChapterCardSheetDialog")
                    .setBtn("useBtn")
                    .buildClick())
        }

        mAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener{
            override fun onItemClick(view: View?, o: Any?, position: Int) {
                if (o is ChapterCardDetail){
                    // The selection is toggled in the data object, then the totals are recomputed
                    // and every row rebound so its checkbox matches.
                    o.selected = !o.selected
                    updateView()
                    mAdapter.notifyDataSetChanged()
                }
            }
        })
    }

    private fun setupWidget() {
        // 初始化MChapterCard
        mChapterCard?.Detail?.forEach {
            it.selected = false
            it.currentCount = 1
        }
        // Runs before the listeners are wired, so the right button has its tag before any click
        // can reach it.
        updateView()
        findViewById<RecyclerView>(ViewIds.recyclerView)?.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = mAdapter
        }
        initListener()
    }

    private fun updateView() {
        val selectInfo = getSelectInfo()
        findViewById<QDUIButton>(ViewIds.rightBtn)?.also {
            it.tag = selectInfo
        }
        findViewById<TextView>(ViewIds.bottomDescTv)?.also {
            it.text = context.getString(
                if (isBatch) StringResources.my_chapter_card_bottom_desc_batch
                else StringResources.my_chapter_card_bottom_desc,
                selectedFee.toString(),
                selectInfo[0].toString()
            )
        }
        findViewById<QDUIButton>(ViewIds.rightBtn)?.also {
            // State 0 once the selected fee reaches selectedFee, otherwise 1.
            it.setButtonState(if (selectInfo[1] >= selectedFee) 0 else 1)
        }
    }



    /**
     * The content view already exists from init, so setupWidget can find its views here.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupWidget()
        AutoTracker.trackPage(
            AutoTrackerItem.Builder()
                .setPn("QDChapterCardSheetDialog")
                .buildPage())
    }
}

/*
 * Builds a book level card: bindLevelDetail picks one of three layouts from the current level (5,
 * other positive values, or zero and below), inflates it, lets the matching bind method fill
 * score, progress, labels and animation, then appends it as a 225dp-tall child. Buttons and the
 * help icon reach the host through mContext, cast to BookLevelAndHonorActivity or BaseActivity, so
 * the view must be created with such an activity as its context. Reward buttons scroll the host to
 * position 0 and the other button to position 1.
 */
package com.jaltelio.QDReader.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import com.dev.component.pag.PAGWrapperView
import com.qd.ui.component.util.CommonUtils
import com.qd.ui.component.widget.QDUIFloatingButton
import com.jaltelio.QDReader.autotracker.TrackingLayoutInflater
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.component.fonts.FontHelper
import com.jaltelio.QDReader.core.util.NumberFormatter
import com.jaltelio.QDReader.core.util.getStringById
import com.jaltelio.QDReader.repository.entity.booklevel.BookLevelDetail
import com.jaltelio.QDReader.ui.activity.BaseActivity
import com.jaltelio.QDReader.ui.activity.BookLevelAndHonorActivity
import com.tencent.matrix.trace.core.AppMethodBeat

class BookLevelModuleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(
        context, attrs,
        defStyleAttr
) {
    /**
     * Kept for the click handlers, which cast it to the host activity; RewardClickListener reads
     * it through its module reference.
     */
    val mContext: Context = context

    init {
        AppMethodBeat.i(29044)
        AppMethodBeat.o(29044)
    }

    /**
     * Fills the layout for levels at zero or below: points still needed, formatted score, progress
     * toward the next level and fixed current and next labels. When currentLevel is null only the
     * two button listeners are set.
     */
    private fun bindLowLevel(view: View, levelDetail: BookLevelDetail) {
        AppMethodBeat.i(29036)
        val progressBar = view.findViewById<ProgressBar>(com.jaltelio.QDReader.R.id.progressLevel)
        val tvScore = view.findViewById<TextView>(com.jaltelio.QDReader.R.id.tvLevelScore)
        val tvCurrentLevel = view.findViewById<TextView>(com.jaltelio.QDReader.R.id.tvCurrentLevel)
        val tvNextLevel = view.findViewById<TextView>(com.jaltelio.QDReader.R.id.tvNextLevel)
        val nextNeedDesc = view.findViewById<TextView>(com.jaltelio.QDReader.R.id.tvNextNeedDesc2)
        val tvNeedScore = view.findViewById<TextView>(com.jaltelio.QDReader.R.id.tvNeedCount)
        val btnReward = view.findViewById<QDUIFloatingButton>(com.jaltelio.QDReader.R.id.btnReward)
        val btnZhuLi = view.findViewById<QDUIFloatingButton>(com.jaltelio.QDReader.R.id.btnZhuLi)
        // Both buttons are wired before the null check on currentLevel, so they respond even when
        // no level data arrives.
        btnReward.setOnClickListener { v ->
            AppMethodBeat.i(27997)
            (mContext as BookLevelAndHonorActivity).scrollToPosition(0)
            AppClickTracker.trackView(v)
            AppMethodBeat.o(27997)
        }
        btnZhuLi.setOnClickListener { v ->
            AppMethodBeat.i(28378)
            (mContext as BookLevelAndHonorActivity).scrollToPosition(1)
            AppClickTracker.trackView(v)
            AppMethodBeat.o(28378)
        }

        levelDetail.currentLevel?.let {
            // Points still needed, e.g. nextScore 1200 and score 300 give 900.
            tvNeedScore.text = (it.nextScore - it.score).toString()
            tvScore.text = NumberFormatter.formatThousands(it.score)
            FontHelper.applyNumberTypeface(tvScore)

            // Multiplying by 100 before dividing keeps integer division from truncating to zero:
            // score 300 of 1200 gives 30000 / 1200 = 25, while 300 / 1200 * 100 would give 0.
            progressBar.progress = (it.score * 100 / it.nextScore).toInt()

            tvCurrentLevel.text = getStringById(com.jaltelio.QDReader.R.string.cq5)
            tvNextLevel.text = getStringById(com.jaltelio.QDReader.R.string.d0y)

            // The bhx format takes the next level as a Chinese numeral; from zero or below the
            // next level is one.
            nextNeedDesc.text = String.format(getStringById(com.jaltelio.QDReader.R.string.bhx), "一")
        }
        AppMethodBeat.o(29036)
    }

    /**
     * Fills the layout for positive levels other than 5. For a level above 5 the when below
     * matches no branch, so title, progress, labels and animation path keep their layout defaults.
     */
    private fun bindMiddleLevel(view: View, levelDetail: BookLevelDetail) {
        AppMethodBeat.i(29029)
        val progressBar = view.findViewById<ProgressBar>(com.jaltelio.QDReader.R.id.progressLevel)
        val tvScore = view.findViewById<TextView>(com.jaltelio.QDReader.R.id.tvLevelScore)
        val tvLevel = view.findViewById<TextView>(com.jaltelio.QDReader.R.id.tvLevelTitle)
        val tvCurrentLevel = view.findViewById<TextView>(com.jaltelio.QDReader.R.id.tvCurrentLevel)
        val tvNextLevel = view.findViewById<TextView>(com.jaltelio.QDReader.R.id.tvNextLevel)
        val tvNeedScore = view.findViewById<TextView>(com.jaltelio.QDReader.R.id.tvNeedCount)
        val nextNeedDesc = view.findViewById<TextView>(com.jaltelio.QDReader.R.id.tvNextNeedDesc2)
        val pagLevel = view.findViewById<PAGWrapperView>(com.jaltelio.QDReader.R.id.pagLevel)
        val btnReward = view.findViewById<QDUIFloatingButton>(com.jaltelio.QDReader.R.id.btnReward)
        val btnZhuLi = view.findViewById<QDUIFloatingButton>(com.jaltelio.QDReader.R.id.btnZhuLi)


        levelDetail.currentLevel?.let {
            tvScore.text = NumberFormatter.formatThousands(it.score)
            FontHelper.applyNumberTypeface(tvScore)
            // A named listener class instead of a lambda; its click scrolls the host activity to
            // position 0, like the low layout's reward button.
            btnReward.setOnClickListener(
                    RewardClickListener(
                            this,
                            tvScore,
                            btnReward,
                            btnZhuLi,
                            tvNeedScore,
                            tvLevel,
                            progressBar,
                            pagLevel,
                            tvCurrentLevel,
                            tvNextLevel,
                            nextNeedDesc)
            )

            btnZhuLi.setOnClickListener { v ->
                AppMethodBeat.i(28406)
                (mContext as BookLevelAndHonorActivity).scrollToPosition(1)
                AppClickTracker.trackView(v)
                AppMethodBeat.o(28406)
            }
            tvNeedScore.text = (it.nextScore - it.score).toString()

            // Each branch sets the level title, the progress percentage, that level's own
            // animation file, the labels of this and the next level, and the next-level numeral.
            // The next label of one level is the current label of the following one, e.g. d0y is
            // next on the low card and current for level 1.
            when (it.level) {
                1 -> {
                    tvLevel.text = getStringById(com.jaltelio.QDReader.R.string.c32)
                    progressBar.progress = (it.score * 100 / it.nextScore).toInt()
                    pagLevel.setPagFilePath("pag/honor_level_1.pag")
                    tvCurrentLevel.text = getStringById(com.jaltelio.QDReader.R.string.d0y)
                    tvNextLevel.text = getStringById(com.jaltelio.QDReader.R.string.ai1)
                    nextNeedDesc.text = String.format(getStringById(com.jaltelio.QDReader.R.string.bhx), "二")
                }
                2 -> {
                    tvLevel.text = getStringById(com.jaltelio.QDReader.R.string.c2x)
                    progressBar.progress = (it.score * 100 / it.nextScore).toInt()
                    pagLevel.setPagFilePath("pag/honor_level_2.pag")
                    tvCurrentLevel.text = getStringById(com.jaltelio.QDReader.R.string.ai1)
                    tvNextLevel.text = getStringById(com.jaltelio.QDReader.R.string.c3j)
                    nextNeedDesc.text = String.format(getStringById(com.jaltelio.QDReader.R.string.bhx), "三")
                }
                3 -> {
                    tvLevel.text = getStringById(com.jaltelio.QDReader.R.string.c2y)
                    progressBar.progress = (it.score * 100 / it.nextScore).toInt()
                    pagLevel.setPagFilePath("pag/honor_level_3.pag")
                    tvCurrentLevel.text = getStringById(com.jaltelio.QDReader.R.string.c3j)
                    tvNextLevel.text = getStringById(com.jaltelio.QDReader.R.string.cc0)
                    nextNeedDesc.text = String.format(getStringById(com.jaltelio.QDReader.R.string.bhx), "四")
                }
                4 -> {
                    tvLevel.text = getStringById(com.jaltelio.QDReader.R.string.c2z)
                    progressBar.progress = (it.score * 100 / it.nextScore).toInt()
                    pagLevel.setPagFilePath("pag/honor_level_4.pag")
                    tvCurrentLevel.text = getStringById(com.jaltelio.QDReader.R.string.cc0)
                    tvNextLevel.text = getStringById(com.jaltelio.QDReader.R.string.csd)
                    nextNeedDesc.text = String.format(getStringById(com.jaltelio.QDReader.R.string.bhx), "五")
                }
            }

            // Play is called after setPagFilePath, so the file chosen in the branch is the one
            // played.
            pagLevel.play()
            pagLevel.setRepeatCount(1)
        }
        AppMethodBeat.o(29029)
    }

    /**
     * Fills the level 5 layout, which has no progress bar or next-level labels: only the level 5
     * animation, its title, the formatted score and typefaces for score and description.
     */
    private fun bindHighLevel(view: View, levelDetail: BookLevelDetail) {
        AppMethodBeat.i(28958)
        val pagLevel = view.findViewById<PAGWrapperView>(com.jaltelio.QDReader.R.id.pagLevel)
        val tvLevel = view.findViewById<TextView>(com.jaltelio.QDReader.R.id.tvLevelTitle)
        val tvScore = view.findViewById<TextView>(com.jaltelio.QDReader.R.id.tvLevelScore)
        val desc = view.findViewById<TextView>(com.jaltelio.QDReader.R.id.tvDesc)
        levelDetail.currentLevel?.let {
            pagLevel.setPagFilePath("pag/honor_level_5.pag")
            pagLevel.play()
            pagLevel.setRepeatCount(1)
            tvLevel.text = getStringById(com.jaltelio.QDReader.R.string.c30)
            tvScore.text = NumberFormatter.formatThousands(it.score)
            FontHelper.applyTypeface(desc)
            FontHelper.applyNumberTypeface(tvScore)
        }
        AppMethodBeat.o(28958)
    }

    /**
     * Does nothing when currentLevel is null; otherwise each call inflates and appends a new
     * container without removing earlier ones, so repeated calls stack cards.
     */
    fun bindLevelDetail(bookLevelDetail: BookLevelDetail) {
        AppMethodBeat.i(28944)
        val level = bookLevelDetail.currentLevel
        // The lambda parameter named view is the current level object, not a View.
        level?.let {view ->
            val container = if (view.level > 0) {
                if (view.level == 5) {
                    // 5
                    TrackingLayoutInflater
                            .from(context)
                            .inflate(com.jaltelio.QDReader.R.layout.view_book_level_high, null)
                            .apply {
                                bindHighLevel(this, bookLevelDetail)
                            }
                } else {
                    // other positive levels
                    TrackingLayoutInflater
                            .from(context)
                            .inflate(com.jaltelio.QDReader.R.layout.view_book_level_middle, null)
                            .apply {
                                bindMiddleLevel(this, bookLevelDetail)
                            }
                }
            } else {
                // 0 or below
                TrackingLayoutInflater
                        .from(context)
                        .inflate(com.jaltelio.QDReader.R.layout.view_book_level_low, null)
                        .apply {
                            bindLowLevel(this, bookLevelDetail)
                        }
            }
            // Each of the three layouts must contain an ivDesc image; tapping it opens
            // honorHelpUrl through the host, which must be a BaseActivity.
            container.findViewById<ImageView>(com.jaltelio.QDReader.R.id.ivDesc).setOnClickListener { v ->
                AppMethodBeat.i(29067)
                (mContext as BaseActivity).openInternalUrl(bookLevelDetail.honorHelpUrl)
                AppClickTracker.trackView(v)
                AppMethodBeat.o(29067)
            }
            // Full width and 225dp high, converted to pixels for the context's density, whatever
            // the inflated layout declares.
            addView(container, LayoutParams(LayoutParams.MATCH_PARENT, CommonUtils.dpToPxIntWithContext(mContext, 225)))
        }
        AppMethodBeat.o(28944)
    }

    /**
     * Click handler for the middle layout's reward button; it reaches the host activity through
     * the module's mContext.
     */
    private class RewardClickListener(
            private val bookLevelModule: BookLevelModuleView,
            tvScore: TextView,
            btnReward: QDUIFloatingButton,
            btnZhuLi: QDUIFloatingButton,
            tvNeedScore: TextView,
            tvLevel: TextView,
            progressBar: ProgressBar,
            pagLevel: PAGWrapperView,
            tvCurrentLevel: TextView,
            tvNextLevel: TextView,
            nextNeedDesc: TextView) : View.OnClickListener {

        override fun onClick(v: View) {
            AppMethodBeat.i(28946)
            (bookLevelModule.mContext as BookLevelAndHonorActivity).scrollToPosition(0)
            AppClickTracker.trackView(v)
            AppMethodBeat.o(28946)
        }
    }
}

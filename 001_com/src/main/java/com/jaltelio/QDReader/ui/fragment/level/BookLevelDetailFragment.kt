/*
 * Shows one book level's detail page from two parcelable arguments: a level header styled by
 * whether the level is reached and by level number 1 to 5, a reward description with in-app links,
 * and a horizontal strip of fans. onViewInject does all binding once and keeps the root view in
 * mRootView, which scrollToReward needs later. Fan taps go through onFansItemClick. Links in the
 * reward text are rebuilt by getClickableHtml and setLinkClickable so they open through
 * activity.openInternalUrl. Clicks on the level and share rows are tracked, and their ids are
 * registered with the book id through configLayoutData.
 */
package com.jaltelio.QDReader.ui.fragment.level

import android.text.Html
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.qd.ui.component.util.DrawableTintHelper
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.ViewIds
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.autotracker.bean.SingleTrackerItem
import com.jaltelio.QDReader.repository.entity.booklevel.BookLevelDetail
import com.jaltelio.QDReader.repository.entity.booklevel.BookLevelFans
import com.jaltelio.QDReader.repository.entity.booklevel.LevelInfoDetail
import com.jaltelio.QDReader.ui.activity.NewFansListActivity
import com.jaltelio.QDReader.ui.activity.booklevel.QDFamousBookHallActivity
import com.jaltelio.QDReader.ui.activity.share.BookGradeShareActivity
import com.jaltelio.QDReader.ui.adapter.booklevel.BookLevelFansAdapter
import com.jaltelio.QDReader.ui.fragment.BasePagerFragment
import com.jaltelio.QDReader.util.NavigationHelper
import java.text.SimpleDateFormat
import java.util.Date

class BookLevelDetailFragment : BasePagerFragment() {

    /**
     * Set only in onViewInject; while it is still null, scrollToReward does nothing.
     */
    private var mRootView: View? = null
    /**
     * Read from the "levelInfo" argument; when it is absent the whole header, reward and fans
     * binding is skipped and only the tracking setup at the end runs.
     */
    private var mLevelInfoDetail: LevelInfoDetail? = null
    /**
     * Read from the "bookLevelDetail" argument and used for sharing, gender, fans navigation, the
     * help link and the tracker id; each use tolerates null.
     */
    private var mBookLevelDetail: BookLevelDetail? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_booklevel_detail
    }

    /**
     * getParcelable(String) is deprecated on newer platform levels, hence the suppression.
     */
    @Suppress("DEPRECATION")
    override fun onViewInject(paramView: View) {
        mRootView = paramView
        mLevelInfoDetail = arguments?.getParcelable("levelInfo")
        mBookLevelDetail = arguments?.getParcelable("bookLevelDetail")
        mLevelInfoDetail?.let { infoDetail ->

            val mLayoutContainer = requireView().findViewById(ViewIds.mLayoutContainer) as LinearLayout
            mLayoutContainer.visibility = View.VISIBLE

            // finished == 0 is treated as not yet reached: title, arrow and achievement text turn
            // grey (a4b), the share icon is hidden and a fixed string replaces the rank line. Any
            // other value takes the reached branch.
            if (infoDetail.finished == 0) {
                (requireView().findViewById(ViewIds.mTvBookLevel) as TextView).setTextColor(
                    activity.getResColor(R.color.a4b))
                DrawableTintHelper.setTintedDrawable(context,
                    requireView().findViewById(ViewIds.mIvLevelArrow) as ImageView,
                    R.drawable.vector_youjiantou,
                    R.color.a4b)
                (requireView().findViewById(ViewIds.mIvLevelShare) as ImageView).visibility = View.GONE
                (requireView().findViewById(ViewIds.mTvBookLevelAchieve) as TextView).setTextColor(
                    activity.getResColor(R.color.a4b))
                (requireView().findViewById(ViewIds.mTvBookLevelAchieve) as TextView).text =
                    activity.getString(R.string.c6d)
            } else {
                // Reached branch: icons are tinted u4 and the achievement text reads "No." +
                // rankNum + a space + finishTime formatted with the d8_ pattern (finishTime used
                // as epoch milliseconds) + the a_1 suffix; for rankNum 3 the text starts "No.3 ".
                DrawableTintHelper.setTintedDrawable(context,
                    requireView().findViewById(ViewIds.mIvLevelArrow) as ImageView,
                    R.drawable.vector_youjiantou,
                    R.color.u4)
                DrawableTintHelper.setTintedDrawable(context,
                    requireView().findViewById(ViewIds.mIvLevelShare) as ImageView,
                    R.drawable.vector_fenxiang,
                    R.color.u4)
                (requireView().findViewById(ViewIds.mTvBookLevelAchieve) as TextView).text =
                    "No." + infoDetail.rankNum + " " +
                            SimpleDateFormat(getString(R.string.d8_)).format(Date(infoDetail.finishTime)) +
                            activity.getString(R.string.a_1)
                // The share row only gets a listener when book detail exists; sharedLevelInfo is
                // set on the copy, not on mBookLevelDetail, so the shared object carries this
                // particular level.
                mBookLevelDetail?.apply {
                    val shareDetail = this.copy()
                    shareDetail.sharedLevelInfo = infoDetail
                    requireView().findViewById<LinearLayout>(ViewIds.layoutLevelShare).setOnClickListener {
                        BookGradeShareActivity.start(activity, shareDetail)
                        com.jaltelio.QDReader.autotracker.asm.AppClickTracker.trackView(it)
                    }
                }
            }

            // LinkMovementMethod is required for the ClickableSpans built by getClickableHtml to
            // receive taps; without it the links would render but not respond.
            infoDetail.guildDesc?.let {
                (requireView().findViewById(ViewIds.mTvReward) as TextView)
                        .movementMethod = LinkMovementMethod.getInstance()
                (requireView().findViewById(ViewIds.mTvReward) as TextView)
                        .text = getClickableHtml(it)
            }

            requireView().findViewById<LinearLayout>(ViewIds.layoutLevelInfo).setOnClickListener {
                // Gender falls back to 0 when book detail is missing, so the hall still opens at
                // this level.
                QDFamousBookHallActivity.launch(activity,mBookLevelDetail?.gender?:0,infoDetail.level)
                com.jaltelio.QDReader.autotracker.asm.AppClickTracker.trackView(it)
            }

            // Levels 1 to 5 each pick their own title string and honor icon; an unreached level
            // gets the icon tinted a4b, a reached one the untinted drawable. Any other level value
            // leaves the title and icon as the layout defines them.
            when (infoDetail.level) {
                1 -> {
                    (requireView().findViewById(ViewIds.mTvBookLevel) as TextView)
                            .text = activity.getString(R.string.c37)
                    if (infoDetail.finished == 0) {
                        DrawableTintHelper.setTintedDrawable(context,
                            requireView().findViewById(ViewIds.mIvLevelIcon) as ImageView,
                            R.drawable.vector_book_honor_grade_1,
                            R.color.a4b)
                    } else {
                        (requireView().findViewById(ViewIds.mIvLevelIcon) as ImageView)
                                .setImageResource(R.drawable.vector_book_honor_grade_1)
                    }
                }
                2 -> {
                    (requireView().findViewById(ViewIds.mTvBookLevel) as TextView)
                            .text = activity.getString(R.string.c33)
                    if (infoDetail.finished == 0) {
                        DrawableTintHelper.setTintedDrawable(context,
                            requireView().findViewById(ViewIds.mIvLevelIcon) as ImageView,
                            R.drawable.vector_book_honor_grade_2,
                            R.color.a4b)
                    } else {
                        (requireView().findViewById(ViewIds.mIvLevelIcon) as ImageView)
                                .setImageResource(R.drawable.vector_book_honor_grade_2)
                    }
                }
                3 -> {
                    (requireView().findViewById(ViewIds.mTvBookLevel) as TextView)
                            .text = activity.getString(R.string.c34)
                    if (infoDetail.finished == 0) {
                        DrawableTintHelper.setTintedDrawable(context,
                            requireView().findViewById(ViewIds.mIvLevelIcon) as ImageView,
                            R.drawable.vector_book_honor_grade_3,
                            R.color.a4b)
                    } else {
                        (requireView().findViewById(ViewIds.mIvLevelIcon) as ImageView)
                                .setImageResource(R.drawable.vector_book_honor_grade_3)
                    }
                }
                4 -> {
                    (requireView().findViewById(ViewIds.mTvBookLevel) as TextView)
                            .text = activity.getString(R.string.c35)
                    if (infoDetail.finished == 0) {
                        DrawableTintHelper.setTintedDrawable(context,
                            requireView().findViewById(ViewIds.mIvLevelIcon) as ImageView,
                            R.drawable.vector_book_honor_grade_4,
                            R.color.a4b)
                    } else {
                        (requireView().findViewById(ViewIds.mIvLevelIcon) as ImageView)
                                .setImageResource(R.drawable.vector_book_honor_grade_4)
                    }
                }
                5 -> {
                    (requireView().findViewById(ViewIds.mTvBookLevel) as TextView)
                            .text = activity.getString(R.string.c36)
                    if (infoDetail.finished == 0) {
                        DrawableTintHelper.setTintedDrawable(context,
                            requireView().findViewById(ViewIds.mIvLevelIcon) as ImageView,
                            R.drawable.vector_book_honor_grade_5,
                            R.color.a4b)
                    } else {
                        (requireView().findViewById(ViewIds.mIvLevelIcon) as ImageView)
                                .setImageResource(R.drawable.vector_book_honor_grade_5)
                    }
                }
            }

            val list = infoDetail.fansList

            // A null or empty fans list hides the whole fans section.
            if (!list.isNullOrEmpty()) {
                requireView().findViewById<RecyclerView>(ViewIds.mRvFans).layoutManager =
                    LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                // Only the first ten fans are shown, then one extra entry is appended: 15 fans
                // give 11 items, 4 fans give 5.
                val newList = list.subList(
                    0,
                    if (list.size > 10)
                        10
                    else
                        list.size
                )
                // trailing entry with a negative user id opens the full fans list
                newList.add(
                    BookLevelFans(-1, null, "", 0L, null, 0, 0, null)
                )
                requireView().findViewById<RecyclerView>(ViewIds.mRvFans).adapter =
                    BookLevelFansAdapter(newList) { onFansItemClick(it) }
                // The help icon is wired only when fansHelpUrl is non-null; otherwise tapping it
                // does nothing.
                mBookLevelDetail?.fansHelpUrl?.let { helpUrl ->
                    requireView().findViewById<ImageView>(ViewIds.mIvYiWen).setOnClickListener {
                        activity.openInternalUrl(helpUrl)
                        com.jaltelio.QDReader.autotracker.asm.AppClickTracker.trackView(it)
                    }
                }
                requireView().findViewById<LinearLayout>(ViewIds.layoutFans).visibility = View.VISIBLE
            } else {
                requireView().findViewById<LinearLayout>(ViewIds.layoutFans).visibility = View.GONE
            }
        }
        // Runs whether or not level info was present. Both rows are tagged as tracking parents
        // before configLayoutData receives their ids; if mBookLevelDetail is null, the safe call
        // yields null and toString gives the string "null" as the tracker id.
        requireView().findViewById<LinearLayout>(ViewIds.layoutLevelInfo).setTag(R.id.tag_parent, true)
        requireView().findViewById<LinearLayout>(ViewIds.layoutLevelShare).setTag(R.id.tag_parent, true)
        this.configLayoutData(intArrayOf(R.id.layoutLevelInfo, R.id.layoutLevelShare), SingleTrackerItem(mBookLevelDetail?.bookId.toString()))
    }

    /**
     * A negative userId marks the trailing entry added in onViewInject and opens the book's full
     * fans list, which happens only when book detail exists. Every other entry opens that user's
     * home page.
     */
    private fun onFansItemClick(fansModel: BookLevelFans) {
        if (fansModel.userId < 0) {
            mBookLevelDetail?.apply {
                NewFansListActivity.launchWithBook(activity, bookId, bookName)
            }
        } else {
            NavigationHelper.openUserHomePage(context, fansModel.userId)
        }
    }

    /**
     * Converts the HTML to spans, then swaps every URLSpan for a ClickableSpan over the same
     * range, so links open inside the app instead of through the default URL handling. An HTML
     * string without links comes back with its other formatting unchanged.
     */
    private fun getClickableHtml(html: String): CharSequence {
        val spannedHtml = Html.fromHtml(html)
        val clickableHtmlBuilder = SpannableStringBuilder(spannedHtml)
        val urls = spannedHtml.getSpans(0, spannedHtml.length, URLSpan::class.java)
        for (span in urls) {
            // The URLSpan is removed from the builder so its default click behavior does not fire
            // alongside the replacement span.
            clickableHtmlBuilder.removeSpan(span)
            setLinkClickable(spannedHtml, clickableHtmlBuilder, span)
        }
        return clickableHtmlBuilder
    }

    private fun setLinkClickable(spannedHtml: Spanned, clickableHtmlBuilder: SpannableStringBuilder, c: URLSpan) {
        // Offsets come from spannedHtml; the builder was constructed from it and holds the same
        // text, so the range maps one to one.
        val start = spannedHtml.getSpanStart(c)
        val end = spannedHtml.getSpanEnd(c)
        clickableHtmlBuilder.getSpanFlags(c)
        // INCLUSIVE_EXCLUSIVE lets the span grow with text inserted at its start but not at its
        // end.
        clickableHtmlBuilder.setSpan(object : ClickableSpan() {
            override fun onClick(view: View) {
                activity.openInternalUrl(c.url)
                AppClickTracker.trackView(view)
            }

            // Drops the default underline and paints the link text in color zm.
            override fun updateDrawState(paint: TextPaint) {
                paint.isUnderlineText = false
                paint.color = activity.getResColor(R.color.zm)
            }
        }, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
    }

    /**
     * Scrolls so the reward info block sits at the top. top is relative to that view's parent and
     * is 0 before layout, in which case the scroll goes to the start.
     */
    fun scrollToReward() {
        mRootView?.let {
            val scrollView = it.findViewById(ViewIds.mNestedScrollView) as androidx.core.widget.NestedScrollView
            val layoutInfo = it.findViewById<LinearLayout>(ViewIds.layoutRewardInfo)
            scrollView.scrollTo(0, layoutInfo.top)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}

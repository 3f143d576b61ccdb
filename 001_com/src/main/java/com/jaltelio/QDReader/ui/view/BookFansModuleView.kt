/*
 * Shows a book's fans section in one of two layouts. bind stores the book id, name and fans data.
 * When the MonthTopUser list is non-empty it picks the double-row layout, with up to three head
 * icons and a banner of those users. Otherwise it shows the single fans row with stacked head
 * icons and a count. Taps on either row open the book's fans list and are tracked; banner taps
 * open either that list or an interaction dialog. openFansList and trackClick read the stored book
 * fields, so they use the most recent bind.
 */
package com.jaltelio.QDReader.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import com.qd.ui.component.widget.QDUIRoundImageView
import com.qd.ui.component.widget.banner.QDUIScrollBanner
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.core.util.NumberFormatter
import com.jaltelio.QDReader.framework.widget.imageview.QDCircleImageView
import com.jaltelio.QDReader.repository.entity.FansInfo
import com.jaltelio.QDReader.repository.entity.MonthTopUser
import com.jaltelio.QDReader.ui.activity.NewFansListActivity
import com.jaltelio.QDReader.ui.modules.interact.InteractActionDialog
import com.ixlefen.component.imageloader.YWImageLoader

/**
 * Handles clicks for both rows itself; banner clicks use their own listener, set in bind.
 */
class BookFansModuleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : LinearLayout(context, attrs, defStyle), View.OnClickListener {

    /**
     * Every lateinit view is assigned in init, so all are ready before any bind.
     */
    private lateinit var fansLayout: RelativeLayout
    private lateinit var doubleRowLayout: LinearLayout

    private lateinit var fansTextView: TextView
    private lateinit var fansImagesLayout: RelativeLayout
    private lateinit var fansCountView: TextView

    private lateinit var planBLayout: ConstraintLayout
    private lateinit var planBTitle: TextView
    private lateinit var planBCount: TextView

    private lateinit var userLv2Image: QDUIRoundImageView
    private lateinit var userLv1Image: QDUIRoundImageView
    private lateinit var userLv3Image: QDUIRoundImageView
    private lateinit var userTopLayout: FrameLayout

    private lateinit var scrollBanner: QDUIScrollBanner

    /**
     * Stay 0 and empty until bind, and tracking and the fans list use whatever values are stored.
     */
    private var bookId = 0L
    private var bookName = ""
    private var fansInfo: FansInfo? = null
    private var monthTopUsers: List<MonthTopUser>? = null

    init {
        val inflate = LayoutInflater.from(context).inflate(R.layout.view_book_fans_module, null)
        fansLayout = inflate.findViewById(R.id.fansLayout)
        doubleRowLayout = inflate.findViewById(R.id.fansDoubleRowLayout)
        fansTextView = inflate.findViewById(R.id.tvFans)
        fansImagesLayout = inflate.findViewById(R.id.layoutFansImgs)
        fansCountView = inflate.findViewById(R.id.tvFansCount)
        planBLayout = inflate.findViewById(R.id.fansLayoutPlanB)
        planBTitle = inflate.findViewById(R.id.tvFansPlanB)
        planBCount = inflate.findViewById(R.id.tvFansCountPlanB)
        userLv2Image = inflate.findViewById(R.id.ivUserLv2)
        userLv1Image = inflate.findViewById(R.id.ivUserLv1)
        userLv3Image = inflate.findViewById(R.id.ivUserLv3)
        userTopLayout = inflate.findViewById(R.id.userTopLayout)
        scrollBanner = inflate.findViewById(R.id.scrollBanner)

        fansLayout.setOnClickListener(this)
        planBLayout.setOnClickListener(this)

        addView(inflate, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
    }

    /**
     * Both rows lead to the same fans list and tracking name; every click, matched or not, is also
     * passed to AppClickTracker.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.fansLayout, R.id.fansLayoutPlanB -> {
                openFansList()
                trackClick("itemFans")
            }
        }
        AppClickTracker.trackView(v)
    }

    /**
     * Page, page type and column are fixed; only the button name and the stored book id vary, so a
     * click before bind reports book id 0.
     */
    private fun trackClick(name: String) {
        AutoTracker.track(AutoTrackerItem.Builder()
                .setPn("QDBookDetailActivity")
                .setPdt("1")
                .setPdid(bookId.toString())
                .setBtn(name)
                .setCol("book_detail_fans")
                .buildClick())
    }

    private fun openFansList() {
        val context = context
        NewFansListActivity.launchWithBook(context, bookId, bookName)
    }

    /**
     * The title is always reset, but a null fansInfo leaves the count text and head images as they
     * were. A positive total shows the heads and the formatted count; zero or below hides the
     * heads and shows a fixed string.
     */
    private fun updateFansView() {
        fansTextView.text = context.getString(R.string.dey)
        fansInfo?.let { info ->
            if (info.totalFansCount > 0) {
                setFansImages(info.fansHeadIcons)
                val fansFormat = context.getString(R.string.an6)
                fansCountView.text = String.format(fansFormat, NumberFormatter.formatChinese(info.totalFansCount))
                fansImagesLayout.visibility = View.VISIBLE
            } else {
                fansImagesLayout.visibility = View.GONE
                fansCountView.text = context.getString(R.string.ak_)
            }
        }
    }

    private fun setFansImages(fansHeads: List<String>?) {
        // Cleared first so a rebind doesn't add a second set of heads on top of the old ones.
        fansImagesLayout.removeAllViews()
        if (fansHeads != null && fansHeads.isNotEmpty()) {
            // Heads are stacked from the right edge, each shifted further left
            for (j in fansHeads.indices) {
                // i runs backwards. With three heads, j = 0 puts heads[2] at the right edge with
                // no margin, j = 1 puts heads[1] one ix step left, and j = 2 puts heads[0] two
                // steps left. heads[0] is added last, so it draws over the others.
                val i = fansHeads.size - j - 1
                val head = fansHeads[i]

                val ivHead = QDCircleImageView(context)
                ivHead.setBorderWidth(resources.getDimensionPixelOffset(R.dimen.gn))
                ivHead.setBorderColor(ContextCompat.getColor(context, R.color.a40))
                val lp = RelativeLayout.LayoutParams(resources.getDimensionPixelOffset(R.dimen.k5), resources.getDimensionPixelOffset(R.dimen.k5))
                lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                lp.setMargins(0, 0, resources.getDimensionPixelOffset(R.dimen.ix) * j, 0)

                // The alv drawable is set before the loader is called, so the view has an image
                // before loading completes.
                ivHead.setImageResource(R.drawable.alv)
                YWImageLoader.loadCircleCrop(ivHead, head, R.drawable.alv, R.drawable.alv)
                fansImagesLayout.addView(ivHead, lp)
            }

            // The count text's right margin clears the whole stack: with three heads it is 3 × ix
            // + nw. With null or no heads this margin is left as it was.
            val lp = fansCountView.layoutParams as RelativeLayout.LayoutParams
            lp.setMargins(0, 0, fansHeads.size * context.resources.getDimensionPixelOffset(R.dimen.ix) + context.resources.getDimensionPixelOffset(R.dimen.nw), 0)
        }
    }

    fun bind(bookId: Long, bookName: String, fansInfo: FansInfo?, monthTopUsers: List<MonthTopUser>?) {
        this.bookId = bookId
        this.bookName = bookName
        this.fansInfo = fansInfo
        this.monthTopUsers = monthTopUsers

        // A non-empty monthTopUsers selects the double-row layout; null or empty falls back to the
        // single row. Both branches make the module visible.
        if (monthTopUsers != null && monthTopUsers.isNotEmpty()) {
            this.visibility = View.VISIBLE
            fansLayout.visibility = View.GONE
            doubleRowLayout.visibility = View.VISIBLE

            planBTitle.text = context.getString(R.string.dey)

            // The first three head icons fill Lv1, Lv2 and Lv3 in that order. Further icons are
            // ignored, and a null fansInfo leaves the count untouched and the images hidden.
            userTopLayout.visibility = View.GONE
            userLv2Image.visibility = View.GONE
            userLv3Image.visibility = View.GONE
            fansInfo?.let {
                planBCount.text = NumberFormatter.formatChinese(it.totalFansCount)
                if (it.fansHeadIcons.size > 0) {
                    userTopLayout.visibility = View.VISIBLE
                    YWImageLoader.loadImage(userLv1Image, it.fansHeadIcons[0])
                }

                if (it.fansHeadIcons.size > 1) {
                    userLv2Image.visibility = View.VISIBLE
                    YWImageLoader.loadImage(userLv2Image, it.fansHeadIcons[1])
                }

                if (it.fansHeadIcons.size > 2) {
                    userLv3Image.visibility = View.VISIBLE
                    YWImageLoader.loadImage(userLv3Image, it.fansHeadIcons[2])
                }
            }

            // Looping and auto-play are on only when there is more than one user, so a single page
            // stays still.
            scrollBanner.setLoop(monthTopUsers.size > 1)
            scrollBanner.setAutoPlay(monthTopUsers.size > 1)
            // The banner is set up again on every bind with the creator and binder objects, then
            // given the current list.
            scrollBanner.createView(FansBannerCreator)
                    .bindView(FansBannerBinder)
                    .setOnClickBannerListener { view, data, position ->
                        if (data is MonthTopUser) {
                            // Only MonthTopUser items react; head dress values other than 1,
                            // including 0, take the same path as a row click.
                            if (data.headDress != 1) {
                                openFansList()
                                trackClick("itemFans")
                            } else {
                                // Users with head dress 1 open the interaction dialog instead of the fans list
                                val builder = InteractActionDialog.newBuilder()
                                builder.setBookId(this@BookFansModuleView.bookId)
                                builder.setBookName(this@BookFansModuleView.bookName)
                                builder.setPublication(false)
                                builder.setHideYp(false)
                                builder.setPageSource(this@BookFansModuleView.javaClass.simpleName)
                                builder.setChapterId(0L)
                                // If build returns null nothing is shown, but the click is still
                                // tracked.
                                builder.build(context)?.show(2)
                                trackClick("monthTopUser")
                            }
                        }
                    }
                    .setOnPageChangeListener(PageChangeListener())
                    .execute(monthTopUsers)
        } else {
            this.visibility = View.VISIBLE
            fansLayout.visibility = View.VISIBLE
            doubleRowLayout.visibility = View.GONE

            updateFansView()
        }
    }

    /**
     * Implements every page callback with no action; bind passes a new instance to the banner.
     */
    class PageChangeListener internal constructor() : ViewPager.OnPageChangeListener {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

        }

        override fun onPageSelected(position: Int) {

        }

        override fun onPageScrollStateChanged(state: Int) {

        }
    }
}

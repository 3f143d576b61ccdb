/*
 * Fetches share data for one mid-page of a book chapter, builds one or two share cards from it,
 * and passes them with a ShareItem to the slidable share base class. The static start method puts
 * three IDs into intent extras. loadData reads them back through getIntentData, requests the page
 * from the chapter comment API, and then chooses a card layout and color sets from MidPageType.
 * Each card is filled by an inner holder class and stored in mViewArray, where
 * getCaptureContentView looks cards up by position. The holders also read mQDBookId from the
 * activity, so the intent data must be loaded before any card is bound.
 */
package com.jaltelio.QDReader.ui.activity.share

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.SparseIntArray
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.qd.ui.component.util.BookCoverUrls
import com.qd.ui.component.util.DrawableTintHelper
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.component.retrofit.QDRetrofitClient
import com.jaltelio.QDReader.component.retrofit.RxTransformers
import com.jaltelio.QDReader.component.rx.netToMain
import com.jaltelio.QDReader.core.util.NumberFormatter
import com.jaltelio.QDReader.core.util.getStringById
import com.jaltelio.QDReader.core.util.StringUtils2
import com.jaltelio.QDReader.repository.entity.ShareItem
import com.jaltelio.QDReader.repository.entity.midpage.MidPageShareItem
import com.ixlefen.component.imageloader.YWImageLoader

class MidPageShareActivity : QDBaseSlidableShareActivity() {

    companion object {
        /**
         * Launches the share screen for one mid-page; the three extra keys must match those read
         * in getIntentData.
         */
        @JvmStatic
        fun start(
            context: Context,
            qdBookId: Long,
            chapterId: Long,
            pageId: Long
        ) {
            val intent = Intent()
            intent.setClass(context, MidPageShareActivity::class.java)
            intent.putExtra("qdBookId", qdBookId)
            intent.putExtra("chapterId", chapterId)
            intent.putExtra("pageId", pageId)
            // An Activity caller gets a result-returning launch with request code 1022 plus a
            // custom transition; any other Context gets a plain startActivity with no transition.
            if (context is Activity) {
                context.startActivityForResult(intent, 1022)
                context.overridePendingTransition(
                    R.anim.z,
                    R.anim.a0
                )
            } else {
                context.startActivity(intent)
            }
        }
    }

    /**
     * Each ID stays 0 until getIntentData runs, and stays 0 if the extra is absent.
     */
    var mQDBookId: Long = 0
    var mChapterId: Long = 0
    var mPageId: Long = 0

    /**
     * Holds the inflated cards in the order they are built, so list position equals the capture
     * index.
     */
    val mViewArray = ArrayList<View>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Hands the base class this activity with an empty map as its extra configuration.
        configActivityData(this, HashMap())
    }

    /**
     * Returns the llContent child of the card at index, or null when there is no such card; for an
     * upgrade page, which has one card, index 1 yields null.
     */
    override fun getCaptureContentView(index: Int): View? {
        return if (mViewArray.size > index) {
            mViewArray[index].findViewById<View>(R.id.llContent)
        } else null
    }

    /**
     * No view changes are needed before a card is captured.
     */
    override fun beforeCapture(index: Int, captureView: View?) {}

    /**
     * No view changes are needed after a card is captured either.
     */
    override fun afterCapture(index: Int, captureView: View?) {}

    fun getIntentData() {
        // A missing extra reads as 0 because of the default argument.
        mQDBookId = intent.getLongExtra("qdBookId", 0)
        mChapterId = intent.getLongExtra("chapterId", 0)
        mPageId = intent.getLongExtra("pageId", 0)
    }

    /**
     * The returned Disposable is not kept, hence the suppression; bindToLifecycle is composed into
     * the stream instead.
     */
    @SuppressLint("CheckResult")
    override fun loadData() {
        // Must run first, because the IDs are the request arguments and also fill the ShareItem
        // and the cover URL.
        getIntentData()
        showLoadingView()
        QDRetrofitClient.getChapterCommentApi()
            .getMidPageShare(mQDBookId, mChapterId, mPageId)
            .compose(RxTransformers.extractServerData())
            .compose(bindToLifecycle())
            .netToMain()
            .subscribe({ item ->
                hideLoadingView()
                // For a null item the loading view is hidden, but no content is shown and the
                // activity stays open.
                if (item != null) {
                    // The page ID travels in the ReviewId field, while Url, Title and Description
                    // are left empty; the Weibo text comes from the server.
                    val shareItem = ShareItem().apply {
                        BookId = mQDBookId
                        ChapterId = mChapterId
                        ShareType = 23
                        shareOption = "2,1,3,5"
                        BookName = item.BookName
                        AuthorName = item.AuthorName

                        Url = ""
                        ReviewId = mPageId
                        Title = ""
                        Description = ""
                        SpecalWeiboText = item.WeiboText
                    }

                    // Type 3 builds two cards from the same layout with different color sets, and
                    // type 6 builds one card; any other type adds no card, yet showShareContent is
                    // still called.
                    if (item.MidPageType == 3) {
                        // 成就
                        for (i in 0..1) {
                            val view = LayoutInflater.from(this)
                                .inflate(R.layout.view_midpage_share_content_achievement, null, false)
                            // Maps each view ID to the color its holder applies.
                            // SparseIntArray.get returns 0 for an ID missing from the map, and 0
                            // as an ARGB color is fully transparent.
                            val colorInfoArray = SparseIntArray().apply {
                                when (i) {
                                    0 -> {
                                        put(R.id.llContent, Color.parseColor("#FFFFFF"))
                                        put(R.id.layoutContentInfo, Color.parseColor("#F5EFE1"))
                                        put(R.id.ivBadge, Color.parseColor("#DBC091"))
                                        put(R.id.tvTitle, Color.parseColor("#593319"))
                                        put(R.id.tvDesc1, Color.parseColor("#441F0A"))
                                        put(R.id.tvDesc2, Color.parseColor("#A3793E"))
                                        put(R.id.viewBookInfo, Color.parseColor("#F0E4CC"))
                                        put(R.id.tvAuthorName, Color.parseColor("#A3793E"))
                                        put(R.id.tvBookName, Color.parseColor("#A3793E"))
                                        put(R.id.ivQrCode, Color.parseColor("#A3793E"))
                                        put(R.id.ivAppName, Color.parseColor("#A3793E"))
                                    }
                                    1 -> {
                                        put(R.id.llContent, Color.parseColor("#FFFFFF"))
                                        put(R.id.layoutContentInfo, Color.parseColor("#0D0D0D"))
                                        put(R.id.ivBadge, Color.parseColor("#DBC091"))
                                        put(R.id.tvTitle, Color.parseColor("#F0E4CC"))
                                        put(R.id.tvDesc1, Color.parseColor("#F0E4CC"))
                                        put(R.id.tvDesc2, Color.parseColor("#DBC091"))
                                        // This is a raw ARGB int rather than a parsed string; it
                                        // equals the hex value in the trailing comment.
                                        put(R.id.viewBookInfo, 0x3D000000 /* #3D000000 */)
                                        put(R.id.tvAuthorName, Color.parseColor("#DBC091"))
                                        put(R.id.tvBookName, Color.parseColor("#DBC091"))
                                        put(R.id.ivQrCode, Color.parseColor("#A3793E"))
                                        put(R.id.ivAppName, Color.parseColor("#A3793E"))
                                    }
                                }
                            }

                            // The card is bound right after inflation, before showShareContent
                            // receives it.
                            AchievementViewHolder(view).bind(item, i, colorInfoArray)

                            // Loop order decides the card order, so card 0 carries the first color
                            // set.
                            mViewArray.add(view)
                        }

                    } else if (item.MidPageType == 6) {
                        // 等级升级
                        for (i in 0..0) {
                            val view = LayoutInflater.from(this)
                                .inflate(R.layout.view_midpage_share_content_upgrade, null, false)
                            // The upgrade map has no entries for a badge or a book-info view,
                            // because that layout's holder never looks those colors up.
                            val colorInfoArray = SparseIntArray().apply {
                                when (i) {
                                    0 -> {
                                        put(R.id.llContent, Color.parseColor("#FFF5D6"))
                                        put(R.id.layoutContentInfo, Color.parseColor("#FFDB70"))
                                        put(R.id.tvTitle, Color.parseColor("#802600"))
                                        put(R.id.tvDesc1, Color.parseColor("#802600"))
                                        put(R.id.tvDesc2, Color.parseColor("#802600"))
                                        put(R.id.tvAuthorName, Color.parseColor("#802600"))
                                        put(R.id.ivQrCode, Color.parseColor("#802600"))
                                        put(R.id.ivAppName, Color.parseColor("#802600"))
                                    }
                                }
                            }

                            // The single upgrade card is bound the same way as the achievement
                            // cards.
                            UpgradeViewHolder(view).bind(item, i, colorInfoArray)
                            mViewArray.add(view)
                        }
                    }

                    // Runs once per non-null response, after every card for the type has been
                    // added.
                    showShareContent(mViewArray, shareItem)
                }
            }, { error ->
                error.printStackTrace()
                // Any error in the request or its transforms is printed, shown as a toast, and
                // closes the activity.
                showToast("中间页不存在")
                finish()
            })
    }


    /**
     * Looks up the achievement card's child views once in init; a new holder is created for each
     * inflated card.
     */
    inner class AchievementViewHolder(view: View) {

        private lateinit var contentView: View
        private lateinit var contentInfoView: View
        private lateinit var badgeView: ImageView
        private lateinit var titleView: TextView
        private lateinit var descView1: TextView
        private lateinit var descView2: TextView
        private lateinit var bookInfoView: View
        private lateinit var bookCoverView: ImageView
        private lateinit var authorNameView: TextView
        private lateinit var bookNameView: TextView
        private lateinit var qrCodeView: ImageView
        private lateinit var appNameView: ImageView

        init {
            contentView = view.findViewById(R.id.llContent)
            contentInfoView = view.findViewById(R.id.layoutContentInfo)
            badgeView = view.findViewById(R.id.ivBadge)
            titleView = view.findViewById(R.id.tvTitle)
            descView1 = view.findViewById(R.id.tvDesc1)
            descView2 = view.findViewById(R.id.tvDesc2)
            bookInfoView = view.findViewById(R.id.viewBookInfo)
            bookCoverView = view.findViewById(R.id.ivBookCover)
            authorNameView = view.findViewById(R.id.tvAuthorName)
            bookNameView = view.findViewById(R.id.tvBookName)
            qrCodeView = view.findViewById(R.id.ivQrCode)
            appNameView = view.findViewById(R.id.ivAppName)
        }

        /**
         * Applies the item's text and the colors from tintColorMap to the cached views, and picks
         * the badge drawable from midPageShareItem.Type.
         */
        fun bind(midPageShareItem: MidPageShareItem, index: Int, tintColorMap: SparseIntArray) {
            contentView.setBackgroundColor(tintColorMap[R.id.llContent])
            contentInfoView.setBackgroundColor(tintColorMap[R.id.layoutContentInfo])

            val badgeResId = when (midPageShareItem.Type) {
                1 -> R.drawable.vector_ic_badge_solid_chudaojijingpin
                2 -> R.drawable.vector_ic_badge_solid_zuoyongbaimeng
                3 -> R.drawable.vector_ic_badge_solid_mengzhushougeji
                4 -> R.drawable.vector_ic_badge_solid_qiaoshengyuanman
                5 -> R.drawable.vector_ic_badge_solid_rizengwangpiao
                6 -> R.drawable.vector_ic_badge_solid_gengbentingbuxialai
                7 -> R.drawable.vector_ic_badge_solid_baogengshiwokuaile
                8 -> R.drawable.vector_ic_badge_solid_yiyebaofu
                9 -> R.drawable.vector_ic_badge_solid_renshengyingjia
                10 -> R.drawable.vector_ic_badge_solid_1_xing
                11 -> R.drawable.vector_ic_badge_solid_2_xing
                12 -> R.drawable.vector_ic_badge_solid_3_xing
                13 -> R.drawable.vector_ic_badge_solid_4_xing
                14 -> R.drawable.vector_ic_badge_solid_5_xing

                else -> 0
            }

            // A Type outside 1 to 14 maps to 0 and hides the badge; INVISIBLE still keeps its
            // layout space.
            if (badgeResId == 0) {
                badgeView.visibility = View.INVISIBLE
            } else {
                badgeView.visibility = View.VISIBLE
                // The drawable is tinted with the ivBadge color before it is placed on badgeView.
                val drawable = ContextCompat.getDrawable(this@MidPageShareActivity, badgeResId)
                DrawableTintHelper.applyTintedDrawable(this@MidPageShareActivity,
                    badgeView,
                    drawable,
                    tintColorMap[R.id.ivBadge])
            }

            // The title is a fixed string resource, not server text.
            titleView.text = getStringById(R.string.a36)
            titleView.setTextColor(tintColorMap[R.id.tvTitle])

            descView1.text = midPageShareItem.BadgeName
            descView1.setTextColor(tintColorMap[R.id.tvDesc1])

            descView2.text = midPageShareItem.BadgeDesc
            descView2.setTextColor(tintColorMap[R.id.tvDesc2])

            bookInfoView.setBackgroundColor(tintColorMap[R.id.viewBookInfo])

            // The cover URL is built from the activity's mQDBookId, not from the item; the same
            // drawable is passed for both fallback image arguments.
            YWImageLoader.loadImage(bookCoverView,
                BookCoverUrls.getMediumCoverUrl(mQDBookId),
                R.drawable.a8e,
                R.drawable.a8e)

            // Joins the server author name and a fixed string resource with a middle dot, for
            // example "Name · <resource text>".
            authorNameView.text = "${midPageShareItem.AuthorName} · ${getStringById(R.string.dc1)}"
            authorNameView.setTextColor(tintColorMap[R.id.tvAuthorName])

            bookNameView.text = midPageShareItem.BookName
            bookNameView.setTextColor(tintColorMap[R.id.tvBookName])

            // The existing app-name and QR images are tinted in place rather than replaced.
            DrawableTintHelper.tintViewDrawable(appNameView, tintColorMap[R.id.ivAppName])
            DrawableTintHelper.tintViewDrawable(qrCodeView, tintColorMap[R.id.ivQrCode])
        }
    }

    /**
     * Caches the views of the level-upgrade card, which has no badge, cover or book-name views.
     */
    inner class UpgradeViewHolder(view: View) {

        private lateinit var contentView: View
        private lateinit var contentInfoView: View
        private lateinit var titleView: TextView
        private lateinit var descView1: TextView
        private lateinit var descView2: TextView
        private lateinit var authorNameView: TextView
        private lateinit var qrCodeView: ImageView
        private lateinit var appNameView: ImageView

        init {
            contentView = view.findViewById(R.id.llContent)
            contentInfoView = view.findViewById(R.id.layoutContentInfo)
            val congratulationsView: ImageView = view.findViewById(R.id.ivCongratulations)
            titleView = view.findViewById(R.id.tvTitle)
            descView1 = view.findViewById(R.id.tvDesc1)
            descView2 = view.findViewById(R.id.tvDesc2)
            authorNameView = view.findViewById(R.id.tvAuthorName)
            qrCodeView = view.findViewById(R.id.ivQrCode)
            appNameView = view.findViewById(R.id.ivAppName)
        }

        /**
         * Colors the card and fills the title, level, statistics and author name from the item.
         */
        fun bind(midPageShareItem: MidPageShareItem, index: Int, tintColorMap: SparseIntArray) {
            contentView.setBackgroundColor(tintColorMap[R.id.llContent])
            contentInfoView.setBackgroundColor(tintColorMap[R.id.layoutContentInfo])

            // The upgrade title is likewise a fixed string resource.
            titleView.text = getStringById(R.string.as4)
            titleView.setTextColor(tintColorMap[R.id.tvTitle])

            val levelName = midPageShareItem.AuthorLevelName
            // A blank level name is replaced by a single space, so descView1 is never given blank
            // text.
            val descView1Txt = if (StringUtils2.isBlank(levelName)) " " else levelName

            descView1.text = descView1Txt
            descView1.setTextColor(tintColorMap[R.id.tvDesc1])

            // Fills three format arguments in order: word count and fan count, each widened to
            // Long and passed through formatChinese, and the unformatted book count between them.
            // The order must match the placeholders in R.string.o1.
            descView2.text = resources.getString(R.string.o1,
                NumberFormatter.formatChinese(midPageShareItem.WordsCount.toLong()),
                midPageShareItem.BookNum,
                NumberFormatter.formatChinese(midPageShareItem.FansCount.toLong()))
            descView2.setTextColor(tintColorMap[R.id.tvDesc2])

            // Only the author name is shown here, without the suffix that the achievement card
            // adds.
            authorNameView.text = midPageShareItem.AuthorName
            authorNameView.setTextColor(tintColorMap[R.id.tvAuthorName])

            // The app-name and QR images are tinted in place, as on the achievement card.
            DrawableTintHelper.tintViewDrawable(appNameView, tintColorMap[R.id.ivAppName])
            DrawableTintHelper.tintViewDrawable(qrCodeView, tintColorMap[R.id.ivQrCode])
        }
    }
}

/*
 * Builds four styled share cards for one comment item passed in the intent, then hands them to the
 * slidable share base class and wires up the share bar. loadData reads the MarkShareItem, inflates
 * one view per style into mViewArray and fills in its text. It also starts a QR bitmap job for
 * each card, then passes the cards with a ShareItem to showShareContent. getCaptureContentView
 * gives the base class the llContent area of the card at a pager position, so doCaptureTask images
 * contain only that area. bindShareData sets up the standard share targets and four extra actions,
 * and most of them capture the current card first.
 */
package com.jaltelio.QDReader.ui.activity.share

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.gson.Gson
import com.qd.ui.component.widget.textview.MessageTextView
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.component.fonts.FontHelper
import com.jaltelio.QDReader.component.rx.QDObserver
import com.jaltelio.QDReader.component.rx.netToMain
import com.jaltelio.QDReader.component.user.QDUserManager
import com.jaltelio.QDReader.component.util.PermissionUtils
import com.jaltelio.QDReader.core.util.DensityUtil
import com.jaltelio.QDReader.core.util.Logger
import com.jaltelio.QDReader.core.util.ScreenUtil
import com.yw.baseutil.dp
import com.jaltelio.QDReader.framework.widget.viewpager.QDViewPager
import com.jaltelio.QDReader.repository.api.legeacy.Urls
import com.jaltelio.QDReader.repository.entity.ShareItem
import com.jaltelio.QDReader.repository.entity.ShareMoreItem
import com.jaltelio.QDReader.repository.entity.chaptercomment.MarkShareItem
import com.jaltelio.QDReader.repository.entity.dynamic.DynamicShareEntry
import com.jaltelio.QDReader.share.ShareUrlBuilder
import com.jaltelio.QDReader.ui.activity.QDUserDynamicPublishActivity
import com.jaltelio.QDReader.ui.view.QDShareMoreView
import com.jaltelio.QDReader.util.BitmapComposer
import com.jaltelio.QDReader.util.ClipboardToastHelper
import com.jaltelio.QDReader.util.NavigationHelper
import com.tencent.matrix.trace.core.AppMethodBeat
import com.ixlefen.component.imageloader.YWImageLoader
import io.reactivex.Observable
import java.text.SimpleDateFormat
import java.util.Date

class MarkShareActivity : QDBaseSlidableShareActivity() {
    /**
     * loadData appends one card per loop pass, so index i holds style i + 1 and matches the pager
     * position used by getCaptureContentView and localPathMap.
     */
    val mViewArray = ArrayList<View>()
    private lateinit var markShareItem: MarkShareItem
    /**
     * Copied from the item in getIntentData; until then it keeps its default of 0, which onCreate
     * would report to configActivityData.
     */
    private var mQdBookId: Long = 0

    /**
     * Left empty: the cards are captured as they are, with no temporary changes before or after.
     */
    override fun beforeCapture(position: Int, contentView: View?) {

    }

    override fun afterCapture(position: Int, contentView: View?) {

    }

    /**
     * Returns the llContent subview of the card at that position, or null when the position is
     * past the list, e.g. position 4 with four cards gives null.
     */
    override fun getCaptureContentView(position: Int): View? {
        var view: View? = null
        if (mViewArray.size > position) {
            view = mViewArray[position].findViewById(R.id.llContent)
        }
        return view
    }

    /**
     * Reads the intent first because every later line uses markShareItem, which is lateinit and
     * would throw if read earlier.
     */
    override fun loadData() {
        getIntentData()
        val bookId = markShareItem.bookId
        val reviewId = markShareItem.reviewId
        val uin = QDUserManager.getInstance().userId
        // The same URL is reused for ShareItem.Url, the Weibo text and the QR code, so all three
        // point at the same page.
        val reviewWebUrl = Urls.W3(bookId, reviewId, uin, markShareItem.reviewId, 14, 31)
        val shareItem = ShareItem()
        shareItem.BookId = markShareItem.bookId
        shareItem.ChapterId = markShareItem.chapterId
        shareItem.ShareType = 31
        shareItem.shareOption = "2,1,3,5"
        shareItem.BookName = markShareItem.bookName
        shareItem.AuthorName = markShareItem.authorName
        shareItem.Url = reviewWebUrl
        shareItem.ReviewId = markShareItem.reviewId
        shareItem.Title = ""
        shareItem.Description = ""
        shareItem.SpecalWeiboText = resources.getString(R.string.bb3, markShareItem.bookName, reviewWebUrl)

        // Minimum card height is the screen width minus 80dp, e.g. a 1080px-wide screen at density
        // 3 gives 1080 - 240 = 840px.
        val parentMinHeight: Int = ScreenUtil.getScreenWidth() - DensityUtil.dpToPx(40f) * 2

        // Runs exactly four passes, one per layout, so the else branch of the when below is never
        // taken.
        for (i in 0..3) {
            var layout: Int
            layout = when (i) {
                0 -> R.layout.view_mark_share_content_style_1
                1 -> R.layout.view_mark_share_content_style_2
                2 -> R.layout.view_mark_share_content_style_3
                3 -> R.layout.view_mark_share_content_style_4
                else -> R.layout.view_mark_share_content_style_1
            }
            val content = getItemView(layout)
            val holder = ViewHolder(content)

            // Makes each card's top area at least parentMinHeight, so short comments still give a
            // card close to square.
            content.findViewById<ConstraintLayout>(R.id.llContentTop).setMinHeight(parentMinHeight)

            // Only style 4 (i == 3) shows the author name with a dash prefix; the other three show
            // the item's nickName.
            if (i == 3) {
                holder.nickNameView.text = "—— " + markShareItem.authorName
            } else {
                holder.nickNameView.text = markShareItem.nickName
            }
            // A new formatter is built on each pass from a resource pattern; createTime is read as
            // epoch milliseconds by Date(Long).
            val sdf = SimpleDateFormat(resources.getString(R.string.d8a))
            val date = Date(markShareItem.createTime)
            val dateString1 = sdf.format(date)
            holder.timeView.text = resources.getString(R.string.t_, dateString1)
            holder.chapterInfoView.text = markShareItem.chapterName
            // Styles 1 and 3 load the avatar and show book and author together. Styles 2 and 4
            // apply FontHelper's typeface, indent the content by eight spaces and show only the
            // book name. userHeadImg and content must be non-null, because !! throws and aborts
            // loadData otherwise.
            if (i == 0 || i == 2) {
                YWImageLoader.loadCircleCrop(holder.headImageView, markShareItem.userHeadImg!!)
                holder.contentTextView.text = markShareItem.content!!.trim() //内容
                holder.bookInfoView.text = resources.getString(R.string.d02, markShareItem.bookName, markShareItem.authorName)
            } else {
                FontHelper.applyTypeface(holder.contentTextView)
                holder.contentTextView.text = "        " + markShareItem.content!!.trim() //内容
                holder.bookInfoView.text = markShareItem.bookName
            }
            // QR code for the share link
            val observable = Observable.create<Bitmap> {
                // Builds a 64dp square bitmap from the share URL, with a bitmap decoded from a
                // drawable and a resource color as the last two inputs; bindToLifecycle ties the
                // stream to this activity's lifecycle.
                val bitmap = BitmapComposer.loadBitmap(
                    ShareUrlBuilder.buildShareUrl(reviewWebUrl, "", 31),
                    64.dp, 64.dp,
                    BitmapFactory.decodeResource(resources, R.drawable.a6i),
                    getResColor(R.color.zm)
                )
                it.onNext(bitmap)
            }.compose(bindToLifecycle())
            // Each subscription captures the holder from its own loop pass, so each bitmap lands
            // on the card it was built for. On error the card simply has no QR image.
            observable.netToMain().subscribe(object : QDObserver<Bitmap>() {
                @SuppressLint("SimpleDateFormat")
                override fun onNext(bitmap: Bitmap) {
                    holder.qrCodeView.setImageBitmap(bitmap)
                }

                override fun onError(e: Throwable) {
                    Logger.exception(e)
                    Logger.e("MarkShare", "生成二维码失败")
                }
            })
            // Cards are added whether or not their QR bitmap has arrived yet.
            mViewArray.add(content)
        }
        showShareContent(mViewArray, shareItem)
    }

    fun getIntentData() {
        // The cast throws when the extra is missing or of another type, so callers must go through
        // launch, which always puts this extra.
        markShareItem = intent.getSerializableExtra("markShareItem") as MarkShareItem
        mQdBookId = markShareItem.bookId
    }

    override fun bindShareData(shareItem: ShareItem?) {
        val llShareAction = findViewById<QDShareMoreView>(R.id.llShareAction)
        // Passes the ShareItem built in loadData to the share bar before the extra items and
        // listeners are added.
        llShareAction.setData(false, shareItem)
        val extraItemList = ArrayList<ShareMoreItem>()
        // The type codes given here (11, 10, 12, 9) are the values the extra-item click handler
        // below switches on.
        extraItemList.add(ShareMoreItem(R.drawable.vector_share_dynimac, resources.getString(R.string.afr), 11))
        extraItemList.add(ShareMoreItem(R.drawable.vector_share_circle, resources.getString(R.string.cbr), 10))
        extraItemList.add(ShareMoreItem(R.drawable.vector_lianjie, resources.getString(R.string.ap9), 12))
        extraItemList.add(ShareMoreItem(R.drawable.vector_download, resources.getString(R.string.bux), 9))

        llShareAction.setExtraItems(extraItemList)

        // Closing the share bar also closes the activity.
        llShareAction.setOnDismissListener { finish() }
        // Captures the current card first and only calls share(type) in the capture callback, so
        // the target gets the finished image.
        llShareAction.setOnShareItemClickListener { item, type ->
            doCaptureTask(item, false, true, true, false) {
                llShareAction.share(type)
            }
        }

        llShareAction.setOnShareExtraItemClickListener { view, item, _ ->
            when (item.type) {
                11 -> {//动态
                    val entry = DynamicShareEntry()
                    entry.contextId = markShareItem.reviewId
                    entry.type = 108
                    entry.title = markShareItem.content
                    entry.sourceId = markShareItem.bookId
                    entry.subSourceId = markShareItem.chapterId
                    entry.bookName = markShareItem.bookName
                    entry.chapterName = markShareItem.chapterName
                    QDUserDynamicPublishActivity.start(this, Gson().toJson(entry), "MarkShareActivity")
                }
                10 -> {//贴吧
                    // When circleId is 0 or less, this click does nothing.
                    if (markShareItem.circleId > 0) {
                        val layoutViewPager = findViewById<QDViewPager>(R.id.layoutViewPager)
                        // The pager index is read before the capture starts, so the path lookup
                        // uses the page that was showing at click time.
                        val currentItem = layoutViewPager.currentItem
                        // shareItem!! throws if the base class passed null here.
                        doCaptureTask(shareItem!!, false, true, false, false) {
                            // This uses the captured image path of the page that was captured,
                            // keyed by pager index.
                            val path = localPathMap[currentItem.toLong()]
                            NavigationHelper.validateAndStartPostEditFromContent(this,
                                markShareItem.circleId, markShareItem.bookId,
                                0, 0, 0,
                                "",
                                "",
                                path, 31, 0)
                        }
                    }
                }
                12 -> {//复制链接
                    // A null ShareItem gives an empty book id and share type -1 rather than an
                    // exception.
                    val bookId = shareItem?.BookId?.toString() ?: ""
                    val url = ShareUrlBuilder.buildShareUrl(shareItem?.Url, bookId, shareItem?.ShareType ?: -1)
                    ClipboardToastHelper.copyText(this, url)
                }
                9 -> {//保存图片
                    // With storage permission granted, hasSaveByHand is set and the capture runs
                    // with its save flag on. Without it, no capture runs on this click; the item
                    // is only stored in the activity's shareItem property.
                    if ((PermissionUtils.requestStoragePermission(this, 11002))) {
                        hasSaveByHand = true
                        doCaptureTask(shareItem!!, true, true, false, true)
                    } else {
                        this@MarkShareActivity.shareItem = shareItem
                    }
                }
            }
        }
        // Called last, after the extra items and all listeners are in place.
        llShareAction.populateGrid()
    }

    /**
     * Every card layout must contain all of these ids; a missing one makes findViewById return
     * null, and assigning null to these non-null properties throws.
     */
    inner class ViewHolder(parentView: View) {
        private var contentView: View = parentView.findViewById(R.id.llContent)
        var headImageView: ImageView = parentView.findViewById(R.id.ivHeadImg)
        var nickNameView: TextView = parentView.findViewById(R.id.tvNickName)
        private var referContentView: View = parentView.findViewById(R.id.layoutRefferContent)
        var contentTextView: MessageTextView = parentView.findViewById(R.id.tvContent)
        var timeView: TextView = parentView.findViewById(R.id.tvTime)
        var bookInfoView: TextView = parentView.findViewById(R.id.tvBookInfo)
        var chapterInfoView: TextView = parentView.findViewById(R.id.tvChapterInfo)
        var qrCodeView: ImageView = parentView.findViewById(R.id.ivQrCode)

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val hashMap = HashMap<String, Any>()
        // mQdBookId is read only after super.onCreate returns and is sent as a string under the
        // key "mQdBookId".
        hashMap["mQdBookId"] = mQdBookId.toString()
        configActivityData(this, hashMap)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Forwards every focus change to AppMethodBeat after the superclass has handled it.
        AppMethodBeat.at(this, hasFocus)
    }

    companion object {

        @JvmStatic
        fun start(context: Context, item: MarkShareItem) {
            launch(context, item)
        }

        @JvmStatic
        fun launch(context: Context, markShareItem: MarkShareItem) {
            val intent = Intent()
            intent.setClass(context, MarkShareActivity::class.java)
            intent.putExtra("markShareItem", markShareItem)
            // An Activity context starts the screen for a result with request code 1022 and a
            // custom transition. Any other context uses a plain startActivity with no result and
            // no transition.
            if (context is Activity) {
                context.startActivityForResult(intent, 1022)
                context.overridePendingTransition(R.anim.z, R.anim.a0)
            } else {
                context.startActivity(intent)
            }
        }
    }
}

/*
 * Shows a chapter comment as three styled share cards in a swipeable pager, above a share panel,
 * and turns the visible card into a PNG image for sharing or saving. onCreate reads the
 * ChapterCommentShareItem extra, then initViewPager fills the share panel, inflates one page per
 * card style and starts a QR code task for each page. A share-target tap or the save item calls
 * doCaptureTask, which renders the current page off the main thread and then shares the file or
 * shows a toast. When storage permission is not yet held, the save request waits in shareItem
 * until onRequestPermissionsResult repeats it.
 */
package com.jaltelio.QDReader.ui.activity

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.os.Message
import androidx.viewpager.widget.ViewPager
import androidx.core.view.WindowInsetsCompat
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.Log
import android.util.LongSparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewStub
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.qd.ui.component.widget.loading.QDUIBaseLoadingView
import com.qd.ui.component.widget.textview.MessageTextView
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.component.rx.QDObserver
import com.jaltelio.QDReader.component.rx.netToMain
import com.jaltelio.QDReader.component.user.QDUserManager
import com.jaltelio.QDReader.component.util.PermissionUtils
import com.jaltelio.QDReader.core.config.AppConfig
import com.jaltelio.QDReader.core.util.DensityUtil
import com.jaltelio.QDReader.core.util.ViewCaptureUtil
import com.jaltelio.QDReader.core.util.Logger
import com.jaltelio.QDReader.core.util.ScreenUtil
import com.jaltelio.QDReader.core.util.StorageUtil
import com.jaltelio.QDReader.core.util.StringUtil
import com.jaltelio.QDReader.framework.imageloader.GlideLoaderUtil
import com.dev.component.ui.indicator.MagicIndicator
import com.jaltelio.QDReader.framework.widget.toast.QDToast
import com.jaltelio.QDReader.framework.widget.viewpager.QDViewPager
import com.jaltelio.QDReader.framework.widget.viewpager.QDViewPagerAdapter
import com.jaltelio.QDReader.repository.api.legeacy.Urls
import com.jaltelio.QDReader.repository.entity.ShareItem
import com.jaltelio.QDReader.repository.entity.ShareMoreItem
import com.jaltelio.QDReader.repository.entity.chaptercomment.ChapterCommentShareItem
import com.jaltelio.QDReader.ui.dialog.LoadingDialog2
import com.jaltelio.QDReader.ui.dialog.PermissionGuideDialog
import com.jaltelio.QDReader.ui.view.QDShareMoreView
import com.jaltelio.QDReader.util.BitmapComposer
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date

/**
 * The activity is translucent, has swipe-back turned off and slides in and out from the bottom.
 * All card state lives in mViewArray, localPathMap and the pending shareItem.
 */
class ChapterCommentShareActivity : BaseImmerseReaderActivity(), Handler.Callback, View.OnClickListener {

    companion object {
        @JvmStatic
        fun start(context: Context, chapterCommentShareItem: ChapterCommentShareItem) {
            val intent = Intent()
            intent.setClass(context, ChapterCommentShareActivity::class.java)
            intent.putExtra("chapterCommentShareItem", chapterCommentShareItem)
            if (context is Activity) {
                context.startActivityForResult(intent, 1022)
                context.overridePendingTransition(R.anim.bottom_in, R.anim.bottom_out)
            } else {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
            }
        }
    }

    private var qdBookId: Long = 0

    /**
     * Set to 1 when the intent carries a positive chapterId and to 0 otherwise.
     */
    private var type: Int = 0
    private var chapterId: Long = 0

    private var mViewAdapter: QDViewPagerAdapter<*>? = null

    /**
     * Card pages in pager order. doCaptureTask indexes this list by the pager's currentItem, so
     * the order must match the adapter.
     */
    private val mViewArray = ArrayList<View>()

    private var mErrorView: View? = null
    private var mErrorViewStub: ViewStub? = null

    private var dialog: LoadingDialog2? = null

    private lateinit var chapterCommentShareItem: ChapterCommentShareItem
    private var commentType: Int = 0

    /**
     * Maps a page position to the PNG already written for it. A page that is present here is not
     * rendered again.
     */
    private val localPathMap = LongSparseArray<String>()

    /**
     * Set to true each time the user starts a save to local storage.
     */
    var hasSaveByHand: Boolean = false

    override fun finish() {
        // Plays the same bottom animations on exit as start uses on entry.
        super.finish()
        overridePendingTransition(R.anim.bottom_in, R.anim.bottom_out)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setSwipeBackEnable(false)
        // Must run before initViews and requestData, because initViewPager reads
        // chapterCommentShareItem, a lateinit field that would throw if still unset.
        getIntentData()
        setContentView(R.layout.activity_chaptercomment_share)
        initViews()
        requestData()

        val params = HashMap<String, Any>()
        params["commentType"] = commentType.toString()
        configActivityData(this, params)
    }

    override fun getSafeInsetRect(outRect: Rect?, insets: WindowInsetsCompat) {
        // Does nothing until the layout containing rlMain has been set.
        if (outRect == null || findViewById<RelativeLayout>(R.id.rlMain) == null) {
            return
        }
        val rlMain = findViewById<RelativeLayout>(R.id.rlMain)
        val params = rlMain.layoutParams as RelativeLayout.LayoutParams
        // Pushes the main layout below the top system inset plus 40dp. For example, a 60px top
        // inset on a screen where 40dp is 120px gives a 180px top margin.
        params.topMargin = DensityUtil.dp2px(40f) + outRect.top
    }

    override fun needFitsSystemWindows(): Boolean {
        return false
    }

    private fun getIntentData() {
        qdBookId = intent.getLongExtra("qdBookId", 0)
        chapterId = intent.getLongExtra("chapterId", 0)
        type = if (chapterId > 0) 1 else 0
        // The cast fails if the extra is missing, so callers need start or an intent carrying the
        // same key.
        chapterCommentShareItem = intent.getSerializableExtra("chapterCommentShareItem") as ChapterCommentShareItem
        commentType = chapterCommentShareItem.commentType
    }

    override fun isActivityAlwaysTranslucent(): Boolean {
        return true
    }

    private fun initViews() {
        // Kept hidden until initViewPager knows how many pages there are.
        findViewById<MagicIndicator>(R.id.layoutTabView).visibility = View.INVISIBLE
    }

    private fun requestData() {
        // No network load happens here: the loading bar is hidden and the pager is built at once
        // from the intent item.
        findViewById<QDUIBaseLoadingView>(R.id.layoutLoadingBar).visibility = View.GONE
        initViewPager()
    }

    private fun initViewPager() {
        // One ShareItem is shared by the share panel, every capture and the permission retry.
        // doCaptureTask later writes the image fields into it.
        val item = chapterCommentShareItem
        val shareUrls = ArrayList<String>()
        val shareItem = ShareItem()
        shareItem.BookId = item.bookId
        shareItem.ChapterId = item.chapterId
        shareItem.ShareType = 7
        shareItem.shareOption = "2,1,3,5"
        shareItem.BookName = item.bookName
        shareItem.AuthorName = item.authorName
        shareItem.Url = com.jaltelio.QDReader.component.api.Urls.getShareLinkUrl(0, item.bookId, 0, 0,
                QDUserManager.getInstance().userId, null, null)
        shareItem.ReviewId = item.reviewId
        shareItem.Title = ""
        shareItem.Description = ""
        shareItem.CommentType = item.commentType
        // The comment text is cut to at most 200 characters. A 250-character comment keeps its
        // first 200, and a null comment becomes an empty string.
        shareItem.SpecalWeiboText = getString(R.string.chapter_comment_share_weibo_text, item.bookName, item.content?.let {
            val count = if (it.length > 200) 200 else it.length
            it.substring(0, count)
        } ?: "")
        findViewById<QDShareMoreView>(R.id.llShareAction).setData(false, shareItem)
        val extraItems = ArrayList<ShareMoreItem>()
        extraItems.add(ShareMoreItem(
                R.drawable.vector_download_new,
                getString(R.string.baocun_dao_bendi)))
        findViewById<QDShareMoreView>(R.id.llShareAction).setExtraItems(extraItems)
        // Dismissing the share panel closes the whole activity.
        findViewById<QDShareMoreView>(R.id.llShareAction).setOnDismissListener {
            finish()
        }
        findViewById<QDShareMoreView>(R.id.llShareAction).setOnShareItemClickListener { _, shareTarget ->
            doCaptureTask(shareItem, true, true, false) {
                findViewById<QDShareMoreView>(R.id.llShareAction).share(shareTarget)
            }
        }
        findViewById<QDShareMoreView>(R.id.llShareAction).setOnShareExtraItemClickListener { _, _, position ->
            if (position == 0) {
                // If requestPermissions returns true, the capture runs now with a toast and no
                // sharing. Otherwise the item is kept so that onRequestPermissionsResult with code
                // 11002 can run the same capture.
                if (PermissionUtils.requestPermissions(this, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 11002, true)) {
                    hasSaveByHand = true
                    doCaptureTask(shareItem, true, false, true)
                } else {
                    this.shareItem = shareItem
                }
            }
        }
        findViewById<QDShareMoreView>(R.id.llShareAction).populateGrid()
        val qrCodeUrl = shareItem.Url
        // Builds one page for each of the three card layouts. The index also picks colours and
        // details that depend on the style.
        for (i in 0 until 3) {
            val layoutResId = when (i) {
                0 -> R.layout.view_chaptercomment_share_content_style_1
                1 -> R.layout.view_chaptercomment_share_content_style_2
                2 -> R.layout.view_chaptercomment_share_content_style_3
                else -> R.layout.view_chaptercomment_share_content_style_1
            }
            val view = LayoutInflater.from(this).inflate(layoutResId, null, false)
            val holder = CommentViewHolder(view)
            // The text is the nickname, two spaces, then a fixed phrase. The nickname is bold, and
            // the phrase uses the same colour at partial alpha: dark for style 0, white for the
            // others. A null nickname leaves the text empty.
            val nickNameBuilder = SpannableStringBuilder()
            item.nickName?.run {
                val nickNameLength = length
                nickNameBuilder.append(this)
                        .append("  ")
                        .append(getString(R.string.fabiao_le_pinglun))
                nickNameBuilder.setSpan(StyleSpan(Typeface.BOLD), 0, nickNameLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                if (i == 0) {
                    nickNameBuilder.setSpan(ForegroundColorSpan(Color.parseColor("#3b3f47")), 0, nickNameLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    nickNameBuilder.setSpan(ForegroundColorSpan(Color.parseColor("#cc3b3f47")), nickNameLength, nickNameBuilder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                } else {
                    nickNameBuilder.setSpan(ForegroundColorSpan(Color.parseColor("#ffffff")), 0, nickNameLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    nickNameBuilder.setSpan(ForegroundColorSpan(Color.parseColor("#ccffffff")), nickNameLength, nickNameBuilder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            }
            holder.nickNameText.text = nickNameBuilder
            if (i == 1) {
                // Only the second style loads the user's avatar.
                GlideLoaderUtil.loadImage(holder.headImage, item.userHeadImg)
            }
            item.content.takeIf { !StringUtil.isEmpty(it) }?.run {
                if (i == 2) {
                    // The third style indents the trimmed comment with six leading spaces. Empty
                    // content leaves the text view as inflated.
                    holder.contentText.text = "      " + trim()
                } else {
                    holder.contentText.text = trim()
                }
            }


            // The date pattern comes from a string resource, so the shown date follows the app's
            // localized format.
            val df = SimpleDateFormat(getString(R.string.yyyy_nian_MM_yue_dd_ri_2))
            val localtime = df.format(Date(item.createTime))

            holder.timeText.text = localtime
            // Without quoted content, the reference block is hidden and the book and chapter names
            // appear instead. With it, the quote is shown together with the book and author names.
            if (StringUtil.isEmpty(item.refferContent)) {
                holder.refferLayout.visibility = View.GONE
                holder.fromText2.visibility = View.VISIBLE
                holder.fromText2.text = resources.getString(R.string.bookname_chaptername, item.bookName, item.chapterName)
            } else {
                holder.refferLayout.visibility = View.VISIBLE
                holder.fromText2.visibility = View.GONE
                holder.refferText.text = item.refferContent!!.trim()
                holder.fromText.text = resources.getString(R.string.yinzi_bookname_chaptername, item.bookName, item.authorName)
            }
            // Each page builds its own 64dp QR code for the share URL, with a logo and a tint
            // colour. bindToLifecycle ties the task to the activity's lifecycle.
            val qrCodeObservable = Observable.create(ObservableOnSubscribe<Bitmap> {
                it.onNext(BitmapComposer.loadBitmap(qrCodeUrl, ScreenUtil.dp2px(64f), ScreenUtil.dp2px(64f),
                        BitmapFactory.decodeResource(resources, R.drawable.book_grade_share_qrcode_logo),
                        Color.parseColor("#ed424b")))
            }).compose(bindToLifecycle<Bitmap>())
            netToMain(qrCodeObservable)
                    .subscribe(object : QDObserver<Bitmap>() {
                        @SuppressLint("SimpleDateFormat")
                        override fun onNext(bitmap: Bitmap) {
                            holder.qrCodeImage.setImageBitmap(bitmap)
                        }

                        override fun onError(e: Throwable) {
                            // A failed QR code is only logged, and that card keeps the image from
                            // its layout.
                            Logger.exception(e)
                            com.jaltelio.QDReader.core.util.Logger.e("zsg", "生成二维码失败")
                        }
                    })
            mViewArray.add(view)
        }

        mViewAdapter = QDViewPagerAdapter(mViewArray)
        mViewAdapter!!.setPageTitles(shareUrls)
        val pager = findViewById<QDViewPager>(R.id.layoutViewPager)
        pager.adapter = mViewAdapter
        pager.currentItem = 0
        // Keeps all three pages instantiated, so every card view stays built while the user
        // swipes.
        pager.offscreenPageLimit = mViewArray.size

        findViewById<MagicIndicator>(R.id.layoutTabView).setIndicatorCount(mViewArray.size)
        if (mViewArray.size > 1) {
            findViewById<MagicIndicator>(R.id.layoutTabView).visibility = View.VISIBLE
            val indicatorCount = mViewArray.size
            // The indicator gets 10dp narrower for each page below four. Three pages give 60 - 10
            // = 50dp.
            findViewById<MagicIndicator>(R.id.layoutTabView).layoutParams.width = DensityUtil.dp2px(60f) - (4 - indicatorCount) * DensityUtil.dp2px(10f)
        } else {
            findViewById<MagicIndicator>(R.id.layoutTabView).visibility = View.INVISIBLE
        }
        // Forwards pager scroll and selection events so the indicator follows the swipe.
        findViewById<QDViewPager>(R.id.layoutViewPager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                findViewById<MagicIndicator>(R.id.layoutTabView).dispatchPageScrolled(position, positionOffset, positionOffsetPixels)
            }

            override fun onPageSelected(position: Int) {
                findViewById<MagicIndicator>(R.id.layoutTabView).dispatchPageSelected(position)
            }

            override fun onPageScrollStateChanged(state: Int) {
                findViewById<MagicIndicator>(R.id.layoutTabView).dispatchPageScrollState(state)
            }
        })
    }

    override fun onDestroy() {
        // Closes any open loading dialog and clears the handler's pending messages before the
        // activity is torn down.
        dismissLoadingDialog()
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null)
        }
        super.onDestroy()
    }

    override fun onClick(v: View) {
    }

    override fun handleMessage(msg: Message): Boolean {

        // Returns false, so no message is treated as handled.
        return false
    }

    private fun showErrorView() {
        // The error text view is looked up first. The stub is inflated only when that view is not
        // yet in the layout.
        var textView = findViewById<View>(R.id.qd_loading_view_error_text) as TextView
        val btn: TextView
        if (textView == null) {
            mErrorView = mErrorViewStub!!.inflate()
        }
        textView = findViewById<View>(R.id.qd_loading_view_error_text) as TextView
        btn = findViewById<View>(R.id.qd_loading_view_error_btn) as TextView
        mErrorView!!.visibility = View.VISIBLE
        textView.text = getString(R.string.unify_report_network_no_response)
        // Retry hides the error view and rebuilds the pager through requestData.
        btn.setOnClickListener {
            mErrorView!!.visibility = View.GONE
            requestData()
        }
    }

    /**
     * Renders the card of the current page with a margin and a shadow into a PNG file,
     * caching the file path per page, then optionally shows a toast and/or shares it.
     */
    fun doCaptureTask(shareItem: ShareItem, showLoading: Boolean,
                      autoShare: Boolean, showToast: Boolean,
                      afterAction: () -> Unit = {}) {
        // Any earlier dialog is dismissed first, so at most one loading dialog is tracked in
        // dialog.
        if (showLoading) {
            dismissLoadingDialog()
            dialog = LoadingDialog2(this)
            dialog!!.showLoadingText(getString(R.string.shengcheng_tupian_zhong), 2)
        }
        // The position is read on the main thread before the task starts. Both the cache key and
        // the view to capture come from the page shown at tap time.
        val currentPosition = findViewById<QDViewPager>(R.id.layoutViewPager).currentItem
        val pageView = mViewArray[currentPosition]
        val captureView = pageView.findViewById<View>(R.id.llContent)
        // A white rounded background is set only while capturing. Both onNext and onError clear it
        // afterwards.
        captureView.setBackgroundDrawable(resources.getDrawable(R.drawable.bg_color_ffffff_radius_12))

        val captureObservable = Observable.create(ObservableOnSubscribe<String> { emitter ->
            if (localPathMap.indexOfKey(currentPosition.toLong()) < 0) {
                try {
                    val df = SimpleDateFormat("yyyy-MM-dd_HH_mm_ss")
                    // The file name combines the page position and a second-precision timestamp,
                    // for example capture_1_<date>_<time>.png under the app's save path.
                    val save = AppConfig.getSavePath() + "/capture_" + currentPosition + "_" + df.format(Date()) + ".png"
                    var reserveWidth = DensityUtil.dp2px(42f)
                    var reserverHeight = DensityUtil.dp2px(42f)
                    var combineWidth = DensityUtil.dp2px(720f)
                    var bitmapWidth = captureView.width
                    var bitmapHeight = captureView.height
                    // The card is scaled down only when it is wider than 720dp. The height then
                    // follows the card's aspect ratio. For example, if 720dp were 1440px and
                    // the card were 1600x2400px, the bitmap would be 1440 wide and
                    // 2400*1440/1600 = 2160 tall.
                    if (combineWidth in 1..(bitmapWidth - 1)) {
                        bitmapHeight = captureView.height * combineWidth / captureView.width
                        bitmapWidth = combineWidth
                    }
                    val captureBitmap = ViewCaptureUtil.captureViewScaled(captureView, bitmapWidth, bitmapHeight, Bitmap.CompressFormat.PNG)
                    // Adds a 42dp border on every side. If 42dp were 84px and the card
                    // 1440x2160px, the image would be 1608x2328px.
                    val combineBitmap = Bitmap.createBitmap(reserveWidth * 2 + captureBitmap.width, reserverHeight * 2 + captureBitmap.height, Bitmap.Config.ARGB_8888)
                    val combineCanvas = Canvas(combineBitmap)
                    combineCanvas.drawColor(Color.parseColor("#f0f0f0"))
                    combineCanvas.translate(reserveWidth.toFloat(), reserverHeight.toFloat())
                    val paint = Paint(Paint.ANTI_ALIAS_FLAG)
                    // The round rect is drawn with a fully transparent paint carrying a grey
                    // shadow layer. Only the 30dp-blurred shadow shows around the card, and the
                    // card bitmap is drawn over it next.
                    paint.color = 0x00000000
                    paint.setShadowLayer(DensityUtil.dp2px(30f).toFloat(), 0f, 0f, 0xcccccccc.toInt())
                    combineCanvas.drawRoundRect(RectF(0f, 0f, captureBitmap.width.toFloat(), captureBitmap.height.toFloat()), DensityUtil.dp2px(12f).toFloat(), DensityUtil.dp2px(12f).toFloat(), paint)
                    combineCanvas.drawBitmap(captureBitmap, 0f, 0f, null)
                    var out: FileOutputStream? = null
                    try {
                        out = FileOutputStream(save)
                        // Quality 100 has no effect on PNG, which is lossless. The media scan
                        // makes the file visible to gallery apps.
                        combineBitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
                        ViewCaptureUtil.scanMediaFile(save)
                        // The path is cached only after a successful write. A failed write or an
                        // OutOfMemoryError leaves the page uncached, so the next call renders it
                        // again.
                        localPathMap.put(currentPosition.toLong(), save)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    } finally {
                        try {
                            out?.close()
                        } catch (e: IOException) {
                            e.printStackTrace()
                        }
                        // The combined bitmap is recycled once written, whether or not the write
                        // succeeded. Its file is all that is used afterwards.
                        combineBitmap.recycle()
                    }
                    Log.e("zsg", "图片 pos:" + currentPosition + "下载成功， path:" + save)
                } catch (e: OutOfMemoryError) {
                    Logger.exception(e)
                }

            }
            emitter.onNext(localPathMap.get(currentPosition.toLong()))
        }).compose(bindToLifecycle<String>())
        netToMain(captureObservable)
                .subscribe(object : QDObserver<String>() {
                    override fun onNext(s: String) {
                        dismissLoadingDialog()
                        captureView.setBackgroundDrawable(null)
                        if (showToast) {
                            // The toast names the save folder rather than the file.
                            QDToast.show(this@ChapterCommentShareActivity, this@ChapterCommentShareActivity.getString(R.string.yi_baocun_tupian) + " " + AppConfig.getSavePath(), true)
                        }
                        if (autoShare) {
                            // The path is looked up using the page that was captured.
                            // The image is marked as a bitmap share before afterAction hands it to
                            // the chosen target.
                            shareItem.ImageUrls = arrayOf("sdcard://" + s)
                            shareItem.ShareBitmap = true
                            afterAction()
                        }
                    }

                    override fun onError(throwable: Throwable) {
                        dismissLoadingDialog()
                        captureView.setBackgroundDrawable(null)
                        // Errors from the capture task clear the loading state and background just
                        // as success does, then show a save-failed toast.
                        QDToast.show(this@ChapterCommentShareActivity, this@ChapterCommentShareActivity.getString(R.string.save_pic_fail_hint), false)
                        Logger.exception(throwable)
                    }
                })
    }

    private fun dismissLoadingDialog() {
        // Safe to call repeatedly, because the field is cleared after dismissing.
        if (dialog != null) {
            dialog!!.dismiss()
            dialog = null
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 11002) {
            // Nothing happens when external storage is not mounted.
            if (!StorageUtil.isExternalStorageMounted()) {
                return
            }
            if (PermissionUtils.checkPermissionsGranted(this, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE))) {
                // Runs the save postponed by the extra-item click, with a toast and no sharing.
                if (shareItem != null) {
                    hasSaveByHand = true
                    doCaptureTask(shareItem!!, true, false, true)
                }
            } else {
                // If permission is still denied, the guide dialog is shown, and it cannot be
                // dismissed by tapping outside.
                val dialog = PermissionGuideDialog(this, false)
                dialog.setCanceledOnTouchOutside(false)
                dialog.setShowPrimaryItem(false).setShowQuaternaryItem(false).setShowSecondaryItem(true).setGranted(true)
                dialog.show()
            }
        }
    }

    /**
     * 卡片信息
     */
    inner class CommentViewHolder(view: View) {
        private val contentLayout: View
        val headImage: ImageView
        val nickNameText: TextView
        val refferLayout: View
        val contentText: MessageTextView
        val timeText: TextView
        val refferText: TextView
        val fromText: TextView
        val fromText2: TextView
        val qrCodeImage: ImageView

        init {
            // This llContent is the same view that doCaptureTask captures for the page.
            contentLayout = view.findViewById(R.id.llContent)
            headImage = view.findViewById(R.id.ivHeadImg)
            nickNameText = view.findViewById(R.id.tvNickName)
            refferLayout = view.findViewById(R.id.layoutRefferContent)
            contentText = view.findViewById(R.id.tvContent)
            timeText = view.findViewById(R.id.tvTime)
            refferText = view.findViewById(R.id.tvRefferContent)
            fromText = view.findViewById(R.id.tvFrom)
            fromText2 = view.findViewById(R.id.tvFrom2)
            qrCodeImage = view.findViewById(R.id.ivQrCode)
        }
    }

    /**
     * Holds the share item while a storage permission request is pending, so
     * onRequestPermissionsResult can finish the save.
     */
    private var shareItem: ShareItem? = null



}

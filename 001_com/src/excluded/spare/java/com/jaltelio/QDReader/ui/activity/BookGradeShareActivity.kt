/*
 * Shows a share card for a book's honor grade and hands it to a share dialog whose dismissal
 * closes the screen. The caller passes a BookLevelDetail through start. onCreate binds its grade,
 * dates, cover and names into the layout, starts an async QR-code render and opens the share
 * dialog. When the user picks a channel, ScreenshotShareListener captures the layout root to a PNG
 * and writes its path into the one-slot imgUrls array that showShareDialog gave the share item as
 * ImageUrls. Only then does it ask the dialog to share.
 */
package com.jaltelio.QDReader.ui.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.widget.RelativeLayout
import android.widget.TextView
import com.qd.ui.component.widget.dialog.LoadingDialog
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.component.fonts.FontHelper
import com.jaltelio.QDReader.component.rx.QDObserver
import com.jaltelio.QDReader.component.rx.netToMain
import com.jaltelio.QDReader.component.user.QDUserManager
import com.jaltelio.QDReader.core.config.AppConfig
import com.jaltelio.QDReader.core.util.ViewCaptureUtil
import com.jaltelio.QDReader.core.util.Logger
import com.jaltelio.QDReader.core.util.ScreenUtil
import com.jaltelio.QDReader.framework.imageloader.GlideLoaderUtil
import com.jaltelio.QDReader.framework.widget.toast.QDToast
import com.jaltelio.QDReader.repository.api.legeacy.Urls
import com.jaltelio.QDReader.repository.entity.ShareItem
import com.jaltelio.QDReader.repository.entity.booklevel.BookLevelDetail
import com.jaltelio.QDReader.ui.dialog.ShareDialog
import com.jaltelio.QDReader.ui.view.QDShareMoreView
import com.jaltelio.QDReader.util.BitmapComposer
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import kotlinx.android.synthetic.main.activity_book_grade_share.*
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap

class BookGradeShareActivity : BaseActivity() {
    private val imgUrls = arrayOfNulls<String>(1)
    /**
     * Read once from the launch intent under the key start uses. It is null when the extra is
     * absent, and then initViews and showShareDialog return early, so no views are bound and no
     * share dialog appears.
     */
    private val bookLevelDetail: BookLevelDetail? by lazy {
        intent.getParcelableExtra<BookLevelDetail>("bookLevelDetail")
    }
    /**
     * Shared with ScreenshotShareListener, which shows it while the capture runs and dismisses it
     * on both success and error.
     */
    val loadingDialog: LoadingDialog by lazy {
        LoadingDialog(this).apply { setMessage(getString(R.string.shengcheng_tupian_zhong)) }
    }

    override fun isActivityAlwaysTranslucent(): Boolean = true

    /**
     * Runs the bottom slide animation after super.finish, so leaving matches the transition start
     * applies on entry. This also covers the finish triggered by the share dialog's dismiss
     * listener.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.bottom_in, R.anim.bottom_out)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setSwipeBackEnable(false)
        setContentView(R.layout.activity_book_grade_share)
        setTransparent(true)
        // initViews ends by opening the share dialog, so the layout must already be inflated at
        // this point.
        initViews()
        configActivityData(this, HashMap())
    }

    /**
     * 初始view
     */
    private fun initViews() {
        val bookLevelDetailBean = bookLevelDetail ?: return

        // The QR code encodes this book URL, which differs from the link that showShareDialog
        // places in the share item's Url.
        val shareUrl = Urls.getBookUrl(0, bookLevelDetailBean.bookId)
        val sharedLevelInfo = bookLevelDetailBean.sharedLevelInfo
        // The badge, grade text, ranking line and elapsed days are set only when sharedLevelInfo
        // is present; otherwise those views keep their layout defaults.
        sharedLevelInfo?.let {
            //星级
            ivBookGrade.setImageDrawable(
                    resources.getDrawable(
                            when (it.level) {
                                // Levels 1 to 5 pick the matching badge, and any other value, such
                                // as 0 or 6, falls back to the level 1 badge.
                                1 -> R.drawable.vector_book_honor_grade_1
                                2 -> R.drawable.vector_book_honor_grade_2
                                3 -> R.drawable.vector_book_honor_grade_3
                                4 -> R.drawable.vector_book_honor_grade_4
                                5 -> R.drawable.vector_book_honor_grade_5
                                else -> R.drawable.vector_book_honor_grade_1
                            }
                    )
            )
            FontHelper.applyFont(findViewById<TextView>(R.id.tvGradeText), 1)

            //等级
            tvGradeText.text = getString(R.string.rongyao_xx_xing_zuopin, when (it.level) {
                // Uses the same 1 to 5 mapping and fallback as the badge, so the text and image
                // always agree.
                1 -> getString(R.string.yi_comic_updatelog)
                2 -> getString(R.string.er_comic_updatelog)
                3 -> getString(R.string.san_comic_updatelog)
                4 -> getString(R.string.si_comic_updatelog)
                5 -> getString(R.string.wu_comic_updatelog)
                else -> getString(R.string.yi_comic_updatelog)
            })

            //达成时间和认证排名
            val formatTime = SimpleDateFormat(getString(R.string.yyyy_nian_MM_yue_dd_ri)).format(Date(it.finishTime))
            // finishTime goes through Date(long), so it is read as epoch milliseconds. The ranking
            // number and the formatted date then fill the two placeholders of the description
            // string.
            tvGradeDesc.text = getString(R.string.dachengrenzheng_shijian, it.rankNum, formatTime)

            //历时天数
            tvGradeDate.text = getString(R.string.lishi_xx_tian, it.finishDay)
        }

        //封面
        GlideLoaderUtil.loadCover(GlideLoaderUtil.CoverType.BOOK, bookLevelDetailBean.bookId, ivBookCover, R.drawable.defaultcover, R.drawable.defaultcover)

        //书籍名
        tvBookName.text = bookLevelDetailBean.bookName

        //作者名
        tvAuthorName.text = bookLevelDetailBean.authorName

        //二维码
        Observable.create(QrCodeBitmapSource(shareUrl, this))
                .compose(bindToLifecycle())
                .netToMain()
                .subscribe(object : QDObserver<Bitmap>() {
                    override fun onNext(t: Bitmap) {
                        showQrCode(t)
                    }

                    @SuppressLint("SimpleDateFormat")
                    fun showQrCode(t: Bitmap) {
                        ivQRCode.setImageBitmap(t)
                    }

                    // A failed render is only logged. The rest of the card and the share dialog
                    // still appear, just without the QR image.
                    override fun onError(e: Throwable) {
                        Logger.exception(e)
                        Logger.e("grade_share", "生成二维码失败")
                    }
                })

        // Called right after the QR render starts, not after it finishes, so the dialog can open
        // before the QR image is set.
        showShareDialog()
    }

    /**
     * 显示分享弹窗，弹窗关闭时关闭该页面
     */
    private fun showShareDialog() {
        // Same early return as initViews. Without the detail no dialog is created, so no dismiss
        // listener will ever call finish.
        val bookLevelDetailBean = bookLevelDetail ?: return
        val item = ShareItem()
        item.BookId = bookLevelDetailBean.bookId
        item.ShareType = 20
        item.shareOption = "2,1,3,5"
        item.BookName = bookLevelDetailBean.bookName
        item.AuthorName = bookLevelDetailBean.authorName
        // No book id is passed to this link; besides the fixed arguments it carries the current
        // user id.
        item.Url = com.jaltelio.QDReader.component.api.Urls.getShareLinkUrl(16, 1, 0, 0, QDUserManager.getInstance().getUserId(), null, null)
        item.ShareBitmap = true
        item.ImageUrls = imgUrls
        item.Title = ""
        item.Description = ""
        // Level is null when sharedLevelInfo is absent. Null, 1 and any value outside 2 to 5 all
        // use the level 1 text.
        val level = bookLevelDetailBean.sharedLevelInfo?.level
        // The Weibo text nests the grade text with the book name, author name and share link, so
        // item.Url must be set before this line.
        item.SpecalWeiboText = getString(R.string.book_grade_share_weibo_text,
                getString(R.string.rongyao_xx_xing_zuopin, when (level) {
                    2 -> getString(R.string.er_comic_updatelog)
                    3 -> getString(R.string.san_comic_updatelog)
                    4 -> getString(R.string.si_comic_updatelog)
                    5 -> getString(R.string.wu_comic_updatelog)
                    else -> getString(R.string.yi_comic_updatelog)
                }), bookLevelDetailBean.bookName, bookLevelDetailBean.authorName, item.Url)
        ShareDialog(this, item, true).apply {
            setSourceTag("BookGradeShareActivity")
            // Item clicks go through ScreenshotShareListener, which captures the page before
            // sharing.
            setOnShareItemClickListener(ScreenshotShareListener(this, this@BookGradeShareActivity))
            val realDialog = dialog.dialog
            realDialog.setDialogBackgroundTransparent(true)
            // Outside taps cannot close the dialog, because any dismissal ends the activity.
            realDialog.setCanceledOnTouchOutside(false)
            show()
            // Any dismissal of the underlying dialog finishes the activity.
            realDialog.setOnDismissListener {
                finish()
            }
        }
    }

    /**
     * 截取页面保存为图片后再分享
     */
    private class ScreenshotShareListener(
            private val dialog: ShareDialog,
            private val activity: BookGradeShareActivity
    ) : QDShareMoreView.ShareItemClickListener {
        /**
         * Runs on each channel click. It shows the loading dialog, saves layoutRoot as a PNG and
         * stores the path in imgUrls, then calls dialog.share with the clicked channel, so the
         * share item already holds the new image path.
         */
        override fun onShareItemClick(item: ShareItem, shareChannel: Int) {
            activity.loadingDialog.show()
            Observable.create(ObservableOnSubscribe<String> {
                // The file name is stamped to the second, so two captures within the same second
                // write to the same path.
                val formatTime = SimpleDateFormat("yyyy-MM-dd_HH_mm_ss")
                val imgPath = AppConfig.getCaptureDirPath() + "/capture_book_grade_" + formatTime.format(Date()) + ".png"
                ViewCaptureUtil.saveViewAsPng(activity.findViewById<RelativeLayout>(R.id.layoutRoot), imgPath, 720, 0)
                // Written before onNext, so the path is already in slot 0 when showResult calls
                // share.
                activity.imgUrls[0] = "sdcard://" + imgPath
                it.onNext(activity.imgUrls[0]!!)
            }).compose(activity.bindToLifecycle())
                    .netToMain()
                    .subscribe(object : QDObserver<String>() {
                        override fun onNext(imgUrls: String) {
                            showResult(imgUrls)
                        }

                        fun showResult(imgUrls: String) {
                            activity.loadingDialog.dismiss()
                            dialog.share(shareChannel)
                        }

                        // On a capture error the loading dialog is dismissed and a toast is shown.
                        // share is not called, and the share dialog stays open.
                        override fun onError(e: Throwable) {
                            activity.loadingDialog.dismiss()
                            QDToast.show(activity, activity.getString(R.string.save_pic_fail_hint), false)
                        }
                    })
        }
    }

    /**
     * Renders the QR image for initViews. It passes the URL, a 64 dp square target size, a logo
     * decoded from resources and a color to BitmapComposer.loadBitmap, then emits the single
     * result.
     */
    private class QrCodeBitmapSource(
            private val url: String,
            private val activity: BookGradeShareActivity
    ) : ObservableOnSubscribe<Bitmap> {
        override fun subscribe(it: ObservableEmitter<Bitmap>) {
            val result = BitmapComposer.loadBitmap(url, ScreenUtil.dpToPx(64f), ScreenUtil.dpToPx(64f)
                    , BitmapFactory.decodeResource(activity.resources, R.drawable.book_grade_share_qrcode_logo)
                    , activity.resources.getColor(R.color.color_ed424b)
            )
            it.onNext(result)
        }
    }

    companion object {
        @JvmStatic
        fun start(context: Context, bookLevelDetail: BookLevelDetail) {
            // Explicit intent that carries the detail under the key the lazy property reads.
            val intent = Intent()
            intent.setClass(context, BookGradeShareActivity::class.java)
            intent.putExtra("bookLevelDetail", bookLevelDetail)
            context.startActivity(intent)
            // Only an Activity caller gets the bottom slide-in; other contexts launch without the
            // custom transition.
            if (context is Activity) {
                context.overridePendingTransition(R.anim.bottom_in, R.anim.bottom_out)
            }
        }
    }
}

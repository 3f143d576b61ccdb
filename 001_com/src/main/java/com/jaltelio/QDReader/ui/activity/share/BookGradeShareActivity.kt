/*
 * Shows a book's honor level card (badge, rank text, cover, title, author and a QR code) in a
 * translucent window and opens a share dialog straight away. onCreate inflates the layout and
 * calls initViews, which fills the views from the BookLevelDetail that start put in the intent,
 * builds the QR bitmap through an Observable, and then calls showShareDialog. When a share target
 * is clicked, the root layout is captured to a PNG and its path goes into imgUrls, which the
 * ShareItem was given, before the dialog carries on with that target. Dismissing the dialog
 * finishes the activity, and start and finish use the same transition animation pair.
 */
package com.jaltelio.QDReader.ui.activity.share

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.qd.ui.component.util.BookCoverUrls
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.component.fonts.FontHelper
import com.jaltelio.QDReader.component.rx.QDObserver
import com.jaltelio.QDReader.component.rx.netToMain
import com.jaltelio.QDReader.component.user.QDUserManager
import com.jaltelio.QDReader.core.config.StoragePaths2
import com.jaltelio.QDReader.core.util.Logger
import com.jaltelio.QDReader.core.util.PixelUtil
import com.jaltelio.QDReader.core.util.ViewCaptureUtil
import com.jaltelio.QDReader.framework.widget.toast.QDToast
import com.jaltelio.QDReader.repository.api.legeacy.Urls
import com.jaltelio.QDReader.repository.entity.ShareItem
import com.jaltelio.QDReader.repository.entity.booklevel.BookLevelDetail
import com.jaltelio.QDReader.repository.entity.booklevel.LevelInfoDetail
import com.jaltelio.QDReader.share.ShareUrlBuilder
import com.jaltelio.QDReader.ui.activity.BaseActivity
import com.jaltelio.QDReader.ui.dialog.ShareDialogBuilder
import com.jaltelio.QDReader.ui.view.QDShareMoreView
import com.jaltelio.QDReader.util.BitmapComposer
import com.tencent.matrix.trace.core.AppMethodBeat
import com.ixlefen.component.imageloader.YWImageLoader
import app.ui.dialog.LoadingDialog
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap
import kotlin.jvm.JvmStatic

class BookGradeShareActivity : BaseActivity() {
    /**
     * Read lazily under the same key that start writes; if the extra is missing this is null, so
     * initViews and showShareDialog both do nothing and no share dialog appears.
     */
    private val bookLevelDetail: BookLevelDetail? by lazy {
        intent.getParcelableExtra<BookLevelDetail>("bookLevelDetail")
    }

    /**
     * One-slot array handed to ShareItem.ImageUrls before anything is in it; slot 0 is filled only
     * when a share click finishes capturing the layout.
     */
    internal val imgUrls = arrayOfNulls<String>(1)

    /**
     * Lazy, so it is built on the first share click; both result paths of the capture dismiss it.
     */
    val loadingDialog: LoadingDialog by lazy {
        LoadingDialog.Builder(this@BookGradeShareActivity).apply {
            setMessage(this@BookGradeShareActivity.getString(R.string.c7y))
        }.create()
    }

    private fun initViews() {
        bookLevelDetail?.let {
            // 这里是二维码上的URL地址
            var shareLevelUrl = Urls.getBookLevelUrl(0, it.bookId)
            it.sharedLevelInfo?.let { detail: LevelInfoDetail ->
                val grade = when (detail.level) {
                    1 -> R.drawable.vector_book_honor_grade_1
                    2 -> R.drawable.vector_book_honor_grade_2
                    3 -> R.drawable.vector_book_honor_grade_3
                    4 -> R.drawable.vector_book_honor_grade_4
                    5 -> R.drawable.vector_book_honor_grade_5
                    else -> R.drawable.vector_book_honor_grade_1
                }
                val gradeName = when (detail.level) {
                    1 -> getString(R.string.cxs)
                    2 -> getString(R.string.ahl)
                    3 -> getString(R.string.c3c)
                    4 -> getString(R.string.cbw)
                    5 -> getString(R.string.cs4)
                    else -> getString(R.string.cxs)
                }
                findViewById<ImageView>(R.id.ivBookGrade)!!.setImageDrawable(resources.getDrawable(grade))
                FontHelper.applyFont(findViewById(R.id.tvGradeText), 1)
                findViewById<TextView>(R.id.tvGradeText)!!.text =
                    getString(R.string.c31, gradeName)
                // finishTime goes to Date(Long), so it is read as epoch milliseconds and formatted
                // with a pattern taken from resources; rankNum and that date fill the a_2
                // template.
                val format = SimpleDateFormat(getString(R.string.d8_)).format(Date(detail.finishTime))
                findViewById<TextView>(R.id.tvGradeDesc)!!.text = getString(R.string.a_2, detail.rankNum, format)
                findViewById<TextView>(R.id.tvGradeDate)!!.text =
                    getString(R.string.b94, detail.finishDay)
            }

            findViewById<ImageView>(R.id.ivBookCover)!!.let { ivBookCover ->
                YWImageLoader.loadImage(
                        ivBookCover,
                        BookCoverUrls.getBookCoverUrl(it.bookId),
                        R.drawable.a8e,
                        R.drawable.a8e
                )
            }
            findViewById<TextView>(R.id.tvBookName)!!.text = it.bookName
            findViewById<TextView>(R.id.tvAuthorName)!!.text = it.authorName

            // The block runs only on subscription and emits one bitmap without calling onComplete;
            // the QR content is the level URL from above wrapped by ShareUrlBuilder, drawn at the
            // pixel size PixelUtil gives for 64f, with the a6i logo.
            val observable: Observable<Bitmap> =
                    Observable.create { emitter: ObservableEmitter<Bitmap> ->
                        val imgW: Int = PixelUtil.floatToPixels(64f)
                        val imgH: Int = PixelUtil.floatToPixels(64f)
                        val logoBitmap = BitmapFactory.decodeResource(resources, R.drawable.a6i)
                        val bitmap = BitmapComposer.loadBitmap(
                                ShareUrlBuilder.buildShareUrl(shareLevelUrl, "", 0), imgW, imgH, logoBitmap,
                                resources.getColor(R.color.zm)
                        )
                        emitter.onNext(bitmap)
                    }

            // bindToLifecycle ties the subscription to this activity's lifecycle, so a QR still
            // being built does not reach findViewById after the screen is gone.
            observable.compose(bindToLifecycle())
                    .netToMain()
                    .subscribe(object : QDObserver<Bitmap>() {
                        // A failure is only logged; the QR ImageView keeps whatever the layout
                        // gave it, and a later capture will include that.
                        override fun onError(e: Throwable) {
                            Logger.exception(e)
                            Logger.e("BookGradeShare", "生成二维码失败")
                        }

                        @SuppressLint("SimpleDateFormat")
                        override fun onNext(t: Bitmap) {
                            findViewById<ImageView>(R.id.ivQRCode)!!.setImageBitmap(t)
                        }
                    })

            // Called right after subscribing, so the dialog can appear before the QR bitmap is
            // set; the capture happens only on a share click, by which time the QR has usually
            // loaded.
            showShareDialog()
        }
    }

    private fun showShareDialog() {
        bookLevelDetail?.let {
            val shareItem = ShareItem()
            shareItem.BookId = it.bookId
            shareItem.ShareType = 20
            shareItem.shareOption = "2,1,3,5"
            shareItem.BookName = it.bookName
            shareItem.AuthorName = it.authorName
            // Fully qualified because this Urls is a different class from the imported legacy Urls
            // used for the QR link.
            shareItem.Url = com.jaltelio.QDReader.component.api.Urls.getShareLinkUrl(16, 1, 0, 0, QDUserManager.getInstance().userId, null, null)
            shareItem.ShareBitmap = true
            shareItem.ImageUrls = imgUrls
            shareItem.Title = ""
            shareItem.Description = ""
            val level = it.sharedLevelInfo?.level
            // The Weibo text combines the same level title as tvGradeText with the book name,
            // author and the share link built just above.
            shareItem.SpecalWeiboText = getString(R.string.u5,
                getString(
                    R.string.c31,
                    when (level) {
                        1 -> getString(R.string.cxs)
                        2 -> getString(R.string.ahl)
                        3 -> getString(R.string.c3c)
                        4 -> getString(R.string.cbw)
                        5 -> getString(R.string.cs4)
                        else -> getString(R.string.cxs)
                    }
                ),
                it.bookName,
                it.authorName,
                shareItem.Url
            )
            val shareDialog = ShareDialogBuilder(this@BookGradeShareActivity, shareItem, true)
            shareDialog.setFromSource("BookGradeShareActivity")
            shareDialog.setShareItemClickListener(object : QDShareMoreView.ShareItemClickListener {
                override fun onShareItemClick(shareItem: ShareItem?, shareTarget: Int) {
                    // Each click repeats the whole capture, so the image always matches the
                    // current screen, including the QR code.
                    loadingDialog.show()
                    val observable = Observable.create { emitter: ObservableEmitter<String> ->
                        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd_HH_mm_ss")
                        // The file name is stamped to the second, so two clicks in the same second
                        // write to the same file.
                        val denyTagPath: String = StoragePaths2.getPicturesDir().toString() + "/" + "capture_book_grade" + "_" + simpleDateFormat.format(
                                Date()
                            ) + ".png"
                        ViewCaptureUtil.saveViewAsPng(
                            findViewById<RelativeLayout>(R.id.layoutRoot),
                            denyTagPath,
                            720,
                            0
                        )
                        imgUrls[0] = "sdcard://" + denyTagPath
                        emitter.onNext(imgUrls[0]!!)
                    }
                    observable.compose(bindToLifecycle())
                        .netToMain()
                        .subscribe(object : QDObserver<String>() {
                                // On failure the loading dialog closes and a toast appears; the
                                // share dialog is not told about the target, so nothing is shared.
                                override fun onError(e: Throwable) {
                                    loadingDialog.dismiss()
                                    QDToast.show(this@BookGradeShareActivity, getString(R.string.c3q), false)
                                }

                                override fun onNext(t: String) {
                                    loadingDialog.dismiss()
                                    // The target the user clicked is forwarded only now, after
                                    // imgUrls[0] holds the capture path.
                                    shareDialog.selectItem(shareTarget)
                                }
                            })
                }
            })
            shareDialog.getDialog().dialog.let { dialog ->
                dialog.setClearDim(true)
                // Touching outside does not close the dialog, so this screen only ends through the
                // dialog's own dismissal.
                dialog.setCanceledOnTouchOutside(false)
                shareDialog.show()

                // Any dismissal, including after a share, finishes the activity, because the card
                // has no use without the dialog.
                dialog.setOnDismissListener(object : DialogInterface.OnDismissListener {
                    override fun onDismiss(di: DialogInterface) {
                        this@BookGradeShareActivity.finish()
                    }
                })
            }
        }
    }

    /**
     * Uses the same animation pair as start.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.z, R.anim.a0)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setSwipeBackEnable(false)
        // The layout must be set before initViews, because every findViewById there is
        // force-unwrapped and would throw on a missing view.
        setContentView(R.layout.activity_book_grade_share)
        setTransparent(true)
        initViews()
        configActivityData(this, HashMap())
    }

    /**
     * Always true, which matches setTransparent(true) in onCreate so the screen below stays
     * visible behind the card.
     */
    override fun isActivityAlwaysTranslucent(): Boolean {
        return true
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Passes each focus change to Matrix's AppMethodBeat tracing.
        AppMethodBeat.at(this, hasFocus)
    }

    companion object {
        @JvmStatic
        fun start(context: Context, bookLevelDetail: BookLevelDetail) {
            val intent = Intent()
            intent.setClass(context, BookGradeShareActivity::class.java)
            intent.putExtra("bookLevelDetail", bookLevelDetail)
            context.startActivity(intent)
            if (context is Activity) {
                context.overridePendingTransition(R.anim.z, R.anim.a0)
            }
        }
    }
}

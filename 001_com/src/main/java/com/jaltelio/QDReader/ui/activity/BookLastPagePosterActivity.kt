/*
 * Builds a book last-page poster from a ChapterUpdate passed in the launch intent, and lets the
 * user save it to the gallery or send it to a share screen. onCreate reads the extra and closes
 * the screen when it is missing. Otherwise it fills a ShareItem, populates the poster views and
 * enables share buttons by checking installed packages. A click stores a target in shareTarget and
 * requests storage permission. Once the request succeeds, or onRequestPermissionsResult fires,
 * getBitmap captures the poster view to a PNG, then either saves it or forwards its path to share,
 * reading shareTarget at that moment.
 */
package com.jaltelio.QDReader.ui.activity

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.qd.ui.component.util.BookCoverUrls
import com.qd.ui.component.widget.QDUIRoundImageView
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.ViewIds
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.component.util.MediaStoreUtils
import com.jaltelio.QDReader.component.util.PermissionUtils
import com.jaltelio.QDReader.core.config.StoragePaths2
import com.jaltelio.QDReader.core.util.NumberFormatter
import com.jaltelio.QDReader.core.util.ViewCaptureUtil
import com.jaltelio.QDReader.core.util.floatToPixels
import com.jaltelio.QDReader.framework.widget.toast.QDToast
import com.jaltelio.QDReader.repository.entity.ChapterUpdate
import com.jaltelio.QDReader.repository.entity.ShareItem
import com.jaltelio.QDReader.util.BitmapComposer
import com.jaltelio.QDReader.util.PackageChecker
import com.jaltelio.richtext.span.GradientTextSpan
import com.tencent.matrix.trace.core.AppMethodBeat
import com.ixlefen.component.imageloader.YWImageLoader
import com.yw.baseutil.dp

import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.HashMap

class BookLastPagePosterActivity : BaseActivity(), View.OnClickListener {

    /**
     * Set only from the intent extra; every later step reads it through safe calls or inside a let
     * block.
     */
    private var chapterUpdate: ChapterUpdate? = null

    /**
     * Built by initData and changed in place by share before it is sent on.
     */
    private var item: ShareItem? = null

    // -1 saves the poster to the gallery instead of sharing it
    private var shareTarget = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        AppMethodBeat.i(33533)
        super.onCreate(savedInstanceState)
        showToolbar(true)
        getIntentExtra()
        // With no extra the activity finishes before any layout is set, but configActivityData
        // below still runs.
        if (chapterUpdate == null) {
            finish()
        } else {
            setContentView(R.layout.activity_book_lastpage_poster)
            // initData must run before any click can reach share, and initView needs the layout
            // set just above because it uses findViewById.
            initData()
            initView()
            initShareImg()
            AutoTracker.track(
                AutoTrackerItem.Builder()
                    .setPn("BookLastPagePosterActivity")
                    .buildClick()
            )
        }
        configActivityData(this, HashMap<String, String?>())
        AppMethodBeat.o(33533)
    }

    override fun applySkin(): Boolean {
        return false
    }

    private fun getIntentExtra() {
        AppMethodBeat.i(33656)
        val intent = intent
        if (intent != null) {
            // The key must match the one written by launch.
            chapterUpdate = intent.getParcelableExtra("chapterUpdate") as ChapterUpdate?
        }
        AppMethodBeat.o(33656)
    }

    private fun initData() {
        AppMethodBeat.i(33584)
        val shareItem = ShareItem().apply {
            Title = chapterUpdate?.bookName
            Url = chapterUpdate?.actionUrl
            Description = chapterUpdate?.description
            ShareType = 0
            // Falls back to 0 when chapterUpdate or its bookId is null.
            BookId = chapterUpdate?.bookId?.toLong() ?: 0L
            BookName = chapterUpdate?.bookName
            ShareUserAvatar = chapterUpdate?.avatarUrl
            ShareUserName = chapterUpdate?.nickname
            SpecalWeiboText = getString(R.string.b6v, chapterUpdate?.bookName)
        }
        item = shareItem
        AppMethodBeat.o(33584)
    }

    private fun initShareImg() {
        AppMethodBeat.i(33798)
        // Each share button stays disabled when the package it targets is not installed; the save
        // entry is never disabled here.
        val isWXInstalled = PackageChecker.getInstance().isPackageInstalled(this, "com.tencent.mm")
        findViewById<View>(ViewIds.ivWeChat).apply {
            isEnabled = isWXInstalled
        }
        findViewById<View>(ViewIds.ivWeChatMoment).apply {
            isEnabled = isWXInstalled
        }

        val isQQInstalled = PackageChecker.getInstance().isPackageInstalled(this, "com.tencent.mobileqq")
        findViewById<View>(ViewIds.ivQQ).apply {
            isEnabled = isQQInstalled
        }

        val isWBInstalled = PackageChecker.getInstance().isPackageInstalled(this, "com.sina.weibo")
        findViewById<View>(ViewIds.ivWeibo).apply {
            isEnabled = isWBInstalled
        }

        AppMethodBeat.o(33798)
    }

    private fun initView() {
        AppMethodBeat.i(33641)
        setTitle(getString(R.string.b6w))
        findViewById<View>(ViewIds.llQQ).setOnClickListener(this)
        findViewById<View>(ViewIds.llWeChat).setOnClickListener(this)
        findViewById<View>(ViewIds.llSave).setOnClickListener(this)
        findViewById<View>(ViewIds.llWeChatMoment).setOnClickListener(this)
        findViewById<View>(ViewIds.llWeibo).setOnClickListener(this)

        // Every poster view is filled only inside this block, so a null chapterUpdate leaves the
        // layout at its defaults.
        chapterUpdate?.let { chapterUpdate ->
            findViewById<QDUIRoundImageView>(ViewIds.avatorIv).apply {
                YWImageLoader.loadImage(this, chapterUpdate.avatarUrl)
            }

            findViewById<TextView>(ViewIds.nameTv).apply {
                text = chapterUpdate.nickname
            }

            // Both conditions must hold. For example, rank 3 with status "1" shows the rank
            // container and hides recTv and the chapter content, while rank 0 or any other status
            // shows recTv instead.
            val isChaseBook = chapterUpdate.chaseChapterUpdateRank > 0 && chapterUpdate.bookStatus == "1"
            if (isChaseBook) {
                findViewById<LinearLayout>(ViewIds.chapterUpdateContainer).apply {
                    visibility = View.VISIBLE
                }
                findViewById<TextView>(ViewIds.recTv).apply {
                    visibility = View.GONE
                }

                // The gradient span runs from index 0 to the full length, so the whole formatted
                // rank string is coloured.
                val rankStr = SpannableString(getString(R.string.bka, chapterUpdate.chaseChapterUpdateRank)).apply {
                    val mGradientSpan = GradientTextSpan(
                        Color.parseColor("#FAD464"), Color.parseColor("#FFA633"), 0, true
                    )
                    setSpan(mGradientSpan, 0, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                }
                findViewById<TextView>(ViewIds.rankTv).apply {
                    text = rankStr
                }
            } else {
                findViewById<LinearLayout>(ViewIds.chapterUpdateContainer).apply {
                    visibility = View.GONE
                }
                findViewById<TextView>(ViewIds.recTv).apply {
                    visibility = View.VISIBLE
                }
            }

            findViewById<ImageView>(ViewIds.bookCoverView).let {
                YWImageLoader.loadRoundImage(
                    it,
                    BookCoverUrls.getCoverUrl(
                        chapterUpdate.bookId.toLong()
                    ), 4.dp
                )
            }

            findViewById<TextView>(ViewIds.bookNameTv).apply {
                text = getString(R.string.ava, chapterUpdate.bookName)
            }
            findViewById<TextView>(ViewIds.chapterNameTv).apply {
                // Status "1" shows the chapter name; any other status shows the word count
                // formatted by NumberFormatter.
                text = if (chapterUpdate.bookStatus == "1") {
                    chapterUpdate.chapterName
                } else {
                    getString(R.string.b6x, NumberFormatter.formatChinese(chapterUpdate.wordsCount))
                }
            }

            findViewById<TextView>(ViewIds.chapterContentTv).apply {
                visibility =
                    if (isChaseBook) View.GONE else View.VISIBLE
                text = chapterUpdate.description
            }
            // Builds a 64 by 64 bitmap, converted to pixels, from actionUrl, a decoded drawable
            // and a colour resource, then shows it in qrCodeIv.
            val qrCodeBitmap = BitmapComposer.loadBitmap(
                chapterUpdate.actionUrl,
                64f.floatToPixels(),
                64f.floatToPixels(),
                BitmapFactory.decodeResource(resources, R.drawable.a6i),
                resources.getColor(R.color.zm)
            )
            findViewById<ImageView>(ViewIds.qrCodeIv).setImageBitmap(qrCodeBitmap)
        }
        AppMethodBeat.o(33641)
    }

    private fun checkSDPermission() {
        AppMethodBeat.i(33720)
        // A true result starts the capture at once. Otherwise the capture waits for
        // onRequestPermissionsResult, which uses the same request code, 11002.
        if (PermissionUtils.requestStoragePermission(this, 11002)) {
            getBitmap()
        }
        AppMethodBeat.o(33720)
    }

    private fun getBitmap() {
        AppMethodBeat.i(33752)
        var tempFile: File
        try {
            // The temp file is created before the observable, so both the capture and the
            // subscriber refer to the same path.
            tempFile = File.createTempFile("capture_", ".png", File(StoragePaths2.getPicturesDir()))
        } catch (e: Exception) {
            // When createTempFile throws, the fallback is a timestamped name under the image path;
            // the bytes written are still PNG.
            tempFile = File(StoragePaths2.getImagePath() + System.currentTimeMillis() + ".jpg")
        }

        // subscribeOn places this create block on the main thread, where the view is captured.
        // observeOn then delivers onNext and onError to the consumers on an io thread.
        Observable.create { emitter: ObservableEmitter<String> ->
            AppMethodBeat.i(31902)
            val bitmap = ViewCaptureUtil.captureViewTransparent(findViewById(ViewIds.captureView))
            var fos: FileOutputStream? = null
            try {
                fos = FileOutputStream(tempFile)
                // A null capture throws here, and the catch turns that into onError, so the user
                // sees the failure toast. PNG compression is lossless, so the quality value has no
                // effect.
                bitmap!!.compress(Bitmap.CompressFormat.PNG, 100, fos)
                emitter.onNext(tempFile.absolutePath)
            } catch (e: Exception) {
                emitter.onError(e)
            } finally {
                try {
                    fos?.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
            AppMethodBeat.o(31902)
        }.observeOn(Schedulers.io())
            .subscribeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer<String> { s ->
            AppMethodBeat.i(35651)
            // shareTarget is read when the file is ready, so it reflects the most recent click.
            if (shareTarget == -1) {
                MediaStoreUtils.saveImageToGallery(s)

                QDToast.show(
                    this@BookLastPagePosterActivity,
                    R.string.or,
                    Toast.LENGTH_SHORT
                )
            } else {
                share(shareTarget, "sdcard://$s")
            }
            AppMethodBeat.o(35651)
        }, Consumer<Throwable> {
            AppMethodBeat.i(34715)
            QDToast.show(
                this@BookLastPagePosterActivity,
                R.string.ot,
                Toast.LENGTH_SHORT
            )
            AppMethodBeat.o(34715)
        })

        AppMethodBeat.o(33752)
    }

    private fun share(shareTarget: Int, imgPath: String) {
        AppMethodBeat.i(33773)
        // Does nothing when item is null. Otherwise it sets the target, marks the share as a
        // bitmap share with the one image path, and sends the item to ShareActivity.
        item?.let{
            val intent = Intent()
            it.ShareTarget = shareTarget
            it.ShareBitmap = true
            it.ImageUrls = arrayOf(imgPath)
            intent.putExtra("ShareItem", item)
            intent.setClass(this, ShareActivity::class.java)
            startActivity(intent)
        }
        AppMethodBeat.o(33773)
    }

    override fun onClick(v: View?) {
        AppMethodBeat.i(33715)
        // Target values: save -1, WeChatMoment 1, WeChat 2, QQ 3, Weibo 5. Each share or save
        // branch goes through the permission check before any capture.
        when (v?.id) {
            R.id.llWeChat -> {
                shareTarget = 2
                checkSDPermission()
            }
            R.id.llSave -> {
                shareTarget = -1
                checkSDPermission()
            }
            R.id.llWeChatMoment -> {
                shareTarget = 1
                checkSDPermission()
            }
            R.id.llQQ -> {
                shareTarget = 3
                checkSDPermission()
            }
            R.id.llWeibo -> {
                shareTarget = 5
                checkSDPermission()
            }
            R.id.ivBack -> {
                finish()
            }
        }
        // The click is tracked for every view, including ids that match no branch.
        AppClickTracker.trackViewOnClick(v)
        AppMethodBeat.o(33715)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        AppMethodBeat.i(33810)
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Any result for request code 11002 triggers the capture; grantResults are passed only to
        // super.
        if (requestCode == 11002) {
            getBitmap()
        }
        AppMethodBeat.o(33810)
    }

    companion object {
        init {
            AppMethodBeat.i(33814)
            AppMethodBeat.o(33814)
        }

        /**
         * 启动入口
         * @param context 上下文对象
         * @param chapterUpdate 包含了ChapterUpdate信息的实体类
         */
        @JvmStatic
        fun start(context: Context, chapterUpdate: ChapterUpdate?) {
            AppMethodBeat.i(33839)
            // Delegates directly to launch; both entry points build the same intent.
            launch(context, chapterUpdate)
            AppMethodBeat.o(33839)
        }

        fun launch(context: Context, chapterUpdate: ChapterUpdate?) {
            AppMethodBeat.i(35024)
            val intent = Intent()
            intent.setClass(context, BookLastPagePosterActivity::class.java)
            // A null chapterUpdate can be passed, and in that case onCreate finishes right away.
            intent.putExtra("chapterUpdate", chapterUpdate)
            context.startActivity(intent)
            AppMethodBeat.o(35024)
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        AppMethodBeat.at(this, hasFocus)
    }
}

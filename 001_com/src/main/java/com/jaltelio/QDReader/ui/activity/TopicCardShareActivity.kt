/*
 * Shows a topic card (cover image, user avatar, name, collect count and a QR code) and lets the
 * user share it or save it as an image. start() packs the card data into Intent extras. The lazy
 * fields read those extras, and setupWidget fills the views from them during onCreate. A click
 * captures the shareLayout view as a bitmap and passes it to saveBitmap, which writes a PNG off
 * the Observable chain. When the write finishes, the path goes either to the gallery (target -1)
 * or to share(), which opens ShareActivity.
 */
package com.jaltelio.QDReader.ui.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatImageView

import com.qd.ui.component.widget.QDUIRoundFloatingButton
import com.qd.ui.component.widget.QDUIRoundImageView
import com.qd.ui.component.widget.QDUITopBar
import com.qd.ui.component.widget.roundwidget.QDUIRoundFrameLayout
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.component.rx.netToMain
import com.jaltelio.QDReader.component.util.MediaStoreUtils
import com.jaltelio.QDReader.component.util.PermissionUtils
import com.jaltelio.QDReader.core.config.StoragePaths2
import com.jaltelio.QDReader.core.util.NumberFormatter
import com.jaltelio.QDReader.core.util.PixelUtil
import com.jaltelio.QDReader.core.util.ViewCaptureUtil
import com.jaltelio.QDReader.framework.widget.toast.QDToast
import com.jaltelio.QDReader.repository.entity.ShareItem
import com.jaltelio.QDReader.share.ShareUrlBuilder
import com.jaltelio.QDReader.util.BitmapComposer
import com.jaltelio.QDReader.util.PackageChecker
import com.tencent.matrix.trace.core.AppMethodBeat
import com.ixlefen.component.imageloader.YWImageLoader

import io.reactivex.Observable

import java.io.File
import java.io.FileOutputStream
import java.io.IOException

import java.util.HashMap

/**
 * The activity is its own click listener, and onClick picks the share target by view id.
 */
class TopicCardShareActivity : BaseActivity(), View.OnClickListener {
    companion object {

        private const val EXTRA_IMAGE_URL = "EXTRA_IMAGE_URL"
        private const val EXTRA_USER_NAME = "EXTRA_USER_NAME"
        private const val EXTRA_USER_ICON = "EXTRA_USER_ICON"
        private const val EXTRA_COLLECT_NUM = "EXTRA_COLLECT_NUM"
        private const val EXTRA_SHARE_QR_CODE_URL = "EXTRA_SHARE_QR_CODE_URL"

        /**
         * @param imageUrl       卡片图片的网址
         * @param shareQRCodeUrl 二维码中生成的网址
         * @param userName       用户名称
         * @param userIcon       用户头像网址
         * @param collectNum     收藏数
         */
        @JvmStatic
        fun start(activity: Context, imageUrl: String, shareQRCodeUrl: String, userName: String, userIcon: String, collectNum: Long) {
            val intent = Intent(activity, TopicCardShareActivity::class.java)
            intent.putExtra(EXTRA_IMAGE_URL, imageUrl)
            intent.putExtra(EXTRA_USER_NAME, userName)
            intent.putExtra(EXTRA_USER_ICON, userIcon)
            // collectNum is stored as a Long extra, which mCollectNum reads back with a default of
            // 0.
            intent.putExtra(EXTRA_COLLECT_NUM, collectNum)
            intent.putExtra(EXTRA_SHARE_QR_CODE_URL, shareQRCodeUrl)
            activity.startActivity(intent)
        }
    }

    /**
     * Each extra is read on first access, which happens in setupWidget after onCreate, so the
     * intent is set by then; a missing string extra yields null.
     */
    private val mImageUrl: String? by lazy {
        intent.getStringExtra(EXTRA_IMAGE_URL)
    }
    private val mUserName: String? by lazy {
        intent.getStringExtra(EXTRA_USER_NAME)
    }
    private val mUserIcon: String? by lazy {
        intent.getStringExtra(EXTRA_USER_ICON)
    }
    private val mCollectNum: Long by lazy {
        intent.getLongExtra(EXTRA_COLLECT_NUM, 0L)
    }
    private val mShareQRCodeUrl: String? by lazy {
        intent.getStringExtra(EXTRA_SHARE_QR_CODE_URL)
    }


    /**
     * The Disposable returned by subscribe is not kept, which this lint suppression covers.
     */
    @SuppressLint("CheckResult")
    private fun saveBitmap(shareTarget: Int, shareBitmap: Bitmap) {
        // shareTarget 为 -1 表示保存图片到本地
        val file = if (shareTarget == -1) {
            // For a save (-1), the file goes to the pictures dir named by the current millis when
            // needsFingerprintPermission is true, for example 1700000000000.png; otherwise a
            // "capture_….png" temp file is created in the image path, as for every share target.
            if (PermissionUtils.needsFingerprintPermission(this)) {
                File("${StoragePaths2.getPicturesDir()}${System.currentTimeMillis()}.png")
            } else {
                File.createTempFile("capture_", ".png", File(StoragePaths2.getImagePath()))
            }
        } else {
            File.createTempFile("capture_", ".png", File(StoragePaths2.getImagePath()))
        }
        // The Observable emits one absolute path on success and does not call onComplete; any
        // exception from opening or compressing goes to onError, whose handler only prints it.
        Observable.create<String> {
            var fos: FileOutputStream? = null
            try {
                fos = FileOutputStream(file)
                // PNG is lossless, so the quality value of 100 does not change the output.
                shareBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)
                it.onNext(file.absolutePath)
            } catch (e: Exception) {
                it.onError(e)
            } finally {
                // Closing in finally releases the stream even when compress throws; a failed close
                // is only printed.
                try {
                    fos?.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        }.netToMain()
            .subscribe({
                if (shareTarget == -1) {
                    // The gallery copy and toast happen only when requestStoragePermission
                    // (request code 11002) returns true; otherwise the written file is left as is.
                    if (PermissionUtils.requestStoragePermission(this, 11002)) {
                        MediaStoreUtils.saveImageToGallery(it)
                        QDToast.show(this, R.string.or, Toast.LENGTH_SHORT)
                    }
                } else {
                    share(shareTarget, "sdcard://$it")
                }
            }, { e ->
                e.printStackTrace()
            })
    }

    private fun setupWidget() {
        val qdUITopBar = findViewById<QDUITopBar>(R.id.topBar)
        qdUITopBar?.apply {
            addLeftBackImageButton().setOnClickListener {
                finish()
            }
            setTitle(getString(R.string.c7g))
        }

        // Each share layout and its button are enabled only when the matching package is
        // installed; a disabled view does not deliver clicks, so onClick is not reached for it.
        val isWxInstall = PackageChecker.getInstance().isPackageInstalled(this, "com.tencent.mm")
        val isQQInstall = PackageChecker.getInstance().isPackageInstalled(this, "com.tencent.mobileqq")

        findViewById<LinearLayout>(R.id.shareQQLayout).isEnabled = isQQInstall
        findViewById<QDUIRoundFloatingButton>(R.id.qqButton).isEnabled = isQQInstall
        findViewById<LinearLayout>(R.id.shareWechat).isEnabled = isWxInstall
        findViewById<QDUIRoundFloatingButton>(R.id.wechatButton).isEnabled = isWxInstall
        findViewById<QDUIRoundFloatingButton>(R.id.wechatMomentButton).isEnabled = isWxInstall
        findViewById<LinearLayout>(R.id.shareWechatMoment).isEnabled = isWxInstall


        // The QR bitmap is built from the share URL at 60 dp converted to pixels, with a drawable
        // and a color resource passed in; it is set only when non-null, otherwise ivQrCode keeps
        // its layout content.
        BitmapComposer.loadBitmap(ShareUrlBuilder.buildShareUrl(mShareQRCodeUrl, "", -1), PixelUtil.floatToPixels(60.0f), PixelUtil.floatToPixels(60.0f), BitmapFactory.decodeResource(resources, R.drawable.a6i), resources.getColor(R.color.zm))
            .also {
                if (it != null) {
                    findViewById<AppCompatImageView>(R.id.ivQrCode).setImageBitmap(it)
                }
            }
        YWImageLoader.loadImage(findViewById<QDUIRoundImageView>(R.id.ivCardCover), mImageUrl)
        YWImageLoader.loadImage(findViewById<QDUIRoundImageView>(R.id.ivUserIcon), mUserIcon)
        findViewById<TextView>(R.id.tvUserName).text = mUserName
        // The collect count is formatted by NumberFormatter.formatChinese and then inserted into
        // the string resource's format.
        findViewById<TextView>(R.id.tvTitle).text = String.format(getString(R.string.aoj), NumberFormatter.formatChinese(mCollectNum))

        findViewById<LinearLayout>(R.id.shareWechat).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.shareWechatMoment).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.shareQQLayout).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.saveImageLayout).setOnClickListener(this)
    }


    /**
     * A ShareItem carrying the target, ShareBitmap = true and a single image URL is passed to
     * ShareActivity under the "ShareItem" key.
     */
    private fun share(shareTarget: Int, imageUrl: String) {
        val intent = Intent()
        with(intent) {
            val shareItem = ShareItem().apply {
                ShareTarget = shareTarget
                ShareBitmap = true
                ImageUrls = arrayOf(imageUrl)
            }
            putExtra("ShareItem", shareItem)
        }
        intent.setClass(this, ShareActivity::class.java)
        startActivity(intent)
    }

    override fun onClick(v: View) {
        when (v.id) {
            // shareLayout is captured at click time, so the bitmap holds whatever images have
            // loaded so far; the targets are 2, 1, 3 and -1 for the four buttons.
            R.id.shareWechat -> saveBitmap(2, ViewCaptureUtil.captureViewTransparent(findViewById<QDUIRoundFrameLayout>(R.id.shareLayout)))
            R.id.shareWechatMoment -> saveBitmap(1, ViewCaptureUtil.captureViewTransparent(findViewById<QDUIRoundFrameLayout>(R.id.shareLayout)))
            R.id.shareQQLayout -> saveBitmap(3, ViewCaptureUtil.captureViewTransparent(findViewById<QDUIRoundFrameLayout>(R.id.shareLayout)))
            R.id.saveImageLayout -> saveBitmap(-1, ViewCaptureUtil.captureViewTransparent(findViewById<QDUIRoundFrameLayout>(R.id.shareLayout)))
            else -> {
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before setupWidget, because every findViewById there depends on
        // it.
        setContentView(R.layout.activity_topic_card_share)
        setTransparent(true)
        setupWidget()
        configActivityData(this, HashMap<String, String>())
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Focus changes are forwarded to AppMethodBeat.at along with this activity.
        AppMethodBeat.at(this, hasFocus)
    }
}

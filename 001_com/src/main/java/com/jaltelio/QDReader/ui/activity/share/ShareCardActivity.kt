/*
 * Shows a share card for an audio or comic item. It reads type and id from the launching Intent,
 * fetches share info over the network, builds a QR bitmap and fills the card, then captures the
 * card view to an image file for saving or for handing to ShareActivity. onCreate inflates the
 * layout, starts the request through init and styles the share icons. Each fetch stores the
 * ShareItem in item and the QR bitmap in qrcodeBmp before calling initView, which needs both, and
 * the cover load then recolours the background and labels from a Palette. A click on a share row
 * runs getBitmap, which writes the capture and then saves it or calls share; failures go through
 * showError, whose retry button reruns init.
 */
package com.jaltelio.QDReader.ui.activity.share

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.palette.graphics.Palette
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.qd.ui.component.util.BookCoverUrls
import com.qd.ui.component.util.DrawableTintHelper
import com.qd.ui.component.util.ColorHelper
import com.qd.ui.component.util.getThemeColor
import com.qd.ui.component.widget.QDUIButton
import com.qd.ui.component.widget.QDUIRoundImageView
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.component.retrofit.QDBaseObserver
import com.jaltelio.QDReader.component.retrofit.RetrofitManager
import com.jaltelio.QDReader.component.util.ColorUtil
import com.jaltelio.QDReader.component.util.MediaStoreUtils
import com.jaltelio.QDReader.component.util.PermissionUtils
import com.jaltelio.QDReader.core.config.StoragePaths2
import com.jaltelio.QDReader.core.util.DensityUtil
import com.jaltelio.QDReader.core.util.ViewCaptureUtil
import com.jaltelio.QDReader.core.util.floatToPixels
import com.jaltelio.QDReader.core.util.getStringById
import com.jaltelio.QDReader.framework.widget.toast.QDToast
import com.jaltelio.QDReader.repository.entity.ShareItem
import com.jaltelio.QDReader.share.ShareUrlBuilder
import com.jaltelio.QDReader.ui.activity.BaseActivity
import com.jaltelio.QDReader.ui.activity.ShareActivity
import com.jaltelio.QDReader.util.BitmapComposer
import com.jaltelio.QDReader.util.PackageChecker
import com.tencent.matrix.trace.core.AppMethodBeat
import com.ixlefen.component.imageloader.YWImageLoader
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import org.json.JSONObject

class ShareCardActivity : BaseActivity(), View.OnClickListener {

    /**
     * Read from the Intent on first use; an absent extra gives 0, which makes init finish the
     * activity.
     */
    private val type by lazy {
        intent.getIntExtra("type", 0)
    }

    /**
     * Parsed with toLong wherever it is used; launch always supplies it as a non-null String.
     */
    private val id by lazy {
        intent.getStringExtra("id")
    }

    /**
     * Set only by a successful fetch and null until then, so initView and share read it through
     * safe calls; share later overwrites its target and image fields.
     */
    private var item: ShareItem? = null
    /**
     * Assigned inside the fetch's map step, which runs before onHandleSuccess for the same
     * response, so it is already set when initView reads it; initView shows it only when non-null.
     */
    private var qrcodeBmp: Bitmap? = null
    /**
     * Becomes true only when the comic response supplies its own SharedImgUrl; the cover callback
     * then fits the cover view to that image's proportions.
     */
    private var hasHeadImg: Boolean = false

    companion object{
        @JvmStatic
        fun start(context: Context, id: String, type: Int) {
            AppMethodBeat.i(33405)
            launch(context, id, type)
            AppMethodBeat.o(33405)
        }

        @JvmStatic
        fun launch(context: Context, id: String, type: Int) {
            AppMethodBeat.i(32873)
            val intent = Intent()
            intent.setClass(context, ShareCardActivity::class.java)
            intent.putExtra("type", type)
            intent.putExtra("id", id)
            // An Activity context gets startActivityForResult with request 1022 and the custom
            // enter/exit animation; any other context can only use startActivity, with no result
            // and no transition.
            if (context is Activity) {
                context.startActivityForResult(intent, 1022)
                context.overridePendingTransition(R.anim.z,R.anim.a0)
            } else {
                context.startActivity(intent)
            }
            AppMethodBeat.o(32873)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        AppMethodBeat.i(33016)
        super.onCreate(savedInstanceState)
        // The layout must be inflated before init and initShareImg, since both look up views. init
        // only starts the request, so initShareImg runs before any response arrives, and it still
        // runs after init has called finish for an unknown type.
        setContentView(R.layout.activity_share_card)
        init()
        initShareImg()
        configActivityData(this, hashMapOf())
        AppMethodBeat.o(33016)
    }

    private fun getComicShare() {
        AppMethodBeat.i(33045)
        RetrofitManager.getShareApi().getComicShareInfo(id.toLong())
            .compose(bindToLifecycle())
            .map {
                AppMethodBeat.i(32865)
                // An absent SharedQRUrl becomes an empty string, which is still combined with the
                // id and type by buildShareUrl; the code is sized 64 by 64 through floatToPixels.
                val url = it.data.optString("SharedQRUrl", "")
                qrcodeBmp = BitmapComposer.loadBitmap(ShareUrlBuilder.buildShareUrl(url, id + "", type),
                    floatToPixels(64f),
                    floatToPixels(64f),
                    BitmapFactory.decodeResource(resources, R.drawable.a6i),
                    resources.getColor(R.color.zm))
                AppMethodBeat.o(32865)
                it
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : QDBaseObserver<JSONObject>(){
                override fun onError(t: Throwable) {
                    AppMethodBeat.i(32988)
                    super.onError(t)
                    // Any error both toasts its message and swaps in the error view with its retry
                    // button.
                    QDToast.show(this@ShareCardActivity, t.message, false)
                    showError(true)
                    AppMethodBeat.o(32988)
                }

                override fun onHandleSuccess(data: JSONObject?) {
                    AppMethodBeat.i(32972)
                    // A null payload is treated like an error; AppMethodBeat.o is called before
                    // returning so the i/o pair stays matched on this path too.
                    if (data == null){
                        showError(true)
                        AppMethodBeat.o(32972)
                        return
                    }
                    showError(false)
                    val desc = data.optString("SharedTitle")
                    var imgUrl = data.optString("SharedImgUrl", "")
                    // With no SharedImgUrl the cover URL is derived from the comic id and
                    // hasHeadImg is left as it was; otherwise the supplied image is marked as a
                    // header image.
                    if (TextUtils.isEmpty(imgUrl)){
                        imgUrl = BookCoverUrls.getBookCoverUrl(id.toLong())
                    } else {
                        hasHeadImg = true
                    }
                    val url = data.optString("SharedUrl", "")
                    // ShareType 25 is what initView and the cover callback test to tell this comic
                    // card from the audio one.
                    item = ShareItem().apply {
                        Url = url
                        Title = desc
                        Description = data.optString("SharedDes")
                        ImageUrls = arrayOf(imgUrl)
                        ShareType = 25
                        BookId = id.toLong()
                        BookName = data.optString("ComicName", "")
                        AuthorName = data.optString("AuthorName", "")
                        SubCategoryName = data.optString("SubCategoryName", "")
                        ShareUserAvatar = data.optString("UserIco", "")
                        ShareUserName = data.optString("UserNickName", "")
                    }
                    // initView is called only after item is assigned, since it reads every card
                    // field from it.
                    initView()
                    AppMethodBeat.o(32972)
                }
            })
        AppMethodBeat.o(33045)
    }

    private fun getAudioShare() {
        AppMethodBeat.i(33029)
        RetrofitManager.getShareApi().getAudioShareInfo(id.toLong())
                .compose(bindToLifecycle())
                .map {
                    AppMethodBeat.i(32931)
                    // The audio response names this field ShareQRUrl, unlike the comic response's
                    // SharedQRUrl; it is read with an empty default in the same way.
                    val url = it.data.optString("ShareQRUrl", "")
                    qrcodeBmp = BitmapComposer.loadBitmap(ShareUrlBuilder.buildShareUrl(url,id + "",type),
                            floatToPixels(64f),
                            floatToPixels(64f),
                            BitmapFactory.decodeResource(resources, R.drawable.a6i),
                            resources.getColor(R.color.zm))
                    AppMethodBeat.o(32931)
                    it
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : QDBaseObserver<JSONObject>(){
                    override fun onError(t: Throwable) {
                        AppMethodBeat.i(33038)
                        super.onError(t)
                        QDToast.show(this@ShareCardActivity, t.message, false)
                        showError(true)
                        AppMethodBeat.o(33038)
                    }

                    override fun onHandleSuccess(data: JSONObject?) {
                        AppMethodBeat.i(33026)
                        if (data == null) {
                            showError(true)
                            AppMethodBeat.o(33026)
                            return
                        }
                        showError(false)
                        // Title and description come from different keys than in the comic
                        // response. The cover is always the small cover URL derived from the id,
                        // so this path never sets hasHeadImg.
                        val desc = data.optString("ShareDescription")
                        val desc1 = data.optString("ShareTitle")
                        val imgUrl = BookCoverUrls.getSmallCoverUrl(id.toLong())
                        val url = data.optString("SharedUrl", "")
                        item = ShareItem().apply {
                            Url = url
                            Title = desc1
                            Description = desc
                            ImageUrls = arrayOf(imgUrl)
                            // ShareType 24 makes initView show the description and makes the cover
                            // callback show the audio tag and use a fixed square size.
                            ShareType = 24
                            BookId = id.toLong()
                            BookName = data.optString("AudioName", "")
                            AuthorName = data.optString("AnchorName", "")
                            SubCategoryName = data.optString("SubCategoryName", "")
                            ShareUserAvatar = data.optString("ShareUserAvatar", "")
                            ShareUserName = data.optString("ShareNickName", "")
                        }
                        initView()
                        AppMethodBeat.o(33026)
                    }
                })
        AppMethodBeat.o(33029)
    }

    // 24: audio, 25: comic
    private fun init() {
        AppMethodBeat.i(33022)
        // Any type other than the two handled closes the screen without a request; retry from
        // showError calls this again with the same lazily read type and id.
        if (type == 24) {
            getAudioShare()
        } else if (type == 25){
            getComicShare()
        } else finish()
        AppMethodBeat.o(33022)
    }


    /**
     * 设置分享图标
     */
    private fun initShareImg(){
        AppMethodBeat.i(33313)
        // Each of the three app rows gets one of two drawables and a coloured circle depending on
        // whether its package is installed; the ivSave circle always gets the installed colour.
        val isInstallWx = PackageChecker.getInstance().isPackageInstalled(this, "com.tencent.mm")
        if (isInstallWx) {
            findViewById<ImageView>(R.id.ivWeChat).setImageResource(R.drawable.al1)
        } else {
            findViewById<ImageView>(R.id.ivWeChat).setImageResource(R.drawable.al2)
        }
        findViewById<ImageView>(R.id.ivWeChat).background = getBackgroundShape(isInstallWx)
        if (isInstallWx) {
            findViewById<ImageView>(R.id.ivWeChatMoment).setImageResource(R.drawable.al3)
        } else {
            findViewById<ImageView>(R.id.ivWeChatMoment).setImageResource(R.drawable.al4)
        }
        findViewById<ImageView>(R.id.ivWeChatMoment).background = getBackgroundShape(isInstallWx)

        val isInstallQQ: Boolean = PackageChecker.getInstance().isPackageInstalled(this, "com.tencent.mobileqq")
        if (isInstallQQ) {
            findViewById<ImageView>(R.id.ivQQ).setImageResource(R.drawable.aky)
        } else {
            findViewById<ImageView>(R.id.ivQQ).setImageResource(R.drawable.akz)
        }
        findViewById<ImageView>(R.id.ivQQ).background = getBackgroundShape(isInstallQQ)
        findViewById<ImageView>(R.id.ivSave).background = getBackgroundShape(true)
        AppMethodBeat.o(33313)
    }

    /**
     * Returns a new 48dp oval on each call, so no two views share one drawable; its colour is aj
     * when installed and cj otherwise.
     */
    private fun getBackgroundShape(isInstall: Boolean): GradientDrawable {
        AppMethodBeat.i(33274)
        var shape = GradientDrawable()
        shape.shape = GradientDrawable.OVAL
        shape.setSize(DensityUtil.dpToPx(48F), DensityUtil.dpToPx(48F))
        shape.setColor(ContextCompat.getColor(this, if (isInstall) R.color.aj else R.color.cj))
        AppMethodBeat.o(33274)
        return shape
    }

    private fun initView() {
        AppMethodBeat.i(33205)
        // Listeners are attached only here, after data arrives, so the share rows do nothing
        // before a successful fetch; a later successful retry sets them again, replacing the
        // earlier ones.
        findViewById<LinearLayout>(R.id.llQQ).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.llWeChat).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.llSave).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.llWeChatMoment).setOnClickListener(this)
        findViewById<ImageView>(R.id.ivBack).setOnClickListener(this)
        findViewById<TextView>(R.id.tvTitle).text = item?.BookName
        findViewById<TextView>(R.id.tvAuthor).text = "${item?.AuthorName} \u00b7${item?.SubCategoryName}"
        item?.let {
            // Comic cards hide the message line, while audio cards show the description there.
            if (it.ShareType == 25){
                findViewById<TextView>(R.id.tvMessage).visibility = View.GONE
            } else {
                findViewById<TextView>(R.id.tvMessage).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvMessage).text = it.Description
            }
        }

        findViewById<TextView>(R.id.tvRecommend).text = "${item?.ShareUserName}${getStringById(R.string.cq3)}"
        // A missing avatar URL becomes an empty string, and alv is given as both placeholder and
        // error drawable.
        YWImageLoader.loadCircleCrop(findViewById<QDUIRoundImageView>(R.id.ivHead), item?.ShareUserAvatar
                ?: "", R.drawable.alv, R.drawable.alv)

        qrcodeBmp?.let{
            findViewById<ImageView>(R.id.ivQrCode).setImageBitmap(it)
        }

        val options = RequestOptions().fitCenter().error(R.drawable.a8e).placeholder(R.drawable.a8e)
        // Loads the first image URL as a bitmap with fitCenter, using a8e as both placeholder and
        // error; the callback sizes the cover view, sets the bitmap and then derives colours from
        // it.
        Glide.with(this).asBitmap().load(item?.ImageUrls?.get(0)).apply(options).into(object : SimpleTarget<Bitmap>(){
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                AppMethodBeat.i(33031)
                // Only comic covers with their own header image are resized, and only when they
                // are wider in proportion than the view. For example, a 400x200 bitmap (ratio 2.0)
                // in a 300x300 view (ratio 1.0) sets the height to 300 / 400 * 200 = 150 and keeps
                // the width. If the view height is still 0, viewRatio is infinite or NaN, the
                // comparison is false and nothing is resized.
                if(item != null && item?.ShareType == 25 && hasHeadImg){
                    val bitmapWidth = resource.width
                    val bitmapHeight = resource.height
                    val viewWidth = findViewById<ImageView>(R.id.ivCover).width
                    val viewHeight = findViewById<ImageView>(R.id.ivCover).height

                    val bitmapRatio = 1.0 * bitmapWidth / bitmapHeight
                    val viewRatio = 1.0 * viewWidth / viewHeight
                    if(bitmapRatio > viewRatio){
                        findViewById<ImageView>(R.id.ivCover).layoutParams.height = (viewWidth * 1.0 / bitmapWidth * bitmapHeight).toInt()
                    }
                } else if(item?.ShareType == 24){
                    findViewById<ImageView>(R.id.ivAudioTag).visibility = View.VISIBLE
                    // Audio covers are forced to a square of the hf dimension and marked with the
                    // audio tag.
                    findViewById<ImageView>(R.id.ivCover).layoutParams.height = resources.getDimensionPixelOffset(R.dimen.hf)
                    findViewById<ImageView>(R.id.ivCover).layoutParams.width = resources.getDimensionPixelOffset(R.dimen.hf)
                }
                findViewById<ImageView>(R.id.ivCover).setImageBitmap(resource)
                // Palette generates asynchronously and calls back later. The light muted swatch
                // falls back to colour aj, is raised to a minimum saturation, and fills both
                // rootView and captureView, so the captured image carries the same background.
                Palette.from(resource).generate(object : Palette.PaletteAsyncListener{
                    override fun onGenerated(palette: Palette?) {
                        AppMethodBeat.i(32969)
                        palette?.let {
                            val lightMutedColor = ColorHelper.ensureMinSaturation(it.getLightMutedColor(ContextCompat.getColor(this@ShareCardActivity, R.color.aj)))
                            findViewById<FrameLayout>(R.id.rootView).setBackgroundColor(lightMutedColor)
                            findViewById<FrameLayout>(R.id.captureView).setBackgroundColor(lightMutedColor)
                            // The darkness of that background decides which of two theme colours
                            // initTextView gives the labels and the back arrow.
                            initTextView(ColorUtil.isDarkColor(lightMutedColor))
                        }
                        AppMethodBeat.o(32969)
                    }

                })
                AppMethodBeat.o(33031)
            }
        })
        AppMethodBeat.o(33205)
    }

    private fun getBitmap(target: Int, file: File) {
        AppMethodBeat.i(33231)
        // The capture is written to the file inside the Observable body, which emits the absolute
        // path on success or the exception on failure; the stream is closed in finally either way,
        // and a failure to close is only printed.
        Observable.create<String> { emitter ->
            AppMethodBeat.i(33004)
            val bmp = ViewCaptureUtil.captureViewTransparent(findViewById<FrameLayout>(R.id.captureView))
            var fos: FileOutputStream? = null
            try {
                fos = FileOutputStream(file)
                // If the capture returns null, !! throws inside the try and the failure reaches
                // the error toast; PNG ignores the quality argument.
                bmp!!.compress(Bitmap.CompressFormat.PNG, 100, fos)
                emitter.onNext(file.absolutePath)
            } catch (e: Exception) {
                emitter.onError(e)
            } finally {
                try {
                    fos?.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
            AppMethodBeat.o(33004)
        }.observeOn(Schedulers.io())
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    AppMethodBeat.i(32997)
                    if (target == -1) {
                        MediaStoreUtils.saveImageToGallery(it)

                        QDToast.show(this, R.string.or, 0)
                    } else {
                        share(target, "sdcard://${it}")
                    }
                    AppMethodBeat.o(32997)
                }, Consumer{
                    AppMethodBeat.i(33011)
                    QDToast.show(this, R.string.ot, 0)
                    AppMethodBeat.o(33011)
                })
        AppMethodBeat.o(33231)
    }

    /**
     * Mutates the fetched item in place: the target and ShareBitmap are set, and ImageUrls is
     * replaced by the single capture path, so the cover URL it held is gone from then on.
     * ShareActivity receives the item as the ShareItem extra, and nothing happens while item is
     * null.
     */
    private fun share(target: Int, draw: String?) {
        AppMethodBeat.i(33265)
        item?.let {
            val intent = Intent()
            it.ShareTarget = target
            it.ShareBitmap = true
            it.ImageUrls = arrayOf(draw)
            intent.putExtra("ShareItem", item)
            intent.setClass(this, ShareActivity::class.java)
            startActivity(intent)
        }
        AppMethodBeat.o(33265)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        AppMethodBeat.at(this, hasFocus)
    }

    private fun showError(isShow: Boolean) {
        AppMethodBeat.i(33069)
        // The error view and the content views swap visibility; INVISIBLE rather than GONE keeps
        // their space in the layout.
        findViewById<LinearLayout>(R.id.errorView).visibility = if (isShow) View.VISIBLE else View.INVISIBLE
        findViewById<FrameLayout>(R.id.captureView).visibility = if (isShow) View.INVISIBLE else View.VISIBLE
        findViewById<LinearLayout>(R.id.contentShare).visibility = if (isShow) View.INVISIBLE else View.VISIBLE
        // The back arrow is tinted with e0 here; a later Palette result may retint it through
        // initTextView.
        DrawableTintHelper.applyTintedDrawable(this,findViewById<ImageView>(R.id.ivBack), ContextCompat.getDrawable(this, R.drawable.vector_zuojiantou), getThemeColor(R.color.e0))
        // A fresh retry listener is set on every call, replacing the last one; retry reruns init,
        // which fetches again for the same type and id.
        findViewById<QDUIButton>(R.id.btnRetry).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                AppMethodBeat.i(33017)
                init()
                AppClickTracker.trackView(v)
                AppMethodBeat.o(33017)
            }

        })
        AppMethodBeat.o(33069)
    }

    fun initTextView(isDarkText: Boolean) {
        AppMethodBeat.i(33223)
        // isDarkText true picks aj and false picks e0; the same colour goes to every label and to
        // the back arrow.
        val color = getThemeColor(if (isDarkText) R.color.aj else R.color.e0)
        findViewById<TextView>(R.id.tvSave).setTextColor(color)
        findViewById<TextView>(R.id.tvWeChat).setTextColor(color)
        findViewById<TextView>(R.id.tvMoment).setTextColor(color)
        findViewById<TextView>(R.id.tvQQ).setTextColor(color)
        findViewById<TextView>(R.id.tvPageName).setTextColor(color)
        DrawableTintHelper.applyTintedDrawable(this,findViewById<ImageView>(R.id.ivBack), ContextCompat.getDrawable(this, R.drawable.vector_zuojiantou), color)
        AppMethodBeat.o(33223)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        AppMethodBeat.i(33246)
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // 11002 matches the request made from the llSave click. When storage permission is then
        // held, the image is saved to a time-stamped path under getImagePath instead of the file
        // chosen in onClick.
        if (requestCode == 11002) {
            if (PermissionUtils.hasStoragePermission(this)) {
            val configFile = File(StoragePaths2.getImagePath() + System.currentTimeMillis() + ".jpg")
                getBitmap(-1, configFile)
            }
        }
        AppMethodBeat.o(33246)
    }

    override fun onClick(v: View?) {
        AppMethodBeat.i(33116)
        // The destination is chosen only when a capture branch uses it. With DCIM saving,
        // createTempFile makes a uniquely named file in the app's DCIM folder; otherwise, or when
        // that fails, a time-stamped path under the image path is used.
        val file by lazy {
            if (PermissionUtils.hasStoragePermission(this)) {
                try {
                    File.createTempFile("capture_", ".png", File(StoragePaths2.getPicturesDir()))
                } catch (e: IOException) {
                    File(StoragePaths2.getImagePath() + System.currentTimeMillis() + ".jpg")
                }
            } else {
                File(StoragePaths2.getImagePath() + System.currentTimeMillis() + ".jpg")
            }
        }
        // The three share rows map to targets 3, 2 and 1, which getBitmap passes on to share; the
        // save row uses -1.
        when (v?.id) {
            R.id.llQQ -> {
                getBitmap(3, file)
            }
            R.id.llWeChat -> {
                getBitmap(2, file)
            }
            R.id.llWeChatMoment -> {
                getBitmap(1, file)
            }
            R.id.llSave -> {
                // Saving goes ahead at once only when requestStoragePermission returns true;
                // otherwise it resumes from onRequestPermissionsResult under the same 11002 code.
                if (PermissionUtils.requestStoragePermission(this, 11002)) {
                    getBitmap(-1, file)
                }
            }
            R.id.ivBack -> {
                finish()
            }
        }
        // Every click is reported to the click tracker after it is handled, including back and any
        // id that matches no branch.
        AppClickTracker.trackView(v)
        AppMethodBeat.o(33116)
    }

}

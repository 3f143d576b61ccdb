package com.jaltelio.QDReader.ui.activity.sticker

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.qd.ui.component.widget.QDUIButton
import com.ixlefen.component.imageloader.YWImageLoader
import com.ixlefen.component.imageloader.strategy.ImageLoadListener
import com.ixlefen.midpage.util.DensityUtils
import com.ixlefen.ywimagesticker.StickerPanel
import com.ixlefen.ywimagesticker.buildStickerPath
import com.ixlefen.ywimagesticker.createTextBitmap
import com.ixlefen.ywimagesticker.saveViewImages
import com.ixlefen.ywimagesticker.stickerviews.StickerItem
import com.ixlefen.ywimagesticker.stickerviews.StickerLayout
import com.ixlefen.ywimagesticker.stickerviews.StickerManager
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.bus.TimedParam
import com.jaltelio.QDReader.bus.BaseParam
import com.jaltelio.QDReader.component.api.UploadImageApi
import com.jaltelio.QDReader.component.retrofit.RetrofitManager
import com.jaltelio.QDReader.component.retrofit.RxTransformers
import com.jaltelio.QDReader.component.rx.netToMain
import com.jaltelio.QDReader.core.bus.BusHolder
import com.jaltelio.QDReader.framework.widget.toast.QDToast
import com.jaltelio.QDReader.repository.entity.StickerAssertItemBean
import com.jaltelio.QDReader.ui.activity.BaseActivity
import com.tencent.matrix.trace.core.AppMethodBeat
import java.io.File

/**
 * Makes a custom meme: stickers from the panel and text (YWTextStickerEditActivity) are placed on
 * a coloured square, which is saved, uploaded and registered with manageMeme. Event 207 then tells
 * the screen that opened the editor (from 1: comment publishing, 2: the sticker manager) to
 * reload its memes.
 */
class YWImageStickerEditActivity : BaseActivity(), View.OnClickListener {

    private val mBookId: Long by lazy {
        intent.getLongExtra(EXTRA_BOOK_ID, 0L)
    }
    private val mFrom: Int by lazy {
        intent.getIntExtra(EXTRA_FROM, 1)
    }

    /**
     * A color resource id of the palette, drawn behind the stickers and saved with them.
     */
    private var mBgColor: Int = colorPalette[0]

    /**
     * The text sticker being edited again, or null when the text editor adds a new one.
     */
    private var mEditingSticker: StickerItem? = null
    private var mSubmitting = false

    private val stickerLayout: StickerLayout by lazy { findViewById<StickerLayout>(R.id.stickerLayout) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_image_sticker_edit)
        // StickerManager holds the stickers for the whole process: a new meme starts empty.
        stickerLayout.removeAllSticker()
        setupWidgets()
        loadStickers()
        configActivityData(this, HashMap())
    }

    private fun setupWidgets() {
        findViewById<ImageView>(R.id.back).setOnClickListener(this)
        findViewById<QDUIButton>(R.id.submit).setOnClickListener(this)
        findViewById<TextView>(R.id.addText).setOnClickListener(this)
        enableSubmitBtn(false)

        stickerLayout.changeDrawBg(mBgColor)
        stickerLayout.moveAction = {
            findViewById<View>(R.id.delArea).visibility = View.VISIBLE
        }
        stickerLayout.upAction = {
            findViewById<View>(R.id.delArea).visibility = View.GONE
        }
        stickerLayout.delAction = { shouldDel ->
            findViewById<View>(R.id.delArea).isSelected = shouldDel
        }
        stickerLayout.afterDel = {
            enableSubmitBtn(StickerManager.getStickerList().isNotEmpty())
        }
        stickerLayout.editTextAction = { sticker ->
            mEditingSticker = sticker
            openTextEditor(sticker.label)
        }

        val colorLayout = findViewById<LinearLayout>(R.id.colorLayout)
        val size = DensityUtils.dpToPx(24)
        val margin = DensityUtils.dpToPx(6)
        colorPalette.forEach { color ->
            val item = View(this)
            item.setBackgroundResource(color)
            item.setOnClickListener {
                mBgColor = color
                stickerLayout.changeDrawBg(color)
                AppClickTracker.trackView(it)
            }
            colorLayout.addView(item, LinearLayout.LayoutParams(size, size).apply {
                setMargins(margin, margin, margin, margin)
            })
        }

        findViewById<StickerPanel>(R.id.stickerPanel).apply {
            show(this@YWImageStickerEditActivity)
            panelItemClick = { item -> addImageSticker(item) }
        }
    }

    /**
     * The book's sticker groups, then the stickers of those groups, fill the panel.
     */
    @SuppressLint("CheckResult")
    private fun loadStickers() {
        netToMain(RetrofitManager.getArgusApi().getMemeGroupList(mBookId)
                .compose(RxTransformers.extractServerData())
                .flatMap { groups ->
                    RetrofitManager.getArgusApi().queryStickersByGroupIds(groups.Memes.map { it.GroupId })
                            .compose(RxTransformers.extractServerData())
                }).compose(bindToLifecycle())
                .subscribe({ result ->
                    findViewById<StickerPanel>(R.id.stickerPanel).bindData(result.Skeletons)
                }, {
                    QDToast.show(this, it.message, 0)
                })
    }

    /**
     * A remote sticker is read from the file the panel cached, or fetched when that is not written
     * yet; a bundled one comes from its resource.
     */
    private fun addImageSticker(item: StickerAssertItemBean) {
        if (item.SkeletonId > 0) {
            val file = File(buildStickerPath(1, "Normal", item.SkeletonId))
            val cached = if (file.exists()) BitmapFactory.decodeFile(file.absolutePath) else null
            if (cached != null) {
                addSticker(cached, 0, item.SkeletonId.toString())
            } else {
                YWImageLoader.getBitmapAsync(this, item.Image, object : ImageLoadListener {
                    override fun onFail(errorMsg: String?) {
                        QDToast.show(this@YWImageStickerEditActivity, errorMsg, 0)
                    }

                    override fun onSuccess(bitmap: Bitmap?) {
                        if (bitmap != null) {
                            addSticker(bitmap, 0, item.SkeletonId.toString())
                        }
                    }
                })
            }
        } else {
            BitmapFactory.decodeResource(resources, item.ResID)?.let {
                addSticker(it, 0, "")
            }
        }
    }

    /**
     * type 0 is an image sticker labelled with its skeleton id, type 1 a text sticker labelled
     * with its text.
     */
    private fun addSticker(bitmap: Bitmap, type: Int, label: String) {
        val sticker = StickerItem(bitmap)
        sticker.type = type
        sticker.label = label
        stickerLayout.addSticker(sticker)
        enableSubmitBtn(StickerManager.getStickerList().isNotEmpty())
    }

    private fun openTextEditor(initText: String) {
        val intent = Intent(this, YWTextStickerEditActivity::class.java)
        intent.putExtra("initText", initText)
        startActivityForResult(intent, REQUEST_TEXT)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode != REQUEST_TEXT) {
            return
        }
        val editing = mEditingSticker
        mEditingSticker = null
        val text = data?.getStringExtra("text")
        if (resultCode != Activity.RESULT_OK || text.isNullOrBlank()) {
            return
        }
        val bitmap = createTextBitmap(this, text, 1)
        if (editing != null && StickerManager.getStickerList().contains(editing)) {
            editing.bitmap = bitmap
            editing.label = text
            stickerLayout.invalidate()
        } else {
            addSticker(bitmap, 1, text)
        }
    }

    fun enableSubmitBtn(enable: Boolean) {
        findViewById<QDUIButton>(R.id.submit).apply {
            isEnabled = enable
            setButtonState(if (enable) 0 else 1)
        }
    }

    /**
     * Saves the square (240px image and 168px thumb), uploads both and registers the meme: its
     * tip is the text on it, its skeletons the ids of the stickers used.
     */
    @SuppressLint("CheckResult")
    private fun submit() {
        val stickers = StickerManager.getStickerList()
        if (mSubmitting || stickers.isEmpty()) {
            return
        }
        StickerManager.clearAllFocus()
        stickerLayout.invalidate()
        val size = DensityUtils.dpToPx(280)
        val paths = saveViewImages(stickerLayout, (stickerLayout.width - size) / 2, DensityUtils.dpToPx(20), size, size, mBgColor)
        if (paths.any { it.isEmpty() }) {
            QDToast.show(this, R.string.image_sticker_save_failed, 0)
            return
        }
        val tip = stickers.filter { it.type == 1 }.joinToString(" ") { it.label }
        val skeletons = stickers.filter { it.type == 0 && it.label.isNotEmpty() }.joinToString(",") { it.label }
        mSubmitting = true
        enableSubmitBtn(false)
        netToMain(UploadImageApi.uploadMultiImages(4, 1, paths)
                .flatMap { results ->
                    RetrofitManager.getArgusApi().manageMeme(results[1].accessUrl, results[0].accessUrl, tip, skeletons)
                            .compose(RxTransformers.extractServerData())
                }).compose(bindToLifecycle())
                .subscribe({
                    val args = arrayOf<Any>(mFrom)
                    // Each opener listens for its own event class and reloads on its own value.
                    BusHolder.getBus().post(if (mFrom == 1) TimedParam(207, args) else BaseParam(207).apply { setArgs(args) })
                    finish()
                }, {
                    mSubmitting = false
                    enableSubmitBtn(true)
                    QDToast.show(this, it.message, 0)
                })
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.back -> finish()
            R.id.submit -> submit()
            R.id.addText -> {
                mEditingSticker = null
                openTextEditor("")
            }
        }
        AppClickTracker.trackView(v)
    }

    override fun getFlingBackFeature(): Boolean {
        return false
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        AppMethodBeat.at(this, hasFocus)
    }

    companion object {
        private const val EXTRA_BOOK_ID = "EXTRA_BOOK_ID"
        private const val EXTRA_FROM = "EXTRA_FROM"
        private const val REQUEST_TEXT = 1001

        /**
         * from: 1 the comment publishing screen, 2 the sticker manager.
         */
        @JvmStatic
        fun start(context: Context, bookId: Long, from: Int) {
            context.startActivity(Intent(context, YWImageStickerEditActivity::class.java).apply {
                putExtra(EXTRA_BOOK_ID, bookId)
                putExtra(EXTRA_FROM, from)
            })
        }
    }
}

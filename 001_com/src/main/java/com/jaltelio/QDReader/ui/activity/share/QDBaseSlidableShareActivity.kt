/*
 * Shows a pager of share pages, renders the current page into a padded PNG with a rounded shadow,
 * and either hands that file to a share panel or saves it to the pictures directory. A subclass's
 * loadData ends in showShareContent, which binds the share panel and fills the pager. Panel clicks
 * call doCaptureTask, which brackets the work with the subclass's beforeCapture and afterCapture
 * and caches one file path per page in localPathMap. If storage permission is missing, a save is
 * parked in shareItem and resumed by onRequestPermissionsResult. getItemView and getSafeInsetRect
 * share topSafeMargin and layoutItemContainerList, so pages built before insets arrive get their
 * padding later.
 */
package com.jaltelio.QDReader.ui.activity.share

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.util.LongSparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.WindowInsetsCompat
import com.qd.ui.component.widget.loading.QDUIBaseLoadingView
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.ViewIds
import com.jaltelio.QDReader.component.rx.QDObserver
import com.jaltelio.QDReader.component.rx.netToMain
import com.jaltelio.QDReader.component.util.PermissionUtils
import com.jaltelio.QDReader.core.config.StoragePaths2
import com.jaltelio.QDReader.core.util.DensityUtil
import com.jaltelio.QDReader.core.util.Logger
import com.jaltelio.QDReader.core.util.ScreenUtil
import com.jaltelio.QDReader.core.util.ViewCaptureUtil
import com.jaltelio.QDReader.framework.widget.toast.QDToast
import com.jaltelio.QDReader.framework.widget.viewpager.QDViewPager
import com.jaltelio.QDReader.framework.widget.viewpager.QDViewPagerAdapter
import com.jaltelio.QDReader.repository.entity.ShareItem
import com.jaltelio.QDReader.repository.entity.ShareMoreItem
import com.jaltelio.QDReader.ui.activity.BaseImmerseReaderActivity
import com.jaltelio.QDReader.ui.dialog.LoadingDialog2
import com.jaltelio.QDReader.ui.dialog.PermissionGuideDialog
import com.jaltelio.QDReader.ui.view.QDShareMoreView
import com.tencent.matrix.trace.core.AppMethodBeat
import io.reactivex.Observable
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Passed to requestStoragePermission and matched again in onRequestPermissionsResult to resume a
 * deferred save.
 */
private const val REQUEST_CODE_WRITE_EXTERNAL_STORAGE = 11002

/**
 * Compared with the index given to onExtraItemClick; bindShareData adds only one extra item, so
 * the save item sits at index 0.
 */
private const val SHARE_EXTRA_ITEM_SAVE = 0

const val BOTTOM_SAFE_OFFSET = 36

/**
 * Width cap in dp for the captured content, converted to px inside doCaptureTask.
 */
private const val BIG_CARD_FIRST_ITEM_VIEW_WIDTH = 720

/**
 * Subclasses supply loadData, getCaptureContentView, beforeCapture and afterCapture; this class
 * owns the pager, the share panel, the capture pipeline and the loading dialog.
 */
abstract class QDBaseSlidableShareActivity : BaseImmerseReaderActivity(), Handler.Callback {

    /**
     * Set to true just before each save started from the save item, whether it runs at once or
     * after permission is granted.
     */
    protected var hasSaveByHand = false

    /**
     * Holds the item whose save waits on the permission result; doCaptureTask's parameter of the
     * same name shadows it.
     */
    protected var shareItem: ShareItem? = null

    private lateinit var mViewAdapter: QDViewPagerAdapter<*>

    /**
     * Index positions match the pager's currentItem, which doCaptureTask uses to pick the page and
     * the cache key.
     */
    private val mViewArray = ArrayList<View>()

    /**
     * Maps a page index to the last PNG written for it; an entry is put only after compress
     * returns without an exception.
     */
    protected val localPathMap = LongSparseArray<String>()

    /**
     * Stays 0 until getSafeInsetRect runs; getItemView treats 0 as insets not yet known.
     */
    protected var topSafeMargin: Int = 0

    /**
     * Example: at density 3, 36dp gives 108px of bottom padding on every page container.
     */
    protected var bottomSafeMargin: Int = dip2px(BOTTOM_SAFE_OFFSET.toFloat())

    /**
     * Containers padded before insets were known, so getSafeInsetRect can pad them again.
     */
    protected var layoutItemContainerList: MutableList<View> = mutableListOf()

    private var dialog: LoadingDialog2? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setSwipeBackEnable(false)
        setContentView(R.layout.activity_base_slidable_share)
        initViews()
        loadData()
        configActivityData(this, hashMapOf())
    }

    override fun isActivityAlwaysTranslucent(): Boolean {
        return true
    }

    private fun initViews() {
    }

    protected abstract fun loadData()

    /**
     * Runs on each showShareContent call: it binds the item into the panel, adds the single save
     * extra item and wires dismiss, share and save clicks.
     */
    protected open fun bindShareData(b: ShareItem?){
        findViewById<QDShareMoreView>(ViewIds.llShareAction).setData(false, b)
        val extraItems = ArrayList<ShareMoreItem>()
        extraItems.add(ShareMoreItem(R.drawable.vector_download, resources.getString(R.string.bux), 9))
        findViewById<QDShareMoreView>(ViewIds.llShareAction).setExtraItems(extraItems)
        findViewById<QDShareMoreView>(ViewIds.llShareAction).setOnDismissListener(object : QDShareMoreView.DismissListener {
            override fun onDismiss() {
                this@QDBaseSlidableShareActivity.finish()
            }
        })
        findViewById<QDShareMoreView>(ViewIds.llShareAction).setOnShareItemClickListener(object : QDShareMoreView.ShareItemClickListener {
            override fun onShareItemClick(item: ShareItem?, index: Int) {
                // The callback runs only from onNext, so share(index) fires after ImageUrls points
                // at the written file.
                doCaptureTask(item!!, false,true, true, false) {
                    findViewById<QDShareMoreView>(ViewIds.llShareAction).share(index)
                }
            }
        })
        findViewById<QDShareMoreView>(ViewIds.llShareAction).setOnShareExtraItemClickListener(object : QDShareMoreView.ShareExtraItemClickListener {
            override fun onExtraItemClick(view: View, item: ShareMoreItem, index: Int) {
                when (index) {
                    //保存图片
                    SHARE_EXTRA_ITEM_SAVE -> {
                        //保存图片
                        if (PermissionUtils.requestStoragePermission(this@QDBaseSlidableShareActivity, REQUEST_CODE_WRITE_EXTERNAL_STORAGE)) {
                            hasSaveByHand = true
                            doCaptureTask(b!!, true,true, false, true)
                        } else {
                            shareItem = b
                        }
                    }
                }
            }
        })
        findViewById<QDShareMoreView>(ViewIds.llShareAction).populateGrid()
    }

    /**
     * Returning null aborts the capture before beforeCapture is called.
     */
    protected abstract fun getCaptureContentView(index: Int): View?

    abstract fun beforeCapture(index: Int, captureView: View?)

    /**
     * Called from both onNext and onError, so it always pairs with a beforeCapture that reached
     * the Observable.
     */
    abstract fun afterCapture(index: Int, captureView: View?)

    /**
     * saveToDICM picks the pictures directory and forces a new capture; showShareDialog writes the
     * result into the item's image fields; callback runs last on success.
     */
    protected fun doCaptureTask(shareItem: ShareItem, saveToDICM: Boolean, showLoading: Boolean, showShareDialog: Boolean, showFinishToast: Boolean, callback: () -> Unit = {}) {
        if (showLoading) {
            dismissLoadingDialog()
            showLoadingDialog()
        }
        // Read once and captured by the lambdas, so a later page swipe does not change which view
        // or cache key is used.
        val currentPosition = findViewById<QDViewPager>(ViewIds.layoutViewPager).currentItem
        val currentView = mViewArray[currentPosition]
        // On null the dialog is dismissed and nothing else happens: no beforeCapture, afterCapture
        // or callback.
        val captureView = getCaptureContentView(currentPosition)
                ?: run {
                    dismissLoadingDialog()
                    return
                }

        beforeCapture(currentPosition, captureView)
        Observable.create<String> { emitter ->
            // 已有记录且文件存在时不重新截图，直接返回记录的路径. A save always captures again, since a
            // shared page's file lies in the image path, not in the pictures dir.
            if (saveToDICM || !(localPathMap.indexOfKey(currentPosition.toLong()) >= 0 && File(localPathMap[currentPosition.toLong()] as String).exists())) {
                try {
                    // Names carry the page and a timestamp to the second, so two captures of one
                    // page within the same second write the same file.
                    val sdf = SimpleDateFormat("yyyy-MM-dd_HH_mm_ss")
                    val localPath = if (saveToDICM) {
                        StoragePaths2.getPicturesDir() + "/capture_" + currentPosition + "_" + sdf.format(Date()) + ".png"
                    } else {
                        StoragePaths2.getImagePath() + "/capture_" + currentPosition + "_" + sdf.format(Date()) + ".png"
                    }

                    // A 42dp margin on every side, so the output is the content plus 84dp in each
                    // dimension.
                    val resLeft = DensityUtil.dpToPx(42f)
                    val resTop = DensityUtil.dpToPx(42f)
                    var TARGET_BITMAP_WIDTH = DensityUtil.dpToPx(BIG_CARD_FIRST_ITEM_VIEW_WIDTH.toFloat())
                    var sourceWidthResult = captureView.width
                    var sourceHeightResult = captureView.height
                    // Output is capped at 720dp wide. Example at density 3: cap 2160px; a
                    // 2400px-wide view becomes 2160 wide, and the height follows the view's ratio
                    // below.
                    if (TARGET_BITMAP_WIDTH > 0 && sourceWidthResult > TARGET_BITMAP_WIDTH) {
                        // The height keeps captureView's ratio. The multiply runs before the
                        // integer divide, e.g. 2160 * 1920 / 1080 = 3840.
                        sourceHeightResult = TARGET_BITMAP_WIDTH * captureView.height / captureView.width
                        sourceWidthResult = TARGET_BITMAP_WIDTH
                    } else {
                        TARGET_BITMAP_WIDTH = sourceWidthResult
                    }

                    val sourcebitmap: Bitmap = ViewCaptureUtil.captureViewScaled(captureView, sourceWidthResult, sourceHeightResult, Bitmap.CompressFormat.PNG)
                    // Example at density 3: resLeft is 126px, so a 2160x3840 capture gives a
                    // 2412x4092 canvas.
                    val targetBitmap = Bitmap.createBitmap(sourcebitmap.width + resLeft * 2, sourcebitmap.height + resTop * 2, Bitmap.Config.ARGB_8888)

                    val canvas = Canvas(targetBitmap)
                    canvas.drawColor(Color.parseColor("#f0f0f0"))
                    // Moves the origin inside the margin so the shadow and content are drawn at
                    // 0,0 with room for the blur.
                    canvas.translate(resLeft.toFloat(), resTop.toFloat())

                    val p = Paint(Paint.ANTI_ALIAS_FLAG)
                    p.color = 0
                    // Zero x and y offsets spread the 30dp blur evenly on all sides of the round
                    // rect drawn next.
                    p.setShadowLayer(DensityUtil.dpToPx(30f).toFloat(), 0f, 0f, -0x33333334)

                    val rect = RectF(0f, 0f, sourcebitmap.width.toFloat(), sourcebitmap.height.toFloat())
                    canvas.drawRoundRect(rect, DensityUtil.dpToPx(12f).toFloat(), DensityUtil.dpToPx(12f).toFloat(), p)
                    // Drawn after the shadow shape, so the content covers it and only the blur
                    // outside the rect stays visible.
                    canvas.drawBitmap(sourcebitmap, 0f, 0f, null)

                    var bos: FileOutputStream? = null
                    try {
                        bos = FileOutputStream(localPath)
                        targetBitmap.compress(Bitmap.CompressFormat.PNG, 100, bos)
                        ViewCaptureUtil.scanMediaFile(localPath)
                        // Stored after compress so a failed write keeps the page's earlier path,
                        // or none.
                        localPathMap.put(currentPosition.toLong(), localPath)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    } finally {
                        try {
                            bos?.close()
                        } catch (e: IOException) {
                            e.printStackTrace()
                        }
                        // Recycled in finally, whether or not the write succeeded.
                        targetBitmap.recycle()
                    }
                } catch (e: OutOfMemoryError) {
                    Logger.exception(e)
                }
            }

            // With no path stored for the page the value is null, which RxJava 2's create emitter
            // turns into an error, so onError shows the failure toast.
            emitter.onNext(localPathMap[currentPosition.toLong()])
        }.compose(bindToLifecycle()).netToMain().subscribe(object : QDObserver<String>() {
            // Mirrors onNext's cleanup so the dialog, afterCapture and window state are handled on
            // failure too.
            override fun onError(throwable: Throwable) {
                dismissLoadingDialog()
                afterCapture(currentPosition, captureView)
                QDToast.show(this@QDBaseSlidableShareActivity, getString(R.string.c3q), false)
                Logger.exception(throwable)
                setTransparent(true)
                setSystemUiFullScreen()
            }

            override fun onNext(result: String) {
                dismissLoadingDialog()
                afterCapture(currentPosition, captureView)
                if (showFinishToast) {
                    // The toast names the pictures directory, the same place a save writes to.
                    QDToast.show(this@QDBaseSlidableShareActivity, getString(R.string.cxo) + " " + StoragePaths2.getPicturesDir(), true)
                }
                if (showShareDialog) {
                    // Set on the passed item before callback, so the share started in the callback
                    // sees the local file.
                    shareItem.ImageUrls = arrayOf("sdcard://" + result)
                    shareItem.ShareBitmap = true
                }
                callback()
                setTransparent(true)
                setSystemUiFullScreen()
            }
        })
    }

    /**
     * 显示需要share出去的view
     */
    protected fun showShareContent(contentViews: List<View>?, shareItem: ShareItem?) {
        // A null list only hides the loading view; the panel and pager stay unbound.
        hideLoadingView()
        contentViews?.let {
            val mViewPageTitles = ArrayList<Any>()
            bindShareData(shareItem)
            mViewArray.clear()
            mViewArray.addAll(it)
            mViewAdapter = QDViewPagerAdapter(mViewArray)
            mViewAdapter.setPageTitles(mViewPageTitles)
            findViewById<QDViewPager>(ViewIds.layoutViewPager).setAdapter(mViewAdapter)
            findViewById<QDViewPager>(ViewIds.layoutViewPager).setCurrentItem(0)
            // The limit equals the page count, so the pager keeps every page view, including the
            // ones doCaptureTask may capture.
            findViewById<QDViewPager>(ViewIds.layoutViewPager).setOffscreenPageLimit(mViewArray.size)
        }
    }

    override fun handleMessage(msg: Message): Boolean {
        return false
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Resumes only for this request code and only when storage is available.
        if (requestCode == REQUEST_CODE_WRITE_EXTERNAL_STORAGE && ScreenUtil.isStorageAvailable()) {
            if (PermissionUtils.checkPermissionsGranted(this, arrayOf("android.permission.WRITE_EXTERNAL_STORAGE"))) {
                // Null when no save was deferred, so a grant alone starts nothing.
                shareItem?.run {
                    hasSaveByHand = true
                    doCaptureTask(this, true,true, false, true)
                }
            } else {
                // On denial a guide dialog is shown; shareItem is left as is.
                PermissionGuideDialog(this, false).run {
                    setCanceledOnTouchOutside(false)
                    setShowPrimaryItem(false)
                    setShowQuaternaryItem(false)
                    setShowSecondaryItem(true)
                    setGranted(true)
                    show()
                }
            }
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        AppMethodBeat.at(this, hasFocus)
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.z, R.anim.a0)
    }

    /**
     * The dialog is dismissed before super.onDestroy so it does not outlive the window.
     */
    override fun onDestroy() {
        dismissLoadingDialog()
        mHandler?.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    /**
     * Wraps a layout in the shared page container. Example: with topSafeMargin still 0, the top
     * padding is 16dp and the container is recorded for later re-padding.
     */
    protected fun getItemView(itemLayoutResId: Int): View {
        val parentView: View = LayoutInflater.from(this).inflate(R.layout.view_slidable_share_item_container, null, false)
        val itemContainer = parentView.findViewById<View>(R.id.layoutItemContainer) as ViewGroup
        var itemTopMargin = topSafeMargin
        if (0 == itemTopMargin) {
            itemTopMargin = DensityUtil.dpToPx(16f)
            // Only containers built before insets arrive are recorded, since later ones already
            // get the inset-aware margin.
            layoutItemContainerList.add(itemContainer)
        }
        itemContainer.setPadding(DensityUtil.dpToPx(8f), itemTopMargin, DensityUtil.dpToPx(8f), bottomSafeMargin)
        itemContainer.addView(LayoutInflater.from(this).inflate(itemLayoutResId, null, false))
        return parentView
    }

    override fun getSafeInsetRect(safeInsetRect: Rect?, insets: WindowInsetsCompat) {
        safeInsetRect?.run {
            // Example: density 3 with a 72px top inset gives 48 + 72 = 120px.
            topSafeMargin = DensityUtil.dpToPx(16f) + safeInsetRect.top
            for (layoutItemContainer in layoutItemContainerList) {
                layoutItemContainer.setPadding(DensityUtil.dpToPx(8f), topSafeMargin, DensityUtil.dpToPx(8f), bottomSafeMargin)
            }
        }
    }

    protected fun showLoadingDialog() {
        // dismissLoadingDialog clears the field, so each show after a dismiss builds a new dialog.
        if (null == dialog) {
            dialog = LoadingDialog2(this)
        }
        dialog!!.showLoadingDialog(getString(R.string.c7y), 2, true)
    }

    protected fun dismissLoadingDialog() {
        dialog?.run {
            dismiss()
            dialog = null
        }
    }

    protected fun showLoadingView() {
        findViewById<QDUIBaseLoadingView>(ViewIds.layoutLoadingBar).setVisibility(View.VISIBLE)
    }

    protected fun hideLoadingView() {
        findViewById<QDUIBaseLoadingView>(ViewIds.layoutLoadingBar).setVisibility(View.GONE)
    }

    override fun needFitsSystemWindows(): Boolean {
        return false
    }
}

/*
 * A FrameLayout that draws one divided mid-page: a tiled background image, an optional atmosphere
 * image on top, and one widget view per entry in the model. Every refresh overload ends in the
 * four-argument refresh. That method returns the height the page takes up. It skips rebuilding
 * widgets when the model equals currentMidPageModel, unless forced. The widgets it builds are
 * stored in widgetMap, keyed by widget id. refreshWidget, getWidget and the show/hide/pause/resume
 * methods read that map, so they only reach widgets from the latest rebuild. oldBackgroundUrl
 * holds the last background URL so an unchanged image is not laid out or loaded again.
 */
package com.ixlefen.midpage.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import com.ixlefen.midpage.R
import com.ixlefen.midpage.entity.MidPageDivideModel
import com.ixlefen.midpage.entity.YWMidPageModel
import com.ixlefen.midpage.image.ParamManager
import com.ixlefen.midpage.util.Logger2
import com.ixlefen.midpage.util.MidPageImageLoader
import com.ixlefen.midpage.util.YWMidPageWidgetManager
import com.ixlefen.midpage.widget.BaseWidget
import com.ixlefen.midpage.widget.PlayableWidget
import kotlin.math.ceil

class YWMidPageContentView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var containerLayout: LinearLayout? = null
    private var callback: WidgetLifecycleListener? = null

    private var prevRefreshTime: Long = 0
    /**
     * Both actions are copied into each widget when it is built, so assigning a new lambda later
     * does not reach widgets that already exist.
     */
    var clickAction: (YWMidPageModel.MidPageItem2.Widget, View) -> Unit = { _, _ -> }
    var itemClickAction: (YWMidPageModel.MidPageItem2.Widget, Int, View) -> Unit = { _, _, _ -> }

    // 上一次刷新的内容
    var currentMidPageModel: MidPageDivideModel? = null

    // 中页背景layout
    private lateinit var ivBgLayout: LinearLayout

    /**
     * Keyed by widgetConfig.widgetId; two widgets with the same id both get added to the
     * container, but only the later one stays in this map.
     */
    var widgetMap = HashMap<String, BaseWidget>()

    // 旧背景url，用于比较背景url是否相等
    private var oldBackgroundUrl : String? = null

    init {
        init(context)
    }

    /**
     * The image is as wide as the screen and its height is width / 1.5, so a 1080 px screen gives
     * 720 px, stretched with FIT_XY.
     */
    private fun addAtmosphereImage(midPageModel: MidPageDivideModel) {
        val iv = findViewById<ImageView>(R.id.ivAtmosphere)
        var layoutParams = iv.layoutParams
        layoutParams.width = ParamManager.getInstance().pageParam.screen.width
        layoutParams.height =
            (ParamManager.getInstance().pageParam.screen.width / 1.5f).toInt()
        findViewById<ImageView>(R.id.ivAtmosphere).layoutParams = layoutParams
        findViewById<ImageView>(R.id.ivAtmosphere).scaleType =
            ImageView.ScaleType.FIT_XY
        MidPageImageLoader.loadIntoView(
            findViewById<ImageView>(R.id.ivAtmosphere),
            midPageModel.backgroundImagesBean.atmosphere
        );
    }

    /**
     * When there is a background URL for the current day/night mode, the widgets' height is
     * rounded up to whole screens, matching the tile count in setPageBackground. For example, 2500
     * px of widgets on a 2000 px screen gives ceil(1.25) = 2, so 4000 px. With no URL the raw
     * height is returned.
     */
    private fun getRealWidgetsTotalHeight(midPageModel: MidPageDivideModel): Int {
        val backgroundImageUrl =
            if (!ParamManager.getInstance().pageParam.isNightMode) midPageModel.backgroundImagesBean.normal
            else midPageModel.backgroundImagesBean.dark

        if (!TextUtils.isEmpty(backgroundImageUrl)) {
            val screenHeight: Int = ParamManager.getInstance().pageParam.screen.height
            return ceil(midPageModel.widgetsTotalHeight * 1.0 / screenHeight).toInt() * screenHeight
        }
        
        return midPageModel.widgetsTotalHeight
    }

    private fun init(context: Context) {
        // Inflating with a null parent means the XML root's layout attributes are not applied, and
        // addView gives the root default FrameLayout params.
        val rootView = LayoutInflater.from(context).inflate(R.layout.midpage_reader_container, null)
        addView(rootView)
        containerLayout = rootView.findViewById(R.id.layoutContainer)
        ivBgLayout = rootView.findViewById(R.id.ivBgLayout)
    }


    // 设置背景图片
    @SuppressLint("CheckResult")
    private fun setPageBackground(midPageModel: MidPageDivideModel) {
        val backgroundImageUrl =
            if (!ParamManager.getInstance().pageParam.isNightMode) midPageModel.backgroundImagesBean.normal
            else midPageModel.backgroundImagesBean.dark
        // Only the URL is compared, so a new widgetsTotalHeight with the same URL keeps the
        // earlier tile count; two null URLs also return here.
        if (backgroundImageUrl==oldBackgroundUrl) {
            return
        }
        oldBackgroundUrl =  backgroundImageUrl
        val SCREEN_WIDTH = ParamManager.getInstance().pageParam.screen.width
        val SCREEN_HEIGTH = ParamManager.getInstance().pageParam.screen.height

        // Old tiles are dropped first; when the URL is empty no new tiles are added, which leaves
        // the background blank.
        ivBgLayout.removeAllViews()

        var imageList = ArrayList<ImageView>();

        if (!TextUtils.isEmpty(backgroundImageUrl)) {
            val count = ceil(midPageModel.widgetsTotalHeight * 1.0 / SCREEN_HEIGTH).toInt()

            // One screen-high ImageView per screen of content; for the 2500/2000 example that
            // makes two tiles.
            for (i in 1..count) {
                val t = ImageView(getContext());
                //注意这里LayoutParams是FrameLayout的
                val lp: FrameLayout.LayoutParams =
                    FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, SCREEN_HEIGTH)

                ivBgLayout.addView(t, lp)
                imageList.add(t);
            }

            ivBgLayout.layoutParams.height = count * SCREEN_HEIGTH
            // A single bitmap, scaled to screen size, is loaded and set into every tile; on
            // failure the tiles simply stay empty.
            MidPageImageLoader.loadScaled(
                getContext(),
                backgroundImageUrl,
                SCREEN_WIDTH,
                SCREEN_HEIGTH,
                object : MidPageImageLoader.ImageCallback {
                    override fun onSuccess(bitmap: Bitmap) {
                        for (v in imageList) {
                            v.setImageBitmap(bitmap)
                        }
                    }

                    override fun onFailure() {
                    }
                })
        }
    }

    /**
     * This method and the three below it only forward the call to each widget built by the last
     * non-skipped refresh.
     */
    fun onPageHide() {
        for ((_, value) in widgetMap) {
            value.onPageHide()
        }
    }

    fun onPageShow() {
        for ((_, value) in widgetMap) {
            value.onPageShow()
        }
    }

    fun onPause() {
        for ((_, value) in widgetMap) {
            value.onPause()
        }
    }

    fun onResume() {
        for ((_, value) in widgetMap) {
            value.onResume()
        }
    }

    /**
     * Same as refresh(model, null, true, false): no lifecycle callback, animation played, no
     * forced rebuild.
     */
    fun refresh(midPageModel: MidPageDivideModel): Int {
        return refresh(midPageModel, null)
    }

    /**
     * Rebinds the existing widget with new data without recreating its view; does nothing if the
     * id is not in widgetMap.
     */
    fun refreshWidget(widgetBean: YWMidPageModel.MidPageItem2.Widget) {
        val widget = widgetMap[widgetBean.widgetConfig.widgetId]
        widget?.bind(widgetBean)
    }

    /**
     * A later rebuild in refresh overwrites this padding when it handles the first widget.
     */
    fun setPaddingTop(paddingTop: Int) {
        containerLayout?.setPadding(0, paddingTop, 0, 0)
    }

    fun getWidget(widgetBean: YWMidPageModel.MidPageItem2.Widget): BaseWidget? {
        return widgetMap[widgetBean.widgetConfig.widgetId]
    }

    fun refresh(midPageModel: MidPageDivideModel, isForce: Boolean): Int {
        return refresh(midPageModel, null, true, isForce)
    }

    fun refresh(midPageModel: MidPageDivideModel, callback: WidgetLifecycleListener?): Int {
        return refresh(midPageModel, callback, true, false)
    }

    fun refresh(
        midPageModel: MidPageDivideModel,
        callback: WidgetLifecycleListener?,
        isPlayAnimation: Boolean,
        isForce: Boolean
    ): Int {
        prevRefreshTime = System.currentTimeMillis()
        // Computed before any checks, so every return path, including the same-model one, reports
        // the rounded height.
        var realWidgetsTotalHeight = getRealWidgetsTotalHeight(midPageModel)
        val widgetsBeans = midPageModel.widgetsBeans
        // With no widgets the views, widgetMap and currentMidPageModel all stay as they were, and
        // only the height is returned.
        if (widgetsBeans.isNotEmpty()) {
            // The atmosphere image belongs only to the first division (position 0) of a page;
            // other divisions hide it.
            if (midPageModel.midPageDividePosition == 0 && !TextUtils.isEmpty(
                    midPageModel.backgroundImagesBean.atmosphere
                )
            ) {
                addAtmosphereImage(midPageModel)
                findViewById<ImageView>(R.id.ivAtmosphere).visibility = View.VISIBLE
                Logger2.log("add atmosphere image, pageId: ${midPageModel.pageId} page position: ${midPageModel.midPageDividePosition}")
            } else {
                findViewById<ImageView>(R.id.ivAtmosphere).visibility = View.GONE
            }
            setPageBackground(midPageModel)

            // This runs before the same-model check, so the container view is added on every call
            // that has widgets, in place of the one added before and out of any other page.
            val animationContainer = YWMidPageWidgetManager.animationContainer
            animationContainer?.init(context)
            animationContainer?.apply {
                findViewById<LinearLayout>(R.id.layoutAnimationContainer).removeAllViews()
                (getView().parent as? ViewGroup)?.removeView(getView())
                findViewById<LinearLayout>(R.id.layoutAnimationContainer).addView(
                    getView()
                )
            }
            // The atmosphere, background and animation container are updated before this check, so
            // they change even when widget rebuilding is skipped.
            if (midPageModel == currentMidPageModel && !isForce) {
                Logger2.log("same mid page:" + midPageModel.pageId + ", position: " + midPageModel.midPageDividePosition + ", $isPlayAnimation")
                return realWidgetsTotalHeight
            }
            Logger2.log("not same mid page::" + midPageModel.pageId + ", position: " + midPageModel.midPageDividePosition + ", $isPlayAnimation")
            this.currentMidPageModel = midPageModel
            // 清除所有的view
            containerLayout?.removeAllViews()
            // Cleared together with the container views, so the lifecycle forwarding never reaches
            // widgets from a previous model.
            widgetMap.clear()
            for (i in 0 until widgetsBeans.size) {
                val pageItemBean = widgetsBeans[i]
                val widgetBean = pageItemBean.widget
                // The shared widget bean is changed in place: page and book tracking fields and
                // the page paddings are copied into it before binding.
                widgetBean.trackInfo.bookName = midPageModel.bookName
                widgetBean.trackInfo.bookId = midPageModel.bookId
                widgetBean.trackInfo.pageId = midPageModel.pageId
                widgetBean.trackInfo.pageImageUrl = midPageModel.pageImageUrl
                widgetBean.trackInfo.pageTitle = midPageModel.pageTitle
                widgetBean.trackInfo.coverImageUrl = midPageModel.coverImageUrl
                widgetBean.trackInfo.widgetId = widgetBean.widgetConfig.widgetId
                widgetBean.trackInfo.widgetType = widgetBean.widgetConfig.type
                widgetBean.data.paddingLeft = midPageModel.pageConfig.paddingLeft
                widgetBean.data.paddingRight = midPageModel.pageConfig.paddingRight
                widgetBean.data.paddingTop = midPageModel.pageConfig.paddingTop
                widgetBean.data.paddingBottom = midPageModel.pageConfig.paddingBottom
                // The registered widget only serves as a template. A new instance is created
                // through its declared no-argument constructor, so every refresh gets fresh widget
                // objects. If reflection throws, the error is logged and that entry is skipped.
                val baseWidget = YWMidPageWidgetManager.getWidget(widgetBean)
                var widget: BaseWidget? = null
                baseWidget?.let {
                    try {
                        val constructor = it.javaClass.getDeclaredConstructor()
                        constructor.isAccessible = true
                        widget = constructor.newInstance()
                    } catch (e: Exception) {
                        Logger2.error("registerWidget exception：" + e.message)
                    }
                }
                widget?.apply {
                    // Only the first widget decides the container's top padding: 0 for full-screen
                    // widgets, otherwise the status bar height.
                    if (i == 0) {
                        if (isFullScreen()) {
                            // 沉浸式的要去掉顶部的padding
                            containerLayout?.setPadding(0, 0, 0, 0)
                        } else {
                            containerLayout?.setPadding(
                                0,
                                ParamManager.getInstance().pageParam.screen.statusBarHeight,
                                0,
                                0
                            )
                        }
                    }
                    // The view is created before bind, and the click actions are set before bind,
                    // so binding can use both.
                    val view = create(this@YWMidPageContentView.context)
                    clickAction = this@YWMidPageContentView.clickAction
                    itemClickAction = this@YWMidPageContentView.itemClickAction
                    bind(widgetBean)
                    // 非公共播放动画的播放组件
                    if (this is PlayableWidget && isPlayAnimation) {
                        play()
                    }
                    containerLayout?.addView(view, layoutParams())
                    widgetMap[widgetBean.widgetConfig.widgetId] = this
                    // Called once per widget that was actually attached; entries whose widget
                    // could not be created are not reported.
                    callback?.onWidgetAttached(this)
                }
            }

            // With a non-empty animation style the container gets its listener;
            // NoOpAnimationCallback means nothing here reacts to animation events.
            if (!TextUtils.isEmpty(midPageModel.globalBean.animationStyle)) {
                animationContainer?.registerListener(
                    midPageModel.globalBean.animationStyle,
                    NoOpAnimationCallback
                )
            }
        }
        return realWidgetsTotalHeight
    }
}

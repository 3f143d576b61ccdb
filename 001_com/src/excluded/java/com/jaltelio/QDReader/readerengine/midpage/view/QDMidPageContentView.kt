/*
 * Builds one mid-page screen from MidPageData. populateWidgets sets a theme-dependent background,
 * clears the container, then creates one view per widget entry according to its config type and
 * adds it with margins. The background is a vertical stack of page-high ImageViews that all
 * receive the same bitmap once loading finishes, and it is rebuilt only when the chosen URL
 * differs from the last one. Clicks from link, list and action widgets are turned into
 * ActionEvents posted on the shared event bus. populateWidgets returns the content height rounded
 * up to whole pages.
 */
package com.jaltelio.QDReader.readerengine.midpage.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import com.jaltelio.QDReader.component.events.ActionEvent
import com.jaltelio.QDReader.component.setting.QDReaderUserSetting
import com.jaltelio.QDReader.core.bus.EventBusHolder
import com.jaltelio.QDReader.core.util.DensityUtil
import com.jaltelio.QDReader.core.util.ScreenUtil
import com.jaltelio.QDReader.core.util.StringUtil
import com.jaltelio.QDReader.readerengine.R
import com.jaltelio.QDReader.readerengine.manager.ReaderLayoutConfig
import com.jaltelio.QDReader.readerengine.midpage.model.MidPageData
import com.jaltelio.QDReader.readerengine.midpage.util.MidPageImageUtil
import com.jaltelio.QDReader.readerengine.midpage.widget.ActionWidget
import com.ixlefen.midpage.widget.ImageWidget
import com.jaltelio.QDReader.readerengine.midpage.widget.LinkWidget
import com.jaltelio.QDReader.readerengine.midpage.widget.ListWidget
import com.ixlefen.midpage.widget.TextWidget
import kotlin.math.ceil

class QDMidPageContentView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var containerLayout: LinearLayout? = null
    /**
     * Holds one ImageView per page of content height; it is assigned in initViews from init, so it
     * exists before any populate call.
     */
    private lateinit var backgroundLayout: LinearLayout

    /**
     * URL of the background now shown; setPageBackground compares against it so an unchanged URL
     * skips rebuilding and reloading the tiles.
     */
    private var backgroundUrl: String? = null
    private var lastUpdateTime = 0L

    init {
        initViews(context)
    }

    private fun initViews(context: Context){
        // Inflated with a null root, so the layout's own root params are ignored and addView gives
        // it FrameLayout defaults.
        val container = LayoutInflater.from(context).inflate(R.layout.reader_mid_page_container, null) as View
        addView(container)
        containerLayout = container.findViewById(R.id.layoutContainer)
        backgroundLayout = container.findViewById(R.id.ivBgLayout)
    }

    /**
     * Result is totalHeight rounded up to whole pages: totalHeight 2500 with pageHeight 1000 gives
     * ceil(2.5) = 3, so 3000. With no widgets the existing views and background are left
     * unchanged, but the height is still returned.
     */
    fun populateWidgets(midPageModel: MidPageData): Int{
        lastUpdateTime = System.currentTimeMillis()
        val widgets = midPageModel.widgets
        if (widgets.isNotEmpty()){
            setPageBackground(midPageModel)
            containerLayout?.removeAllViews()
            for (item in widgets){
                val widget = item.widget
                // Each widget's tracking info is stamped with this page's book and page ids before
                // it is bound.
                widget.trackInfo.bookId = midPageModel.bookId
                widget.trackInfo.pageId = midPageModel.pageId
                // Types 1 to 5 select text, image, link, list and action widgets; any other type
                // adds no view.
                when(widget.widgetConfig.type){
                    2 -> {
                        val defaultWidget = ImageWidget()
                        val view = defaultWidget.createView(context)
                        defaultWidget.bindData(widget)
                        // Added without createWidgetParams, so image widgets get no side or bottom
                        // margins.
                        containerLayout?.addView(view)
                    }
                    3 -> {
                        val listWidget = LinkWidget()
                        val view = listWidget.createView(context)
                        listWidget.setOnUrlClick { openUrl(it) }
                        listWidget.bindData(widget)
                        containerLayout?.addView(view,createWidgetParams())
                    }
                    4 -> {
                        val listWidget = ListWidget()
                        val view = listWidget.createView(context)
                        listWidget.setOnUrlClick { openUrl(it) }
                        listWidget.bindData(widget)
                        val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT)
                        // narrower than the screen minus side margins: use the widget's own width
                        if (widget.data.width < ScreenUtil.getScreenWidth() - DensityUtil.dp2px(32f)){
                            // For example, with a 1080px screen and dp2px(32) = 96, a widget
                            // narrower than 984px keeps its own width; wider ones fill the parent.
                            params.width = widget.data.width
                        }
                        val margin = DensityUtil.dp2px(16f)
                        // 16dp on every side, plus 8dp more at the bottom.
                        params.setMargins(margin, margin, margin, DensityUtil.dp2px(8f) + margin)
                        containerLayout?.addView(view,params)
                    }
                    5 -> {
                        val actionWidget = ActionWidget()
                        val view = actionWidget.createView(context)
                        actionWidget.setOnAction { actionType, actionUrl ->
                            when(actionType){
                                // Type 0 posts event 183 with no arguments; type 7 posts event 182
                                // with the book id, page id and actionUrl parsed by toInt, which
                                // throws if the string is not an integer.
                                0 -> {
                                    EventBusHolder.getBus().post(ActionEvent(183))
                                }
                                7 -> {
                                    EventBusHolder.getBus().post(ActionEvent(182,
                                            arrayOf<Any>(midPageModel.bookId, midPageModel.pageId, actionUrl.toInt())))
                                }
                                else -> openUrl(actionUrl)
                            }
                        }
                        actionWidget.bindData(widget)
                        containerLayout?.addView(view,createWidgetParams())
                    }
                    1 -> {
                        val textWidget = TextWidget()
                        val view = textWidget.createView(context)
                        textWidget.bindData(widget)
                        containerLayout?.addView(view,createWidgetParams())
                    }
                }
            }
        }
        val drawStateManager = ReaderLayoutConfig.getInstance()
        val pageHeight = drawStateManager.pageHeight
        return pageHeight * ceil(midPageModel.totalHeight.toDouble() / pageHeight).toInt()
    }

    @SuppressLint("CheckResult")
    private fun setPageBackground(midPageModel :MidPageData){
        // Theme mode 0 picks the normal image; any other mode picks the dark one.
        val imageUrl =
                if (QDReaderUserSetting.getInstance().themeMode == 0){
                    midPageModel.background.normal
                }else{
                    midPageModel.background.dark
                }
        if (imageUrl != backgroundUrl){
            backgroundUrl = imageUrl
            val width = ReaderLayoutConfig.getInstance().pageWidth
            val pageHeight = ReaderLayoutConfig.getInstance().pageHeight
            // Tiles are cleared before the URL check, so an empty URL leaves no background.
            backgroundLayout.removeAllViews()
            if (!StringUtil.isEmpty(imageUrl)){
                val list = arrayListOf<ImageView>()
                // For example, totalHeight 2500 with pageHeight 1000 gives 3 tiles of 1000px, and
                // the layout height becomes 3000.
                val heightNum = ceil(midPageModel.totalHeight.toDouble() / pageHeight).toInt()
                for (i in 1..heightNum){
                    val imageView = ImageView(context)
                    backgroundLayout.addView(imageView, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,pageHeight))
                    list.add(imageView)
                }
                backgroundLayout.layoutParams.height = heightNum * pageHeight
                // A single bitmap is requested at page size and shared by every tile through the
                // callback.
                MidPageImageUtil.loadImage(context, imageUrl, width, pageHeight,BackgroundImageCallback(list))
            }
        }
    }

    /**
     * Event 139 carries the URL as its only argument; used by the link and list widgets and by
     * action types other than 0 and 7.
     */
    fun openUrl(urlStr: String){
        EventBusHolder.getBus().post(ActionEvent(139,
                arrayOf(urlStr)))
    }

    private fun createWidgetParams(): LinearLayout.LayoutParams{
        val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT)
        params.setMargins(DensityUtil.dp2px(16f),0,DensityUtil.dp2px(16f), DensityUtil.dp2px(8f))
        return params
    }

    fun setPaddingTop(paddingTop : Int){
        // Left, right and bottom padding are reset to 0.
        containerLayout?.setPadding(0, paddingTop, 0, 0)
    }

    /**
     * onLoaded sets the same bitmap on each tile; onFailed does nothing, so the tiles stay empty.
     */
    class BackgroundImageCallback(private val list: ArrayList<ImageView>) : MidPageImageUtil.Callback {
        override fun onLoaded(bitmap: Bitmap) {
            list.forEach {
                it.setImageBitmap(bitmap)
            }
        }

        override fun onFailed() {

        }

    }
}

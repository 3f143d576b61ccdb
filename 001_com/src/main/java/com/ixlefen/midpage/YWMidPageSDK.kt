/*
 * Static entry point of the mid-page library with no instance state: configuration lives in the
 * ParamManager singleton and widget state in YWMidPageWidgetManager. The host sets a context
 * through init or the provider, calls setParam, and registers widgets. JSON is then parsed with
 * Gson, split by a layout strategy against the page height, and each page is rendered into a
 * YWMidPageContentView. clear resets the shared state.
 */
package com.ixlefen.midpage

import android.app.Application
import android.content.Context

import com.google.gson.Gson
import com.tencent.matrix.trace.core.AppMethodBeat
import com.ixlefen.midpage.entity.MidPageItem2
import com.ixlefen.midpage.entity.YWMidPageModel
import com.ixlefen.midpage.image.MidPageImageProvider
import com.ixlefen.midpage.image.ParamManager
import com.ixlefen.midpage.layout.YWDividePageLayoutStrategy
import com.ixlefen.midpage.layout.YWOnePageLayoutStrategy
import com.ixlefen.midpage.util.Logger2
import com.ixlefen.midpage.util.YWMidPageManager
import com.ixlefen.midpage.util.YWMidPageWidgetManager
import com.ixlefen.midpage.view.MidPageView
import com.ixlefen.midpage.view.WidgetLifecycleListener
import com.ixlefen.midpage.view.YWMidPageContentView
import com.ixlefen.midpage.widget.BaseWidget

class YWMidPageSDK() {

    companion object {

        /**
         * Process-wide flag shared by setDebug and both getters; nothing here synchronizes access
         * to it.
         */
        private var debugEnabled = false

        /**
         * 进行一些调试模式相关的设置
         */
        @JvmStatic
        fun setDebug(value: Boolean) {
            debugEnabled = value
        }

        fun getDebug(): Boolean = debugEnabled

        @JvmStatic
        fun isDebug(): Boolean = getDebug()

        @JvmStatic
        fun <T : BaseWidget> registerWidget(@WidgetType type: Int, widgetClass: Class<T>) {
            try {
                // Requires a no-argument constructor; isAccessible lets a private one be used. A
                // single instance is created and stored under the type.
                val construct = widgetClass.getDeclaredConstructor()
                construct.isAccessible = true
                val widget = construct.newInstance()
                YWMidPageWidgetManager.sWidgets.put(type, widget)
            } catch (e: Exception) {
                // Any failure, such as a missing constructor, is only logged, and nothing is
                // stored for this call.
                Logger2.error("registerWidget exception：${e.message}")
            }
        }

        @JvmStatic
        fun setParam(paramProvider: MidPageImageProvider) {
            // The provider goes in first: the widgets that init() builds read the page size from it.
            ParamManager.getInstance().setParamProvider(paramProvider)
            YWMidPageWidgetManager.init()
        }

        @JvmStatic
        fun getDividePages(midPageJson: String): List<MidPageItem2> {
            val layoutStrategy = YWDividePageLayoutStrategy()
            // Unlike getPages, a Gson parse error is not caught here and propagates to the caller.
            val midPageModel = Gson().fromJson(midPageJson, YWMidPageModel::class.java)
            // The page height is read from ParamManager at each call, so pages are split against
            // its current page size.
            return layoutStrategy.divider(midPageModel, ParamManager.getInstance().pageParam.pageHeight)
        }

        @JvmStatic
        fun getPages(midPageJson: String): List<MidPageItem2> {
            val layoutStrategy = YWOnePageLayoutStrategy()
            var midPageModel: YWMidPageModel? = null
            try {
                midPageModel = Gson().fromJson(midPageJson, YWMidPageModel::class.java)
            } catch (e: java.lang.Exception) {
                // malformed json: the strategy receives a null model
            }
            return layoutStrategy.divider(midPageModel, ParamManager.getInstance().pageParam.pageHeight)
        }

        @JvmStatic
        fun getMidPageContainers(pages: List<MidPageItem2>, callback: WidgetLifecycleListener?): MutableList<YWMidPageContentView> {
            // onStart fires once before any view is built and onFinish once after all are
            // refreshed. With an empty list, both still fire and an empty list is returned.
            callback?.onStart()
            val views = mutableListOf<YWMidPageContentView>()
            pages.forEach {
                // Every view is built with the context stored in ParamManager, so init must have
                // run before this.
                val view = YWMidPageContentView(getContext())
                view.refresh(it.divideModel, callback)
                views.add(view)
            }
            callback?.onFinish()
            return views
        }

        @JvmStatic
        fun getContext(): Context {
            return ParamManager.getInstance().context
        }

        @JvmStatic
        fun getMidPageInfoById(bookId: Long, chapterId: Long, midPageId: Long): YWMidPageModel.MidPageItem2? {
            return YWMidPageManager.INSTANCE.getMidPageInfoById(bookId, chapterId, midPageId)
        }

        @JvmStatic
        fun setFullScreenAnimation(container: MidPageView?) {
            YWMidPageWidgetManager.animationContainer = container
        }

        @JvmStatic
        fun init(application: Application) {
            ParamManager.getInstance().init(application)
        }

        @JvmStatic
        fun clear() {
            // Releases the container reference, then destroys the page manager's state and empties
            // the widget registry, so widgets must be registered again before further use.
            YWMidPageWidgetManager.animationContainer = null
            YWMidPageManager.INSTANCE.destroy()
            YWMidPageWidgetManager.sWidgets.clear()
        }
    }
}

package com.ixlefen.midpage.image

import android.annotation.SuppressLint
import android.content.Context
import com.ixlefen.midpage.DrawableResources
import app.display.ScreenUtils

/**
 * Holds what the mid-page SDK gets from outside: the application context (init) and the host's
 * MidPageImageProvider (setParamProvider), and derives from them the page and screen sizes, the
 * day/night switch and the icons that the widgets draw.
 */
class ParamManager private constructor() {

    companion object {
        @SuppressLint("StaticFieldLeak")
        private val sInstance = ParamManager()

        @JvmStatic
        fun getInstance(): ParamManager = sInstance
    }

    /**
     * The application context, set by init; reading it before init throws.
     */
    lateinit var context: Context
        private set

    private var paramProvider: MidPageImageProvider? = null

    val pageParam = PageParam()

    private val uiConfig = UiConfig()

    /**
     * Keeps the application context of the given one; a null context is ignored.
     */
    fun init(context: Context?) {
        context ?: return
        this.context = context.applicationContext ?: context
    }

    fun setParamProvider(provider: MidPageImageProvider) {
        paramProvider = provider
    }

    /**
     * The host's provider; the SDK needs YWMidPageSDK.setParam before any page is laid out or
     * shown, and throws here without it.
     */
    fun getParamProvider(): MidPageImageProvider {
        return paramProvider ?: throw IllegalStateException("YWMidPageSDK.setParam has not been called")
    }

    val imageProvider: MidPageImageProvider
        get() = getParamProvider()

    fun getUiConfig(): UiConfig = uiConfig

    inner class PageParam {
        val screen = Screen()

        /**
         * Night colours: the host reports the night theme through isEnabled.
         */
        val isNightMode: Boolean
            get() = getParamProvider().isEnabled

        /**
         * The host's text conversion (isNightMode of the provider says whether it is on,
         * getLocalPath converts).
         */
        val isNeedTransformText: Boolean
            get() = getParamProvider().isNightMode

        fun transformText(text: String): String = getParamProvider().getLocalPath(text)

        /** Width of the reader page, from the host. */
        val pageWidth: Int
            get() = getParamProvider().getWidgetView().firstValue

        /** Height of the reader page that the layout fills, from the host. */
        val pageHeight: Int
            get() = getParamProvider().getWidgetView().secondValue
    }

    inner class Screen {
        val width: Int
            get() = ScreenUtils.getScreenWidth(context)

        val height: Int
            get() = ScreenUtils.getScreenHeight(context)

        val statusBarHeight: Int
            @SuppressLint("DiscouragedApi", "InternalInsetResource")
            get() {
                val resources = context.resources
                val id = resources.getIdentifier("status_bar_height", "dimen", "android")
                return if (id > 0) resources.getDimensionPixelSize(id) else 0
            }
    }

    class UiConfig {
        val icons = Icons()
    }

    /**
     * Icons of the interactive widget's items: comment (type 6), like (type 7, liked and not),
     * donate (type 8) and share (type 9 and others).
     */
    class Icons {
        val commentIcon = DrawableResources.midpage_vector_comment_midpage
        val likedIcon = DrawableResources.midpage_vector_favor_1
        val defaultIcon = DrawableResources.midpage_vector_favor
        val secondaryIcon = DrawableResources.midpage_vector_donate
        val tertiaryIcon = DrawableResources.midpage_vector_share
    }
}

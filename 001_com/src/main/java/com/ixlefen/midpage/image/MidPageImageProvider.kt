/*
 * Lists what the host supplies to mid-page rendering: image loading, local paths and bitmaps for
 * URLs, a feature switch, night mode and login state, book info for click actions, and a
 * TripleIntHolder from getWidgetView.
 */
package com.ixlefen.midpage.image

import android.graphics.Bitmap
import android.widget.ImageView
import com.ixlefen.midpage.action.MidPageClickAction
import com.ixlefen.midpage.view.TripleIntHolder

/**
 * 由外部实现图片加载等能力
 * 需要宿主提供以下能力：
 * 1。加载图片
 * 2。获得本地图片路径等
 */
interface MidPageImageProvider {
    fun loadImage(imageView: ImageView, url: String, )
    fun getLocalPath(url: String): String
    fun getBitmap(url: String): Bitmap?

    /***
     * 中插功能开关
     */
    val isEnabled: Boolean
    fun getBookInfo(): MidPageClickAction?
    val isNightMode: Boolean
    fun isLogin(): Boolean

    fun getWidgetView(): TripleIntHolder

}

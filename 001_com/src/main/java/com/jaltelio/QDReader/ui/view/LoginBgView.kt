/*
 * Inflates the login background and sizes its static image, animated PAG layer and noise layer to
 * one box with a 1080:1620 (2:3) aspect. The box is computed once at construction from the screen
 * size minus 240 dp, and each child's layout params are set before a layout pass is requested.
 * Views are looked up through a small per-instance cache.
 */
package com.jaltelio.QDReader.ui.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import app.display.DensityUtils
import com.dev.component.pag.PAGWrapperView
import com.qd.ui.component.helper.DisplayUtils
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.ViewIds

class LoginBgView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : FrameLayout(context, attrs, defStyle) {

    private var viewCache: HashMap<Int, View?>? = null

    init {
        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.layout_login_bg, this, true)
        updateLayoutSize()
    }

    private fun updateLayoutSize() {
        val result = DisplayUtils.getScreenSize(context)
        var screenWidth = result[0]
        val screenHeight = (result[1] - DensityUtils.dpToPx(240f))
        var bgWidth: Int
        var bgHeight: Int
        // Example: 1080x1680 available gives 0.643, under 0.667, so height 1680 and width
        // 1680/1620*1080 = 1120; 1440x1680 gives 0.857, so width 1440 and height 2160. Either way
        // the box covers the area and overflows on one axis.
        if (screenWidth * 1f / (screenHeight.toFloat()) > 1080f / 1620f) {
            //如果视图比原有的更宽，按比例计算
            bgWidth = screenWidth
            bgHeight = (bgWidth * 1f / 1080f * 1620f).toInt()
        } else {
            bgHeight = screenHeight
            bgWidth = (bgHeight * 1f / 1620f * 1080f).toInt()
        }

        // The non-null cast throws if the layout lacks this id.
        var view = findCachedViewById(ViewIds.qidianBg) as ImageView
        view.layoutParams.height = bgHeight
        view = findCachedViewById(ViewIds.qidianBg) as ImageView
        view.layoutParams.width = bgWidth
        val options = BitmapFactory.Options()
        // RGB_565 stores 2 bytes per pixel with no alpha, half of ARGB_8888.
        options.inPreferredConfig = Bitmap.Config.RGB_565
        val bitmap = BitmapFactory.decodeResource(resources, R.drawable.axi, options)
        (findCachedViewById(ViewIds.qidianBg) as ImageView).setImageBitmap(bitmap)
        var pagView = findCachedViewById(ViewIds.bgPag) as PAGWrapperView
        pagView.layoutParams.height = bgHeight
        pagView = findCachedViewById(ViewIds.bgPag) as PAGWrapperView
        pagView.layoutParams.width = bgWidth

        view = findCachedViewById(ViewIds.bgNoisy) as ImageView
        view.layoutParams.height = bgHeight
        view = findCachedViewById(ViewIds.bgNoisy) as ImageView
        view.layoutParams.width = bgWidth
        // Layout params were changed in place, so a new layout pass is needed for them to take
        // effect.
        requestLayout()
    }

    fun findCachedViewById(id: Int): View? {
        // A null lookup result is stored too, but reads back as null, so that id is searched again
        // next time.
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var v = viewCache?.get(id)
        if (v == null) {
            v = findViewById(id)
            viewCache?.put(id, v)
        }
        return v
    }
}

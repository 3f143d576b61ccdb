/*
 * Abstract base for one side of a list item: it holds a root proxy view and a typed style config,
 * and gives subclasses helpers that bind a config value to an optional child view. Each helper
 * does nothing for a null view, hides the view with GONE when its value is empty, and otherwise
 * fills it and makes it VISIBLE. Subclasses must assign rootProxyView and rootConfig before
 * getProxyView, getConfig or setProfileView run, because both are lateinit and throw when read
 * unset.
 */
package com.qd.ui.component.widget.listitem

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import com.qd.ui.component.util.DensityUtil
import com.qd.ui.component.util.DrawableUtil
import com.qd.ui.component.widget.QDUITagView
import com.qd.ui.component.widget.profilepicture.QDUIProfilePictureView
import com.ixlefen.component.imageloader.YWImageLoader
import ui.theme.res.values.ColorResources
import ui.theme.res.values.DrawableResources

internal abstract class QDUIListItemBaseView<T : QDUIListItemStyleConfig> : LoadStatesListener {

    /**
     * The subclass assigns this, and it must be set before getProxyView or setProfileView, which
     * also writes padding onto it.
     */
    protected lateinit var rootProxyView: View
    protected lateinit var rootConfig: T

    override fun getProxyView(): View {
        return rootProxyView
    }

    /**
     * Returns the subclass's typed config widened to the base type, so callers outside the class
     * see only QDUIListItemStyleConfig.
     */
    override fun getConfig(): QDUIListItemStyleConfig {
        return rootConfig
    }

    /**
     * A resId of 0 means no icon and hides the view; any other id is tinted with colorId, which
     * defaults to surface_gray_900.
     */
    protected fun setImageView(
        imageView: ImageView?,
        @DrawableRes resId: Int,
        @ColorRes colorId: Int = ColorResources.surface_gray_900
    ) {
        imageView?.let { iconView ->
            if (resId == 0) {
                iconView.visibility = View.GONE
            } else {
                iconView.setImageDrawable(DrawableUtil.tintDrawable(iconView.context, resId, colorId))
                iconView.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Beyond showing the picture, this sets the padding of rootProxyView, not of the picture view.
     * When the picture is visible, the left padding is 5dp for style 1 or 2 and 10dp for any other
     * style; when it is hidden the left padding is 16dp. The right padding is always 4dp and the
     * top and bottom are 0.
     */
    protected fun setProfileView(profileView: QDUIProfilePictureView?, style: Int = 0, headImageConfig: Color2?) {
        profileView?.let { imgView ->
            if (TextUtils.isEmpty(headImageConfig?.pictureUrl)) {
                imgView.visibility = View.GONE
            } else {
                // TextUtils.isEmpty treats null as empty, so reaching this branch means
                // headImageConfig is non-null.
                imgView.setProfilePicture(headImageConfig!!.pictureUrl)
                imgView.setPendant(headImageConfig.pendantUrl, headImageConfig.pendantType)
                imgView.visibility = View.VISIBLE
            }
            // 左侧内边距（dp）取决于头像是否显示及其样式
            val left = if (imgView.visibility == View.VISIBLE) {
                when (style) {
                    1 -> 5
                    2 -> 5
                    else -> 10
                }
            } else {
                16
            }
            // Runs in both branches, so it replaces any padding set earlier on the proxy view.
            rootProxyView.setPadding(
                DensityUtil.dpToPx(imgView.context, left),
                0, DensityUtil.dpToPx(imgView.context, 4), 0)
        }
    }

    protected fun setTagView(tagView: QDUITagView?, tagConfig: QDUIListItemTag?) {
        tagView?.let { tagTV ->
            if (TextUtils.isEmpty(tagConfig?.text)) {
                tagTV.visibility = View.GONE
            } else {
                tagTV.setText(tagConfig!!.text)
                // When there is no round drawable, the text is still set and shown, just without
                // the 4dp corners and bgColor background.
                tagTV.getRoundButtonDrawable()?.apply {
                    setCornerRadius(DensityUtil.dpToPx(tagTV.context, 4))
                    setColors(intArrayOf(tagConfig.bgColor))
                }
                tagTV.visibility = View.VISIBLE
            }
        }
    }

    protected fun setTextView(textView: TextView?, content: String?, otherSetting: (TextView) -> Unit = {}) {
        textView?.let {
            if (TextUtils.isEmpty(content)) {
                it.visibility = View.GONE
            } else {
                it.text = content
                it.visibility = View.VISIBLE
            }
            // Runs even when the view was just hidden, so callers can style the view whatever the
            // content is.
            otherSetting.invoke(it)
        }
    }

    protected fun setImageView(imageView: ImageView?, url: String?, placeHolder: Int = DrawableResources.defaultcover) {
        imageView?.let {
            if (TextUtils.isEmpty(url)) {
                it.visibility = View.GONE
            } else {
                // The placeholder resource is passed twice.
                YWImageLoader.loadImage(it, url ?: "", placeHolder, placeHolder)
                it.visibility = View.VISIBLE
            }
        }
    }

    abstract override fun bindConfig(config: QDUIListItemStyleConfig)
}

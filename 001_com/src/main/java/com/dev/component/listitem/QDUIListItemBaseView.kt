/*
 * Base for row binders: a subclass stores its typed config in rootConfig and its built view in
 * rootProxyView, and these back config and proxyView. Each protected helper returns early on a
 * null view, hides the view when its content is empty or zero, and fills it otherwise.
 * setProfileView also pads rootProxyView, so a subclass must assign it before calling that helper,
 * or lateinit access throws.
 */
package com.dev.component.listitem

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import app.resources.ColorResources
import app.resources.DrawableResources
import com.qd.ui.component.util.CommonUtils
import com.qd.ui.component.util.DrawableTintHelper
import com.qd.ui.component.widget.QDUITagView
import com.qd.ui.component.widget.profilepicture.QDUIProfilePictureView
import com.ixlefen.component.imageloader.YWImageLoader

/**
 * 配置对应的 Binder,根据 Config 做对应的显示
 */
abstract class QDUIListItemBaseView<T : ListItemConfig> : ListItemViewBinder {

    protected lateinit var rootConfig: T

    protected lateinit var rootProxyView: View

    override val config: ListItemConfig
        get() = rootConfig

    override val proxyView: View
        get() = rootProxyView

    abstract override fun bindConfig(config: ListItemConfig)

    /**
     * A resId of 0 hides the view and loads nothing; any other id is tinted with colorId, which
     * defaults to surface_gray_900.
     */
    protected fun setImageView(
        imageView: ImageView?, @DrawableRes resId: Int,
        @ColorRes colorId: Int = ColorResources.surface_gray_900,
    ) {
        imageView ?: return

        imageView.visibility = if (resId == 0) View.GONE else View.VISIBLE
        if (resId == 0) {
            return
        }
        val drawable = DrawableTintHelper.getTintedDrawableByRes(
            imageView.context,
            resId, colorId)
        imageView.setImageDrawable(drawable)
    }

    protected fun setProfileView(
        profileView: QDUIProfilePictureView?,
        style: Int = 0,
        headImageConfig: HeadImageConfig?,
    ) {
        profileView ?: return

        // 头像
        profileView.visibility = if (TextUtils.isEmpty(headImageConfig?.picUrl)) View.GONE else
            View.VISIBLE
        // The picture loads only for a non-empty URL, and headImageConfig is known non-null inside
        // this block.
        headImageConfig?.picUrl?.takeIf { it.isNotEmpty() }?.let {
            profileView.setProfilePicture(it)
            profileView.loadPicture(headImageConfig.timestamp, headImageConfig.text)
        }

        // Left padding follows the avatar: when it is shown, style 1 or 2 gives 5dp and any other
        // style gives 10dp; when it is hidden, 16dp. Right padding is 4dp and top and bottom are
        // 0. For example, style 0 with a picture gives 10dp on the left.
        rootProxyView.setPadding(
            if (profileView.visibility == View.VISIBLE) {
                when (style) {
                    1 -> CommonUtils.dpToPxIntWithContext(profileView.context, 5)
                    2 -> CommonUtils.dpToPxIntWithContext(profileView.context, 5)
                    else -> CommonUtils.dpToPxIntWithContext(profileView.context, 10)
                }
            } else {
                CommonUtils.dpToPxIntWithContext(profileView.context, 16)
            },
            0,
            CommonUtils.dpToPxIntWithContext(profileView.context, 4), 0
        )
    }

    /**
     * The tag shows only when its text is non-empty; the background then gets 4dp corners and
     * tagConfig.color, and is left alone when roundButtonDrawable is null.
     */
    protected fun setTagView(tagView: QDUITagView?, tagConfig: TagConfig?) {
        tagView ?: return

        tagView.visibility = if (tagConfig?.text.isNullOrEmpty()) View.GONE else View.VISIBLE
        tagConfig?.text?.takeIf { it.isNotEmpty() }?.let {
            tagView.text = it
            tagView.roundButtonDrawable?.let { d ->
                d.cornerRadius =
                    CommonUtils.dpToPxIntWithContext(tagView.context, 4).toFloat()
                d.setGradientColors(intArrayOf(tagConfig.color))
            }
        }
    }

    /**
     * Null or empty content hides the view and keeps its previous text; otherSetting runs in both
     * cases.
     */
    protected fun setTextView(
        textView: TextView?, content: String?,
        otherSetting: (TextView) -> Unit = {}
    ) {
        textView ?: return

        textView.visibility = if (TextUtils.isEmpty(content)) View.GONE else View.VISIBLE
        if (!TextUtils.isEmpty(content)) {
            textView.text = content
        }

        otherSetting.invoke(textView)
    }

    /**
     * Null or empty url hides the view; otherwise YWImageLoader gets url and placeHolder, which
     * defaults to defaultcover and is passed for both image arguments.
     */
    protected fun setImageView(
        imageView: ImageView?,
        url: String?,
        placeHolder: Int = DrawableResources.defaultcover
    ) {
        imageView ?: return
        imageView.visibility = if (TextUtils.isEmpty(url)) View.GONE else View.VISIBLE
        if (url.isNullOrEmpty()) return

        YWImageLoader.loadImage(imageView, url, placeHolder, placeHolder)
    }

}

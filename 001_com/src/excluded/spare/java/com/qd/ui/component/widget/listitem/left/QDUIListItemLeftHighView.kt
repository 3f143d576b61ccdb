/*
 * Builds the left part of a list item from an inflated layout and fills in its title, subtitle,
 * sub-icon, icon, profile picture and tag from a QDUILILeftHighStyleConfig. The init block
 * inflates the layout into rootProxyView and sets rootConfig to a default config from the style
 * factory. bindConfig then replaces rootConfig with the config it is given and pushes each field
 * into a child view. Each child view is looked up by id on every call. bindSubTitleView reads
 * rootConfig rather than taking a parameter, so the config must be stored before it runs.
 */
package com.qd.ui.component.widget.listitem.left

import android.content.Context
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.qd.ui.component.widget.QDUITagView
import com.qd.ui.component.widget.listitem.QDUIListItemBaseView
import com.qd.ui.component.widget.listitem.QDUIListItemStyleConfig
import com.qd.ui.component.widget.listitem.QDUIListItemStyleFactory
import com.qd.ui.component.widget.listitem.QDUIListItemViewPositionType
import com.qd.ui.component.widget.listitem.QDUILILeftHighStyleConfig
import com.qd.ui.component.widget.profilepicture.QDUIProfilePictureView
import com.qd.ui.res.ColorResources
import com.qd.ui.res.FontProvider
import com.qd.ui.res.IdResources
import com.qd.ui.res.LayoutResources

/**
 * 主标题 + 副标题 + 副图标 + 图标 + 头像 + 标签
 */
class QDUIListItemLeftHighView(context: Context) :
    QDUIListItemBaseView<QDUILILeftHighStyleConfig>() {

    init {
        // The layout is inflated with no parent, so it is not attached here; the base view holds
        // it as rootProxyView.
        rootProxyView =
            LayoutInflater.from(context)
                .inflate(LayoutResources.qd_ui_listitem_left_high_part, null)

        // The same number, 2, is passed to setProfileView in bindConfig, which keeps the default
        // config and the profile view in step.
        rootConfig = QDUIListItemStyleFactory.getStyleConfig(
                2, QDUIListItemViewPositionType.LEFT
        ) as QDUILILeftHighStyleConfig
    }

    override fun bindConfig(config: QDUIListItemStyleConfig) {
        // A config of any other type fails the safe cast and is ignored, so the views keep
        // whatever they showed before.
        val styleConfig = config as? QDUILILeftHighStyleConfig
        if (styleConfig != null) {
            // This must come before bindSubTitleView, which reads the subtitle and slogan from
            // rootConfig.
            rootConfig = styleConfig
            setTextView(getTitleView(), styleConfig.title) {
                it.setTextColor(styleConfig.titleColor)
            }

            setImageView(getSubIconView(), styleConfig.subIcon, ColorResources.primary_red_500)

            bindSubTitleView()

            setImageView(getIconView(), styleConfig.icon)

            setProfileView(getHeadImageView(), 2, styleConfig.headImage)

            setTagView(getTagView(), styleConfig.tag)

        }
    }

    private fun bindSubTitleView() {
        // findViewById may return null if the layout has no such view, and in that case the
        // subtitle is skipped.
        val textView = getSubTitleView() ?: return
        if (TextUtils.isEmpty(rootConfig.subTitle)) {
            textView.visibility = View.GONE
        } else {
            textView.visibility = View.VISIBLE

            // The text is the subtitle followed by the slogan. A null slogan becomes "" so that
            // Kotlin string concatenation does not add the word "null".
            val spanString = SpannableString(
                rootConfig.subTitle +
                        if (TextUtils.isEmpty(rootConfig.slogan)) {
                            ""
                        } else {
                            rootConfig.slogan
                        }
            )
            // The !! cannot fail because isEmpty was false, which means the subtitle is not null.
            val subTitleSize = rootConfig.subTitle!!.length
            val sloganSize = rootConfig.slogan?.length ?: 0
            // For example, subtitle "Ab" and slogan "xyz" give "Abxyz". Gray covers indices 0 to 2
            // and sloganColor covers 2 to 5.
            spanString.setSpan(
                ForegroundColorSpan(
                    FontProvider.getColor(
                        ColorResources.surface_gray_500
                    )
                ), 0, subTitleSize,
                SpannableString.SPAN_INCLUSIVE_INCLUSIVE
            )
            if (sloganSize > 0) {
                spanString.setSpan(
                    ForegroundColorSpan(rootConfig.sloganColor),
                    subTitleSize,
                    subTitleSize + sloganSize,
                    SpannableString.SPAN_INCLUSIVE_INCLUSIVE
                )
            }
            textView.text = spanString
            // Spans take precedence over this base color for the characters they cover.
            textView.setTextColor(rootConfig.subTitleColor)
        }
    }

    /**
     * None of these getters cache the view; each call searches rootProxyView by id.
     */
    fun getTitleView() = rootProxyView.findViewById<TextView>(IdResources.tvTitle)

    fun getSubTitleView() = rootProxyView.findViewById<TextView>(IdResources.tvSubTitle)

    fun getSubIconView() = rootProxyView.findViewById<ImageView>(IdResources.ivSubIcon)

    fun getIconView() = rootProxyView.findViewById<ImageView>(IdResources.ivIcon)

    fun getHeadImageView() =
        rootProxyView.findViewById<QDUIProfilePictureView>(IdResources.ivHeadImg)

    fun getTagView() = rootProxyView.findViewById<QDUITagView>(IdResources.tagView)


}

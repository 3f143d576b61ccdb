/*
 * Binds a high-line config to an inflated layout of title, sub icon, subtitle, left icon, head
 * image and tag views. The init block inflates the layout and sets rootConfig to a default
 * HighLineConfig, so rootConfig holds a value before bindConfig runs. bindConfig replaces
 * rootConfig and then fills each view. The subtitle step reads rootConfig rather than its
 * argument, so the stored config must be updated first. Each view is looked up by id in
 * rootProxyView on every call.
 */
package com.dev.component.listitem.left

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.resources.ResourceHub
import app.color.ColorIds
import app.ui.res.LayoutIds
import app.color.ViewIds
import com.dev.component.listitem.ConfigFactory
import com.dev.component.listitem.HighLineConfig
import com.dev.component.listitem.ListItemConfig
import com.dev.component.listitem.QDUIListItemBaseView
import com.dev.component.listitem.QDUIListItemViewPositionType
import com.qd.ui.component.widget.QDUITagView
import com.qd.ui.component.widget.profilepicture.QDUIProfilePictureView

class QDUIListItemLeftHighView @JvmOverloads constructor(
        context: Context
) : QDUIListItemBaseView<HighLineConfig>() {

        init {
                // Inflating with a null parent means the layout_ attributes on the layout's root
                // are not applied here; the inflated view is kept in rootProxyView.
                rootProxyView = LayoutInflater.from(context).inflate(LayoutIds.qd_ui_listitem_left_high_part, null)
                // The cast holds because ConfigFactory returns HighLineConfig for style 2 at LEFT.
                rootConfig = ConfigFactory.createConfig(2, QDUIListItemViewPositionType.LEFT) as HighLineConfig
        }

        // tvTitle
        fun getTitleView(): TextView? = rootProxyView.findViewById(ViewIds.tvTitle)

        // ivSubIcon
        fun getSubIconView() = rootProxyView.findViewById<ImageView>(ViewIds.ivSubIcon)

        // tvSubTitle
        fun getSubTitleView(): TextView? = rootProxyView.findViewById(ViewIds.tvSubTitle)

        // ivIcon
        fun getIconView() = rootProxyView.findViewById<ImageView>(ViewIds.ivIcon)

        // ivHeadImg
        fun getHeadImageView() = rootProxyView.findViewById<QDUIProfilePictureView>(ViewIds.ivHeadImg)

        // tagView
        fun getTagView() = rootProxyView.findViewById<QDUITagView>(ViewIds.tagView)

        /**
         * A config that is not a HighLineConfig fails the safe cast, and the call does nothing,
         * leaving rootConfig and the views as they were.
         */
        override fun bindConfig(config: ListItemConfig) {
                (config as? HighLineConfig)?.let { config ->
                        rootConfig = config

                        // 主标题
                        setTextView(getTitleView(), config.titleText) { it.setTextColor(config.titleColor) }
                        // 副标题图标
                        setImageView(getSubIconView(), config.rightIcon, ColorIds.primary_red_500)
                        // 副标题
                        bindSubTitleView()
                        // 左侧icon
                        setImageView(getIconView(), config.leftIcon)
                        // 头像展示
                        setProfileView(getHeadImageView(), 2, config.headImageConfig)
                        // tag
                        setTagView(getTagView(), config.tagConfig)
                }
        }

        private fun bindSubTitleView() {
                getSubTitleView()?.let { view ->
                        if (!TextUtils.isEmpty(rootConfig.subTitleText)) {
                                // The keyword is appended only when it is non-empty, so a null
                                // keyword never adds the text null to the string. For example,
                                // subtitle Chapter 3 and keyword new give Chapter 3new.
                                val finalText = "${rootConfig.subTitleText}${if (TextUtils.isEmpty(rootConfig.keywordText)) "" else rootConfig.keywordText}"
                                val spannable = SpannableString(finalText)
                                // The !! holds because the isEmpty check above excluded null; in
                                // the example, subTitleEnd is 9.
                                val subTitleEnd = rootConfig.subTitleText!!.length
                                val keywordLength = rootConfig.keywordText?.length ?: 0

                                // 设置默认文本颜色
                                spannable.setSpan(
                                        ForegroundColorSpan(
                                                ResourceHub.getColorValue(
                                                        ColorIds.surface_gray_500
                                                )
                                        ),
                                        0,
                                        subTitleEnd,
                                        Spanned.SPAN_INCLUSIVE_INCLUSIVE
                                )

                                // 设置关键词文本颜色
                                if (keywordLength > 0) {
                                        // The keyword span starts where the subtitle span ends. In
                                        // the example it covers index 9 up to 12, the last three
                                        // characters.
                                        spannable.setSpan(
                                                ForegroundColorSpan(rootConfig.keywordColor),
                                                subTitleEnd,
                                                subTitleEnd + keywordLength,
                                                Spanned.SPAN_INCLUSIVE_INCLUSIVE
                                        )
                                }

                                // The base color set next only shows where no ForegroundColorSpan
                                // applies, because spans override the TextView color within their
                                // ranges.
                                view.text = spannable
                                // 设置默认颜色
                                view.setTextColor(rootConfig.subTitleColor)
                                view.visibility = View.VISIBLE
                        } else {
                                // An empty or null subtitle hides the view, whatever the keyword
                                // holds.
                                view.visibility = View.GONE
                        }
                }
        }
}

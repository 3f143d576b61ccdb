/*
 * Binds a LeftLowStyleConfig to an inflated layout holding icon, book cover, title, head image and
 * tag views. The init block inflates the layout and sets rootConfig to a default low-style config.
 * bindConfig then stores the given config and fills each view. The cover and title steps read
 * rootConfig rather than the argument, so it must be assigned before they run. Views are found by
 * id in rootProxyView on each access.
 */
package com.dev.component.listitem.left

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.color.DrawableIds
import app.ui.res.LayoutIds
import app.color.ViewIds
import com.dev.component.listitem.ConfigFactory
import com.dev.component.listitem.LeftLowStyleConfig
import com.dev.component.listitem.ListItemConfig
import com.dev.component.listitem.QDUIListItemBaseView
import com.dev.component.listitem.QDUIListItemViewPositionType
import com.qd.ui.component.util.BookCoverUrls
import com.qd.ui.component.widget.QDUITagView
import com.qd.ui.component.widget.profilepicture.QDUIProfilePictureView
import com.ixlefen.component.imageloader.YWImageLoader

class QDUIListItemLeftLowView @JvmOverloads constructor(
        context: Context
) : QDUIListItemBaseView<LeftLowStyleConfig>() {

        init {
                rootProxyView = LayoutInflater.from(context).inflate(LayoutIds.qd_ui_listitem_left_low_part, null)
                // Style 0 falls to ConfigFactory's else branch for LEFT, which returns
                // LeftLowStyleConfig, so the cast succeeds.
                rootConfig = ConfigFactory.createConfig(0, QDUIListItemViewPositionType.LEFT) as LeftLowStyleConfig
        }

        // 图标
        fun getIconView() = rootProxyView.findViewById<ImageView>(ViewIds.ivIcon)
        // 书籍封面
        fun getBookCoverView(): ImageView? = rootProxyView.findViewById(ViewIds.ivBookCover)
        // 标题
        fun getTitleView(): TextView? = rootProxyView.findViewById(ViewIds.tvTitle)
        // 头像
        fun getHeadImageView() = rootProxyView.findViewById<QDUIProfilePictureView>(ViewIds.ivHeadImg)
        // tagview
        fun getTagView() = rootProxyView.findViewById<QDUITagView>(ViewIds.tagView)

        /**
         * A config that is not a LeftLowStyleConfig fails the safe cast and is ignored without
         * error. The title is bound last, after the icon, cover, head image and tag.
         */
        override fun bindConfig(config: ListItemConfig) {
                (config as? LeftLowStyleConfig)?.let { config ->
                        rootConfig = config

                        // 左侧icon
                        setImageView(getIconView(), config.iconResId)
                        // 书籍封面
                        bindBookCoverView()
                        // 头像展示
                        setProfileView(getHeadImageView(), 0, config.action)
                        // tag
                        setTagView(getTagView(), config.tagConfig)

                        bindTitleView()
                }
        }

        private fun bindBookCoverView() {
                getBookCoverView()?.let {
                        // A cover is loaded only for a positive book id; an id of 0 or a negative
                        // id hides the view.
                        if (rootConfig.bookId > 0) {
                                // The cover URL is built from the book id, and defaultcover is
                                // passed for both drawable arguments.
                                YWImageLoader.loadImage(
                                        it,
                                        BookCoverUrls.getCoverUrl(rootConfig.bookId),
                                        DrawableIds.defaultcover,
                                        DrawableIds.defaultcover
                                )
                                it.visibility = View.VISIBLE
                        } else {
                                it.visibility = View.GONE
                        }
                }
        }

        private fun bindTitleView() {
                getTitleView()?.let { view ->
                        if (!TextUtils.isEmpty(rootConfig.title)) {
                                // A null prefix is treated as empty, so the string template below
                                // does not insert the text null.
                                var prefix = rootConfig.prefix ?: ""
                                // For example, prefix Top and title Book give TopBook, with
                                // prefixStart 3.
                                val spannable = SpannableString("$prefix${rootConfig.title}")

                                val prefixStart = prefix.length
                                // An empty prefix gets no span, and the title span below then
                                // starts at 0.
                                if (prefixStart > 0) {
                                        // 设置前缀文本颜色
                                        spannable.setSpan(
                                                ForegroundColorSpan(
                                                        rootConfig.prefixColor
                                                ),
                                                0,
                                                prefixStart,
                                                Spanned.SPAN_INCLUSIVE_INCLUSIVE
                                        )
                                }
                                // The title span runs from prefixStart to prefixStart plus the
                                // title length, which is 3 to 7 in the example. The !! holds
                                // because the isEmpty check excluded null.
                                spannable.setSpan(
                                        ForegroundColorSpan(rootConfig.titleColor),
                                        prefixStart,
                                        prefixStart + rootConfig.title!!.length,
                                        Spanned.SPAN_INCLUSIVE_INCLUSIVE
                                )

                                view.text = spannable
                                // 设置默认颜色
                                view.setTextColor(rootConfig.titleColor)
                                // titleSize is applied as pixels, so the value from
                                // ResourceHub.getScaledSize is taken as a pixel count.
                                view.setTextSize(TypedValue.COMPLEX_UNIT_PX, rootConfig.titleSize.toFloat())
                                view.visibility = View.VISIBLE
                        } else {
                                // An empty or null title hides the whole view, so a prefix is
                                // never shown on its own.
                                view.visibility = View.GONE
                        }
                }
        }

}

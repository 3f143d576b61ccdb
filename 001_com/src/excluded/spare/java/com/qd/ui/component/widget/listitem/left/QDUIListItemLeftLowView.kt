/*
 * Builds the left part of a list item that shows an icon, a book cover, a profile picture, a tag
 * and a title with a slogan, all from a QDUILILeftLowStyleConfig. The init block inflates the
 * layout and seeds rootConfig from the style factory. bindConfig stores the new config and then
 * fills each view in turn. bindBookCoverView and bindTitleView read rootConfig, so they depend on
 * that assignment coming first. Views are found by id on each access, and any missing view is
 * skipped.
 */
package com.qd.ui.component.widget.listitem.left

import android.content.Context
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.qd.ui.component.util.BookCoverUrls
import com.qd.ui.component.widget.QDUITagView
import com.qd.ui.component.widget.listitem.QDUIListItemBaseView
import com.qd.ui.component.widget.listitem.QDUIListItemStyleConfig
import com.qd.ui.component.widget.listitem.QDUIListItemStyleFactory
import com.qd.ui.component.widget.listitem.QDUIListItemViewPositionType
import com.qd.ui.component.widget.listitem.QDUILILeftLowStyleConfig
import com.qd.ui.component.widget.profilepicture.QDUIProfilePictureView
import com.ixlefen.component.imageloader.YWImageLoader
import com.qd.ui.res.DrawableResources
import com.qd.ui.res.IdResources
import com.qd.ui.res.LayoutResources

class QDUIListItemLeftLowView(context: Context) :
    QDUIListItemBaseView<QDUILILeftLowStyleConfig>() {

    init {
        rootProxyView = LayoutInflater.from(context).inflate(
            LayoutResources.qd_ui_listitem_left_low_part, null
        )
        // The same number, 0, is passed to setProfileView in bindConfig.
        rootConfig = QDUIListItemStyleFactory.getStyleConfig(
                0, QDUIListItemViewPositionType.LEFT
        ) as QDUILILeftLowStyleConfig
    }

    override fun bindConfig(config: QDUIListItemStyleConfig) {
        // If the cast fails, the method returns before touching rootConfig or any view.
        val styleConfig = config as? QDUILILeftLowStyleConfig ?: return
        rootConfig = styleConfig

        setImageView(getIconView(), styleConfig.icon)

        bindBookCoverView()

        setProfileView(getHeadImageView(), 0, styleConfig.headImage)

        setTagView(getTagView(), styleConfig.tag)

        bindTitleView()
    }

    private fun bindTitleView() {
        val textView = getTitleView() ?: return
        if (TextUtils.isEmpty(rootConfig.title)) {
            textView.visibility = View.GONE
        } else {
            textView.visibility = View.VISIBLE
            // The slogan comes before the title here, in the opposite order from the high variant.
            // A null slogan is replaced by "" so that the text does not include "null".
            val spanString = SpannableString(
                (if (rootConfig.slogan == null) "" else rootConfig.slogan) + rootConfig.title
            )
            // An empty slogan also gives a size of 0, so no slogan span is added.
            val sloganSize =
                rootConfig.slogan?.length ?: 0
            if (sloganSize > 0) {
                spanString.setSpan(
                    ForegroundColorSpan(rootConfig.sloganColor),
                    0,
                    sloganSize,
                    SpannableString.SPAN_INCLUSIVE_INCLUSIVE
                )
            }
            // For example, slogan "Hot" and title "Book" give "HotBook". sloganColor covers 0 to 3
            // and titleColor covers 3 to 7. The !! is safe because the isEmpty check has already
            // passed.
            spanString.setSpan(
                ForegroundColorSpan(
                    rootConfig.titleColor
                ), sloganSize,
                sloganSize + rootConfig.title!!.length, SpannableString.SPAN_INCLUSIVE_INCLUSIVE
            )
            textView.text = spanString
            textView.setTextColor(rootConfig.titleColor)
            // titleSize is applied as raw pixels, so the config must hold a value that has already
            // been converted from dp or sp.
            textView.setTextSize(
                TypedValue.COMPLEX_UNIT_PX, rootConfig.titleSize
            )
        }
    }


    private fun bindBookCoverView() {
        val coverView = getBookCoverView() ?: return
        // A bookId of zero or below counts as no book, and the cover view is hidden.
        if (rootConfig.bookId > 0) {
            val url: String =
                BookCoverUrls.getScreenCoverUrl(
                    rootConfig.bookId
                )
            val defaultCover =
                DrawableResources.defaultcover
            // The default cover drawable is passed for both drawable arguments, so the same image
            // shows while loading and when loading fails.
            YWImageLoader.loadImage(
                coverView, url, defaultCover, defaultCover
            )
            coverView.visibility = View.VISIBLE
        } else {
            coverView.visibility = View.GONE
        }
    }

    fun getTitleView() =
        rootProxyView.findViewById<TextView>(IdResources.tvTitle)


    fun getBookCoverView() = rootProxyView.findViewById<ImageView>(IdResources.ivBookCover)


    fun getHeadImageView() =
        rootProxyView.findViewById<QDUIProfilePictureView>(IdResources.ivHeadImg)

    fun getTagView() = rootProxyView.findViewById<QDUITagView>(IdResources.tagView)


    fun getIconView() = rootProxyView.findViewById<ImageView>(IdResources.ivIcon)


}

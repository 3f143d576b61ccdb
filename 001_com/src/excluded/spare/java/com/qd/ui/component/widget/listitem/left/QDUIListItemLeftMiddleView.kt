/*
 * Builds the left part of a list item with a left icon, profile picture, title, description, a row
 * of tags and a right icon, driven by a QDUILILeftMiddleStyleConfig. The init block inflates the
 * layout and sets rootConfig to a default from the style factory. bindConfig stores the new config
 * and fills each view. bindTitleView reads rootConfig, so it depends on that assignment coming
 * first. The tag row keeps its child views between binds: bindTagView adds or removes children
 * until their number matches the tag list, then binds each tag by index.
 */
package com.qd.ui.component.widget.listitem.left

import android.content.Context
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.qd.ui.component.util.DensityUtil
import com.qd.ui.component.widget.QDUITagView
import com.qd.ui.component.widget.listitem.QDUIListItemBaseView
import com.qd.ui.component.widget.listitem.QDUIListItemStyleConfig
import com.qd.ui.component.widget.listitem.QDUIListItemStyleFactory
import com.qd.ui.component.widget.listitem.QDUIListItemTag
import com.qd.ui.component.widget.listitem.QDUIListItemViewPositionType
import com.qd.ui.component.widget.listitem.QDUILILeftMiddleStyleConfig
import com.qd.ui.component.widget.profilepicture.QDUIProfilePictureView
import com.qd.ui.res.ColorResources
import com.qd.ui.res.FontProvider
import com.qd.ui.res.IdResources
import com.qd.ui.res.LayoutResources

class QDUIListItemLeftMiddleView(context: Context) :
    QDUIListItemBaseView<QDUILILeftMiddleStyleConfig>() {

    init {
        rootProxyView =
            LayoutInflater.from(context).inflate(LayoutResources.qd_ui_listitem_left_middle_part, null)
        // The number 1 used here matches the one passed to setProfileView in bindConfig.
        rootConfig = QDUIListItemStyleFactory.getStyleConfig(
                1, QDUIListItemViewPositionType.LEFT
        ) as QDUILILeftMiddleStyleConfig

    }

    /**
     * 复用已有的标签视图：数量不足时补齐，多余时移除
     */
    private fun bindTagView(tagList: ArrayList<QDUIListItemTag>) {
        val tagContainerView = getTagContainerView() ?: return


        // advance is the number of tags minus the number of existing children. A positive value
        // means views must be created, and a negative value means extras must be removed.
        var advance = tagList.size - tagContainerView.childCount
        while (advance > 0) {
            // Each new tag gets 10dp white text, 4dp horizontal padding, a fixed height of 16dp
            // and a 4dp right margin.
            val tagView = QDUITagView(tagContainerView.context)
            tagView.textView?.let {
                it.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    DensityUtil.dpToPx(tagView.context, 10).toFloat()
                )
                it.setTextColor(
                    FontProvider.getColor(
                        ColorResources.background_bw_white
                    )
                )
            }

            tagView.setPadding(
                DensityUtil.dpToPx(tagView.context, 4),
                0, DensityUtil.dpToPx(tagView.context, 4), 0
            )

            val layoutParams = ViewGroup.MarginLayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    DensityUtil.dpToPx(tagContainerView.context, 16))
            layoutParams.rightMargin = DensityUtil.dpToPx(tagContainerView.context, 4)
            tagContainerView.addView(tagView, layoutParams)

            advance--
        }

        // If advance is negative, the loop above never ran, so this is still the original child
        // count.
        val childCount = tagContainerView.getChildCount()
        if (advance < 0) {
            // The extra views are removed from the end. For example, with 3 tags and 5 children,
            // advance is -2, and removeViews(3, 2) drops indices 3 and 4. An empty tag list
            // removes every child.
            tagContainerView.removeViews(childCount + advance, -advance)
        }

        tagList.forEachIndexed { index, qduiListItemTag ->
            val child = tagContainerView.getChildAt(index)
            // A child that is not a QDUITagView fails the safe cast and is passed in as null.
            setTagView(child as? QDUITagView, qduiListItemTag)
        }

    }

    private fun bindTitleView() {
        val textView = getTitleView() ?: return

        if (TextUtils.isEmpty(rootConfig.title)) {
            textView.visibility = View.GONE
        } else {
            textView.visibility = View.VISIBLE

            textView.text = rootConfig.title
            val paint = textView.paint
            // paint may be null, and the safe call then skips the bold setting. Fake bold is used
            // here rather than a bold typeface.
            paint?.isFakeBoldText = rootConfig.titleBold
            textView.setTextColor(rootConfig.titleColor)
            // titleSize is taken as pixels, as in the low variant.
            textView.setTextSize(
                TypedValue.COMPLEX_UNIT_PX, rootConfig.titleSize
            )
        }

    }

    /**
     * A config of any other type is ignored, and the current views stay unchanged.
     */
    override fun bindConfig(config: QDUIListItemStyleConfig) {

        val styleConfig = config as? QDUILILeftMiddleStyleConfig
        if (styleConfig != null) {

            rootConfig = styleConfig

            setImageView(getLeftIconView(), styleConfig.leftIcon)

            setProfileView(
                    getHeadImageView(),
                    1,
                    styleConfig.headImage
            )

            // bindTitleView reads rootConfig, which was assigned just above.
            bindTitleView()

            setTextView(getDescTextView(), styleConfig.desc)

            // The tag list is reconciled on every bind, so binding a shorter list afterwards
            // shrinks the tag row.
            bindTagView(styleConfig.tagList)

            setImageView(getRightIconView(), styleConfig.rightIcon, ColorResources.surface_gray_300)


        }
    }


    fun getLeftIconView() = rootProxyView.findViewById<ImageView>(IdResources.ivLeftIcon)

    fun getHeadImageView() =
        rootProxyView.findViewById<QDUIProfilePictureView>(IdResources.ivHeadImg)

    fun getTitleView() = rootProxyView.findViewById<TextView>(IdResources.tvTitle)

    fun getDescTextView() = rootProxyView.findViewById<TextView>(IdResources.tvDesc)

    fun getTagContainerView() = rootProxyView.findViewById<ViewGroup>(IdResources.layoutTag)

    /**
     * 右侧图标
     */
    fun getRightIconView() = rootProxyView.findViewById<ImageView>(IdResources.ivRightIcon)

}

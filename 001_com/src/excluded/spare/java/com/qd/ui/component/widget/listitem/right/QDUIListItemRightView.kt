/*
 * Builds the right-hand part of a list item inside a FrameLayout root, showing one of five content
 * layouts chosen from a QDUILIRightStyleConfig. bindConfig picks the content type by a fixed
 * priority and inflates that layout only when the type differs from the current one. It then fills
 * the inflated views from the config. The getters look up child views by id in whichever layout is
 * currently inflated, so each returns null when its view belongs to another content type.
 * viewContentType is the state shared by inflate and bindConfig.
 */
package com.qd.ui.component.widget.listitem.right

import android.content.Context
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat
import com.qd.ui.component.ColorResources
import com.qd.ui.component.DrawableResources
import com.qd.ui.component.FontProvider
import com.qd.ui.component.IdResources
import com.qd.ui.component.LayoutResources
import com.qd.ui.component.util.DensityUtil
import com.qd.ui.component.widget.QDUIButton
import com.qd.ui.component.widget.listitem.QDUIListItemBaseView
import com.qd.ui.component.widget.listitem.QDUILIRightStyleConfig
import com.qd.ui.component.widget.listitem.QDUIListItemStyleConfig
import com.qd.ui.component.widget.listitem.QDUIListItemStyleFactory
import com.qd.ui.component.widget.listitem.QDUIListItemViewPositionType
import com.qd.ui.component.widget.listitem.SwitchStatus
import com.jaltelio.QDReader.framework.widget.checkbox.QDCircleCheckBox

/**
 * 右侧显示类型整理：
 *
 * 1、图标：显示长方形的图标，最多显示一或二个图标
 * 2、选择：显示单选框/多选框样式
 * 3、滑动开关：显示滑动开关
 * 4、QDUIButton描边按钮：显示带有文字的按钮
 * 5、纯文本：主标题、副标题、箭头
 *
 */
class QDUIListItemRightView(context: Context) :
    QDUIListItemBaseView<QDUILIRightStyleConfig>() {
    //无效值
    private var viewContentType = -1

    /**
     * Sets rootProxyView and rootConfig before any bindConfig call, using the factory's right-side
     * config for style 1 as the default.
     */
    init {
        rootProxyView = (FrameLayout(context))
        rootConfig = (QDUIListItemStyleFactory.getStyleConfig(
            1,
            QDUIListItemViewPositionType.RIGHT
        )) as QDUILIRightStyleConfig
    }

    /**
     * A config of any other type is ignored and nothing changes. Priority order is icons if either
     * icon is non-zero, then checkbox, then switch, then non-empty button text, and plain text
     * otherwise. For example, a config with firstIcon set and switchStatus ON shows only the
     * icons.
     */
    override fun bindConfig(config: QDUIListItemStyleConfig) {
        (config as? QDUILIRightStyleConfig)?.let {
            rootConfig = it
            if (it.firstIcon != 0 || it.secondIcon != 0) {
                // Re-inflating only on a type change keeps the existing child views when the same
                // type is bound again. That is why every branch below must rewrite all values it
                // touches.
                if (viewContentType != CONTENT_ICON) {
                    inflate(CONTENT_ICON, LayoutResources.qd_ui_listitem_right_icon_part)
                }
            } else if (it.checkBoxStatus != SwitchStatus.GONE) {
                if (viewContentType != CONTENT_CHECKBOX) {
                    inflate(CONTENT_CHECKBOX, LayoutResources.qd_ui_listitem_right_checkbox_part)
                }
            } else if (it.switchStatus != SwitchStatus.GONE) {
                if (viewContentType != CONTENT_SWITCH) {
                    inflate(CONTENT_SWITCH, LayoutResources.qd_ui_listitem_right_switch_part)
                }
            } else if (!TextUtils.isEmpty(it.buttonText)) {
                if (viewContentType != CONTENT_BUTTON) {
                    inflate(CONTENT_BUTTON, LayoutResources.qd_ui_listitem_right_qdbtn_part)
                }
            } else {
                if (viewContentType != CONTENT_NORMAL) {
                    inflate(CONTENT_NORMAL, LayoutResources.qd_ui_listitem_right_normal_part)
                }
            }

            // This switch reads viewContentType rather than the config, because inflate updates it
            // only after the new layout is in place.
            when (viewContentType) {
                CONTENT_ICON -> {
                    setImageView(getFirstIconView(), it.firstIcon)
                    // A count of 0 or below is passed as an empty string, and a count of 3 becomes
                    // "3".
                    setTextView(
                        getFirstIconTextView(),
                        if (it.firstIconCount > 0) it.firstIconCount.toString() else ""
                    )
                    setImageView(getSecondIconView(), it.secondIcon)
                    setTextView(
                        getSecondIconTextView(),
                        if (it.secondIconCount > 0) it.secondIconCount.toString() else ""
                    )

                    // layoutSecond gets 24dp of left padding only while the second icon's count
                    // text is visible, and 0 otherwise. This reads the visibility left on that
                    // view after setTextView has run.
                    rootProxyView.findViewById<View>(IdResources.layoutSecond)
                        .setPadding(
                            if (getSecondIconTextView()?.visibility == View.VISIBLE) DensityUtil.dp2px(
                                rootProxyView.context,
                                24
                            ) else 0, 0, 0, 0
                        )
                }
                CONTENT_SWITCH -> {
                    bindSwitchView()
                }
                CONTENT_CHECKBOX -> {
                    bindCheckBoxView()
                }
                CONTENT_BUTTON -> {
                    bindButtonView()
                }
                else -> {
                    // Both branches set text, color, size and typeface, so a reused row that
                    // switches from price to title does not keep the red 18dp price styling.
                    getTitleView()?.run {
                        if (it.price > 0) {//显示 Price
                            // rootConfig is the same object as it here, since it was assigned at
                            // the top of bindConfig.
                            setTextView(this, rootConfig.price.toString())

                            this.setTextColor(
                                ContextCompat.getColor(
                                    this.context,
                                    ColorResources.primary_red_500
                                )
                            )
                            setTextSize(
                                TypedValue.COMPLEX_UNIT_PX,
                                DensityUtil.dp2px(this.context, 18).toFloat()
                            )
                            FontProvider.applyTypeface(this)
                        } else {
                            setTextView(this, it.title)
                            setTextColor(it.titleColor)
                            setTextSize(
                                TypedValue.COMPLEX_UNIT_PX,
                                DensityUtil.dp2px(this.context, 14).toFloat()
                            )
                            // A null typeface undoes the FontProvider typeface that the price
                            // branch may have applied to this reused view.
                            typeface = null
                        }
                    }
                    setTextView(getSubTitleView(), it.subTitle) { tv ->
                        tv.setTextColor(it.subTitleColor)
                    }
                    // The resource is 0 when showArrow is false. The cast refers to the same
                    // object that was already bound as rootConfig.
                    setImageView(
                        getArrowView(),
                        if ((config as QDUILIRightStyleConfig).showArrow) DrawableResources.vector_youjiantou else 0,
                        ColorResources.surface_gray_300
                    )

                }
            }
        }
    }

    /**
     * Only ON checks the switch, and any other status leaves it unchecked. This branch is reached
     * only when switchStatus is not GONE.
     */
    private fun bindSwitchView() {
        getSwitchView()?.apply {
            isChecked = (rootConfig.switchStatus == SwitchStatus.ON)
        }
    }

    /**
     * Same rule as the switch: only ON checks the box, and bindConfig reaches this only when
     * checkBoxStatus is not GONE.
     */
    private fun bindCheckBoxView() {
        getCheckBox()?.apply {
            setCheck(rootConfig.checkBoxStatus == SwitchStatus.ON)
        }
    }

    /**
     * Text and border color are applied only for non-empty buttonText. If roundButtonDrawable is
     * null, the stroke color is left as it was.
     */
    private fun bindButtonView() {
        this.getQDButton()?.apply {
            visibility = if (TextUtils.isEmpty(rootConfig.buttonText)) View.GONE else {
                setText(rootConfig.buttonText)
                //设置边框颜色
                this@apply.roundButtonDrawable?.apply {
                    setStrokeColors(intArrayOf(rootConfig.buttonBorderColor))
                }
                View.VISIBLE
            }

        }
    }

    /**
     * 左ICON
     */
    fun getFirstIconView() = rootProxyView.findViewById<ImageView>(IdResources.ivLeftIcon)

    /**
     * FontProvider.applyTypeface runs on every lookup, including the visibility check in
     * bindConfig. The method returns null when the icon layout is not inflated.
     */
    fun getFirstIconTextView(): TextView? {
        return rootProxyView.findViewById<TextView?>(IdResources.tvLeftIcon)?.apply {
            FontProvider.applyTypeface(this)
        }
    }

    /**
     * 右ICON
     */
    fun getSecondIconView() = rootProxyView.findViewById<ImageView>(IdResources.ivRightIcon)

    fun getSecondIconTextView(): TextView? {
        return rootProxyView.findViewById<TextView?>(IdResources.tvRightIcon)?.apply {
            FontProvider.applyTypeface(this)
        }
    }

    /**
     * 主标题
     */
    fun getTitleView() = rootProxyView.findViewById<TextView>(IdResources.tvSubTitle)

    /**
     * 副标题
     */
    fun getSubTitleView() = rootProxyView.findViewById<TextView>(IdResources.tvSmallSubTitle)

    /**
     * 进入详情箭头
     */
    fun getArrowView() = rootProxyView.findViewById<ImageView>(IdResources.ivArrow)

    /**
     * 滑动开关
     */
    fun getSwitchView() = rootProxyView.findViewById<SwitchCompat>(IdResources.vSwitch)

    /**
     * 描边button
     */
    fun getQDButton() = rootProxyView.findViewById<QDUIButton>(IdResources.qdBtn)

    /**
     * CheckBox
     */
    fun getCheckBox() = rootProxyView.findViewById<QDCircleCheckBox>(IdResources.qdCheckBox)

    /**
     * Clearing the root first keeps exactly one content layout at a time. contentType must match
     * layoutId, because bindConfig trusts viewContentType to know which child views exist. If the
     * root is not a ViewGroup, nothing is inflated and the type stays unchanged.
     */
    fun inflate(contentType: Int, @LayoutRes layoutId: Int) {

        (rootProxyView as? ViewGroup)?.run {
            this.removeAllViews()
            LayoutInflater.from(this.context).inflate(layoutId, this)
            viewContentType = contentType
        }
    }

    companion object {
        /**
         * These values 0 to 4 all differ from the initial -1 of viewContentType, so the first
         * bindConfig always inflates a layout.
         */
        private var CONTENT_NORMAL = 0
        private var CONTENT_ICON = 1
        private var CONTENT_CHECKBOX = 2
        private var CONTENT_SWITCH = 3
        private var CONTENT_BUTTON = 4
    }
}

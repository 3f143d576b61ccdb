/*
 * Builds the right part of a list item whose content changes with its RightStyleConfig: an icon
 * pair, a checkbox, a switch, a button, or plain text with an arrow. rootProxyView starts as an
 * empty FrameLayout. bindConfig picks one kind by a fixed priority and calls inflate only when
 * that kind differs from viewContentType; inflate replaces all children with the kind's layout. A
 * when-block then binds the config fields into the views of the inflated layout. Child views are
 * found by id on each access, so getters for views that are not in the current layout return null.
 */
package com.dev.component.listitem.right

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
import app.color.ColorIds
import app.color.DrawableIds
import app.res.ids.LayoutIds
import app.color.ViewIds
import app.resources.ResourceHub
import com.dev.component.listitem.ConfigFactory
import com.dev.component.listitem.ListItemConfig
import com.dev.component.listitem.QDUIListItemBaseView
import com.dev.component.listitem.QDUIListItemViewPositionType
import com.dev.component.listitem.RightStyleConfig
import com.qd.ui.component.widget.listitem.SwitchStatus
import com.qd.ui.component.util.CommonUtils
import com.qd.ui.component.widget.QDUIButton
import com.jaltelio.QDReader.framework.widget.checkbox.QDCircleCheckBox
import com.tencent.matrix.trace.core.AppMethodBeat

class QDUIListItemRightView(context: Context) : QDUIListItemBaseView<RightStyleConfig>() {
    /**
     * Records which content layout is inflated; -1 matches no kind, so the first bindConfig always
     * inflates.
     */
    private var viewContentType = -1

    init {
        AppMethodBeat.i(128673)
        // Starts as an empty container; children arrive only through inflate.
        rootProxyView = FrameLayout(context)
        rootConfig = ConfigFactory.createConfig(1, QDUIListItemViewPositionType.RIGHT) as RightStyleConfig
        AppMethodBeat.o(128673)
    }

    override fun bindConfig(config: ListItemConfig) {
        AppMethodBeat.i(128641)
        (config as? RightStyleConfig)?.let { style ->
            rootConfig = style
            // Priority order: any icon resource wins, then a non-GONE initialStatus (checkbox),
            // then a non-GONE status (switch), then a non-empty valueText (button), and otherwise
            // the normal text layout. Example: a config with offIconRes set and status ON still
            // shows icons, not a switch.
            if ((style.onIconRes != 0 || style.offIconRes != 0)) {
                // Inflating again only when the kind changes keeps the existing views when
                // consecutive configs share a kind.
                if (viewContentType != CONTENT_ICON) {
                    inflate(CONTENT_ICON,LayoutIds.qd_ui_listitem_right_icon_part)
                }
            } else if ((style.initialStatus != SwitchStatus.GONE)) {
                if (viewContentType != CONTENT_CHECKBOX) {
                    inflate(CONTENT_CHECKBOX,LayoutIds.qd_ui_listitem_right_checkbox_part)
                }
            }  else if (style.status != SwitchStatus.GONE) {
                if (viewContentType != CONTENT_SWITCH) {
                    inflate(CONTENT_SWITCH,LayoutIds.qd_ui_listitem_right_switch_part)
                }
            } else if (!TextUtils.isEmpty(style.valueText)) {
                if (viewContentType != CONTENT_BUTTON) {
                    inflate(CONTENT_BUTTON,LayoutIds.qd_ui_listitem_right_qdbtn_part)
                }
            } else {
                if (viewContentType != CONTENT_NORMAL) {
                    inflate(CONTENT_NORMAL ,LayoutIds.qd_ui_listitem_right_normal_part)
                }
            }
            when (viewContentType) {
                CONTENT_ICON -> {
                    setImageView(firstIconView, style.onIconRes)
                    // subtitleSize and badgeSize are shown as counts beside each icon, and zero or
                    // negative gives an empty string. Example: subtitleSize 12 shows "12".
                    setTextView(firstIconTextView, if (style.subtitleSize > 0) style.subtitleSize.toString() else "")
                    setImageView(secondIconView, style.offIconRes)
                    // The second group then gets a 24dp left padding only when its count text view
                    // is visible, and none otherwise; the non-null cast throws if layoutSecond is
                    // missing from the icon layout.
                    setTextView(secondIconTextView, if (style.badgeSize > 0) style.badgeSize.toString() else "")
                    (rootProxyView.findViewById(ViewIds.layoutSecond) as View).setPadding(if (secondIconTextView?.visibility == View.VISIBLE) CommonUtils.dpToPxIntWithContext(rootProxyView.context,24)else 0,0,0,0)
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
                    // A positive titleSize makes the number itself the text, in primary_red_500 at
                    // 18dp with ResourceHub's text style. Otherwise the title is shown in
                    // titleColor at 14dp with the typeface cleared to the default, so a rebound
                    // view does not keep the styled look.
                    titleView?.run {
                        if (style.titleSize > 0){
                            setTextView(this, rootConfig.titleSize.toString())
                            setTextColor(ContextCompat.getColor(context,ColorIds.primary_red_500))
                            setTextSize(TypedValue.COMPLEX_UNIT_PX,CommonUtils.dpToPxIntWithContext(context,18).toFloat())
                            ResourceHub.applyTextStyle(this)
                        }else {
                            setTextView(this, style.title)
                            setTextColor(style.titleColor)
                            setTextSize(TypedValue.COMPLEX_UNIT_PX,CommonUtils.dpToPxIntWithContext(context,14).toFloat())
                            typeface = null
                        }
                    }

                    setTextView(subTitleView, style.subtitle) { tv -> tv.setTextColor(style.subtitleColor) }
                    // The arrow drawable is passed only when isChecked is true, and resource 0
                    // otherwise. The cast cannot fail, because config already matched
                    // RightStyleConfig above.
                    setImageView(arrowView, if ((config as RightStyleConfig).isChecked) DrawableIds.vector_youjiantou else 0, ColorIds.surface_gray_300)
                }
            }
        }
        AppMethodBeat.o(128641)
    }

    /**
     * Reads rootConfig, so it is only meaningful after bindConfig has stored the style; it does
     * nothing when the switch layout is not inflated.
     */
    private fun bindSwitchView() {
        AppMethodBeat.i(128659)
        switchView?.run { isChecked = rootConfig.status == SwitchStatus.ON }
        AppMethodBeat.o(128659)
    }

    /**
     * Uses initialStatus, not status, which is the same field that selected the checkbox layout in
     * bindConfig.
     */
    private fun bindCheckBoxView() {
        AppMethodBeat.i(128663)
        checkBox?.run { setCheck(rootConfig.initialStatus == SwitchStatus.ON) }
        AppMethodBeat.o(128663)
    }

    private fun bindButtonView() {
        AppMethodBeat.i(128669)
        // The also block runs only in the non-empty branch, so the text and the single gradient
        // color are set only when the button becomes visible.
        getQDButton()?.let { btn ->
            btn.visibility = if (TextUtils.isEmpty(rootConfig.valueText)) View.GONE else View.VISIBLE.also {
                btn.text = rootConfig.valueText
                btn.roundButtonDrawable?.setGradientColors(intArrayOf(rootConfig.valueColor))
            }
        }
        AppMethodBeat.o(128669)
    }

    /**
     * Clears every child of the container, inflates layoutId into it, and records contentType. If
     * rootProxyView is not a ViewGroup, nothing happens and viewContentType stays unchanged.
     */
    fun inflate(contentType: Int, @LayoutRes layoutId: Int){
        AppMethodBeat.i(128644)
        (rootProxyView as? ViewGroup)?.run {
            removeAllViews()
            LayoutInflater.from(context).inflate(layoutId,this)
            viewContentType = contentType
        }
        AppMethodBeat.o(128644)
    }

    val arrowView get() = rootProxyView.findViewById<ImageView>(ViewIds.ivArrow)
    fun getQDButton() = rootProxyView.findViewById<QDUIButton>(ViewIds.qdBtn)
    /**
     * This getter reads the tvSubTitle view, while subTitleView reads tvSmallSubTitle.
     */
    val titleView
        get() = rootProxyView.findViewById<TextView>(ViewIds.tvSubTitle)
    val subTitleView
        get() = rootProxyView.findViewById<TextView>(ViewIds.tvSmallSubTitle)
    val firstIconView
        get() = rootProxyView.findViewById<ImageView>(ViewIds.ivLeftIcon)
    /**
     * Each access reapplies ResourceHub's text style to the found view, and the same holds for
     * secondIconTextView.
     */
    val firstIconTextView: TextView?
        get() = rootProxyView.findViewById<TextView>(ViewIds.tvLeftIcon)?.apply { ResourceHub.applyTextStyle(this) }
    val secondIconView
        get() = rootProxyView.findViewById<ImageView>(ViewIds.ivRightIcon)
    val secondIconTextView: TextView?
        get() = rootProxyView.findViewById<TextView>(ViewIds.tvRightIcon)?.apply { ResourceHub.applyTextStyle(this) }
    val switchView
        get() = rootProxyView.findViewById<SwitchCompat>(ViewIds.vSwitch)
    val checkBox
        get() = rootProxyView.findViewById<QDCircleCheckBox>(ViewIds.qdCheckBox)


    /**
     * Content kind codes compared with viewContentType; each must be distinct from the others and
     * from the initial -1.
     */
    companion object{
        private var CONTENT_NORMAL = 0
        private var CONTENT_ICON = 1
        private var CONTENT_CHECKBOX = 2
        private var CONTENT_SWITCH = 3
        private var CONTENT_BUTTON = 4
    }
}

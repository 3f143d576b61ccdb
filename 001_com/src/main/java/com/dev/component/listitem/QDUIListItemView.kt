/*
 * Builds a horizontal list row from XML attributes. lineStyle picks the style, ConfigFactory makes
 * a LEFT and a RIGHT config, and init fills each one from its matching attributes. addConfigView
 * then gets a binder from ViewFactory for each config, places its proxyView in the left or right
 * slot, and calls bindConfig. onMeasure replaces wrap-content heights with a fixed height per
 * style. Configs are built only when attrs is non-null, so a row created in code has no children
 * and both getters return null.
 */
package com.dev.component.listitem

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import app.resources.ColorResources
import app.resources.ResourceHub
import app.resources.StyleableRes
import com.qd.ui.component.widget.roundwidget.QDUIRoundLinearLayout

/**
 * 列表子项视图组件
 */
class QDUIListItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : QDUIRoundLinearLayout(context, attrs, defStyleAttr) {

    /**
     * Read from lineStyle in init and reused by onMeasure: 0 picks the low style, 1 the middle
     * style, and any other value the high style.
     */
    @StyleType
    var styleType: Int = 0
        private set

    /**
     * Assigned only in addConfigView, so these stay null for a side whose config was never built.
     */
    private var leftViewBinder: ListItemViewBinder? = null
    private var rightViewBinder: ListItemViewBinder? = null

    fun getLeftConfig(): ListItemConfig? {
        return leftViewBinder?.config
    }

    fun getRightConfig(): ListItemConfig? {
        return rightViewBinder?.config
    }

    init {

        // These stay null when attrs is null or when ConfigFactory returns an unexpected type; a
        // null config adds no view.
        var leftConfig: ListItemConfig? = null
        var rightConfig: ListItemConfig? = null
        attrs?.let {
            val ta = context.obtainStyledAttributes(
                attrs, StyleableRes.QDUIListItemView,
                defStyleAttr, 0
            )
            ta?.let {

                styleType = ta.getInt(
                    StyleableRes.QDUIListItemView_lineStyle,
                    0
                )

                // Each branch checks the type of the factory result, and a mismatch gives null
                // rather than a partly filled config.
                leftConfig = when (styleType) {
                    0 -> {
                        ConfigFactory.createConfig(
                            styleType,
                            QDUIListItemViewPositionType.LEFT
                        ).let {
                            if (it is LeftLowStyleConfig) {

                                // Resource, color and size reads pass the config's current value
                                // as the fallback, so attributes that are not set keep the
                                // defaults.
                                it.iconResId = ta.getResourceId(
                                    StyleableRes.QDUIListItemView_low_leftIcon,
                                    it.iconResId
                                )
                                // A tag is created only for non-blank text, and its color falls
                                // back to primary_red_500 when low_leftTagBgColor is absent.
                                ta.getString(
                                    StyleableRes.QDUIListItemView_low_leftTagText
                                )?.let { t2 ->
                                    if (t2.isNotBlank()) {
                                        it.tagConfig = TagConfig().apply {
                                            text = t2
                                            color = ta.getColor(
                                                StyleableRes.QDUIListItemView_low_leftTagBgColor,
                                                ResourceHub.getColorValue(ColorResources.primary_red_500)
                                            )
                                        }
                                    }
                                }
                                // getString returns null for an absent attribute, so prefix and
                                // title become null here instead of keeping the config's defaults.
                                it.prefix = ta.getString(
                                    StyleableRes.QDUIListItemView_low_leftKeyWord,
                                )
                                it.prefixColor = ta.getColor(
                                    StyleableRes.QDUIListItemView_low_leftKeyWordColor,
                                    it.prefixColor
                                )
                                it.title = ta.getString(
                                    StyleableRes.QDUIListItemView_low_leftTitleText,
                                )
                                it.titleColor = ta.getColor(
                                    StyleableRes.QDUIListItemView_low_leftTitleColor,
                                    it.titleColor
                                )
                                it.titleSize = ta.getDimensionPixelSize(
                                    StyleableRes.QDUIListItemView_low_leftTitleSize,
                                    it.titleSize
                                )

                                it
                            } else {
                                null
                            }
                        }
                    }
                    1 -> {
                        ConfigFactory.createConfig(
                            styleType,
                            QDUIListItemViewPositionType.LEFT
                        ).let {
                            if (it is LeftMiddleStyleConfig) {
                                // The middle style reads only the icon and title attributes, with
                                // the same fallback rules as the low style.
                                it.subIconRes = ta.getResourceId(
                                    StyleableRes.QDUIListItemView_middle_leftIcon,
                                    it.subIconRes
                                )
                                it.title = ta.getString(
                                    StyleableRes.QDUIListItemView_middle_leftTitleText,
                                )
                                it.titleColor = ta.getColor(
                                    StyleableRes.QDUIListItemView_middle_leftTitleColor,
                                    it.titleColor
                                )
                                it.titleSize = ta.getDimensionPixelSize(
                                    StyleableRes.QDUIListItemView_middle_leftTitleSize,
                                    it.titleSize
                                )
                                it
                            } else {
                                null
                            }
                        }
                    }
                    else -> {
                        // Any styleType other than 0 or 1 lands here and expects a HighLineConfig.
                        ConfigFactory.createConfig(
                            styleType,
                            QDUIListItemViewPositionType.LEFT
                        ).let {
                            if (it is HighLineConfig) {
                                it.leftIcon = ta.getResourceId(
                                    StyleableRes.QDUIListItemView_high_leftIcon,
                                    it.leftIcon
                                )
                                it.titleText = ta.getString(
                                    StyleableRes.QDUIListItemView_high_leftTitleText
                                )
                                it.titleColor = ta.getColor(
                                    StyleableRes.QDUIListItemView_high_leftTitleColor,
                                    it.titleColor
                                )
                                it.subTitleText = ta.getString(
                                    StyleableRes.QDUIListItemView_high_leftSubTitleText
                                )
                                it.subTitleColor = ta.getColor(
                                    StyleableRes.QDUIListItemView_high_leftSubTitleColor,
                                    it.subTitleColor
                                )
                                it
                            } else {
                                null
                            }
                        }
                    }
                }


                // A right config is requested for every style and is kept only if the factory
                // returns a RightStyleConfig.
                rightConfig = ConfigFactory.createConfig(
                    styleType,
                    QDUIListItemViewPositionType.RIGHT
                ).let {
                    if (it is RightStyleConfig) {
                        // The rightShowArrow attribute is stored in isChecked, defaulting to the
                        // config's current value.
                        it.isChecked = ta.getBoolean(
                            StyleableRes.QDUIListItemView_rightShowArrow,
                            it.isChecked
                        )
                        it.title = ta.getString(
                            StyleableRes.QDUIListItemView_rightTitleText,
                        )
                        it.subtitle = ta.getString(
                            StyleableRes.QDUIListItemView_rightSmallTitleText,
                        )
                        it
                    } else {
                        null
                    }
                }


                // Recycled only after every read above, because reads from a recycled TypedArray
                // are invalid.
                ta.recycle()
            }
        }

        orientation = HORIZONTAL

        // Left is added before right, but the left view goes in at index 0 and the right one is
        // appended, so the children end up left then right in either order.
        leftConfig?.let {
            addConfigView(it)
        }

        rightConfig?.let {
            addConfigView(it)
        }
    }

    /**
     * Creation, placement and binding run in this order, so bindConfig sees a proxy view that is
     * already attached to this row.
     */
    private fun addConfigView(config: ListItemConfig) {
        val factory = ViewFactory
        val binder: ListItemViewBinder = factory.createView(
            context, config.type,
            config.position
        )

        val proxyView = binder.proxyView

        // LEFT gets width 0 and weight 1, so it takes whatever width the wrap-content right view
        // leaves; any other position is treated as right.
        when (config.position) {
            QDUIListItemViewPositionType.LEFT -> {
                leftViewBinder = binder
                val mParams = LinearLayout.LayoutParams(
                    0,
                    LayoutParams.MATCH_PARENT
                )
                mParams.width = 0
                mParams.weight = 1f
                addView(proxyView, 0, mParams)
            }
            else -> {
                rightViewBinder = binder
                addView(
                    proxyView, childCount.coerceAtLeast(
                        0
                    ), LinearLayout.LayoutParams(
                        LayoutParams.WRAP_CONTENT,
                        LayoutParams.MATCH_PARENT
                    )
                )
            }
        }

        binder.bindConfig(config)
    }

    /**
     * Rounds to the nearest pixel: at density 1.33, 48dp gives 63.84 + 0.5 = 64.34, which
     * truncates to 64.
     */
    private fun dpToPx(dipValue: Int): Int {
        val scale: Float = resources.displayMetrics.density
        return (dipValue * scale + 0.5f).toInt()
    }

    /**
     * An EXACTLY height, or UNSPECIFIED with a nonzero size, passes through unchanged.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var tempHeightMeasureSpec = heightMeasureSpec

        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)

        // 如果是 AT_MOST 模式或者 height = wrap_content
        if (heightMode == MeasureSpec.AT_MOST || heightMeasureSpec == 0) {
            // AT_MOST or a zero spec becomes an exact height of 56dp for style 1, 72dp for style 2
            // and 48dp otherwise; at density 2.0, style 2 gives 72 * 2 + 0.5, or 144px.
            tempHeightMeasureSpec =
                MeasureSpec.makeMeasureSpec(
                    when (styleType) {
                        1 -> {
                            dpToPx(56)
                        }
                        2 -> {
                            dpToPx(72)
                        }
                        else -> {
                            dpToPx(48)
                        }
                    }, MeasureSpec.EXACTLY
                )
        }
        // The parent always measures with the adjusted spec, so children are laid out within the
        // fixed row height.
        super.onMeasure(widthMeasureSpec, tempHeightMeasureSpec)

    }

    companion object {

        /**
         * Source-only marker on styleType that lists no allowed values, so any int is accepted and
         * values above 1 fall to the high style.
         */
        @Retention(AnnotationRetention.SOURCE)
        annotation class StyleType

        /**
         * Function object that ignores the item passed to invoke and adds the config it captured
         * to the view it captured.
         */
        private class BindLeftConfigAction(
            private val view: QDUIListItemView,
            private val config: ListItemConfig
        ) : (ListItemConfig) -> Unit {
            override fun invoke(item: ListItemConfig) {
                addConfig(view, config)
            }
        }

        /**
         * Behaves the same as BindLeftConfigAction; the slot the config fills comes from the
         * config's own position, not from this class.
         */
        private class BindRightConfigAction(
            private val view: QDUIListItemView,
            private val config: ListItemConfig
        ) : (ListItemConfig) -> Unit {
            override fun invoke(item: ListItemConfig) {
                addConfig(view, config)
            }
        }

        /**
         * Lets the companion's action classes reach the private addConfigView.
         */
        private fun addConfig(view: QDUIListItemView, config: ListItemConfig) {
            view.addConfigView(config)
        }
    }
}

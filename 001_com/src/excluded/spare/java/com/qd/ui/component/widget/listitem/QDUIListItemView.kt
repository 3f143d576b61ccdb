/*
 * Horizontal rounded row that builds its content from XML attributes. The init reads lineStyle
 * into styleType, picks a left config class and its attribute names from that value, and builds a
 * right config for every style. addConfigView then creates a view for each config and binds the
 * config to it. The left view fills the leftover width, and the right view wraps its content at
 * the end. With no attrs, or when a cast fails, that side gets no view and its getter returns
 * null.
 */
package com.qd.ui.component.widget.listitem

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.qd.ui.component.widget.roundwidget.QDUIRoundLinearLayout
import ui.theme.res.values.ColorResources
import ui.theme.res.values.FontProvider
import ui.theme.res.values.Styleable

/**
 * 列表 item
 * 有多种样式（lineStyle）：
 * 0: 低层级样式，左侧 = icon + 标签 + 关键词 + 标题
 * 1: 中层级样式，左侧 = icon + 标题
 * 其余: 高层级样式，左侧 = icon + 主标题 + 次标题
 * 右侧 = 箭头 + 标题 + 小标题
 */
internal class QDUIListItemView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : QDUIRoundLinearLayout(context, attrs, defStyleAttr) {

    /**
     * Read once from lineStyle with a default of 0; the private setter keeps it fixed after init,
     * and onMeasure depends on it.
     */
    @StyleType
    var styleType: Int = 0
        private set
    /**
     * Assigned only inside addConfigView, so each stays null if that side's config was never
     * built.
     */
    private var leftView: LoadStatesListener? = null
    private var rightView: LoadStatesListener? = null

    init {
        var leftConfig: QDUIListItemStyleConfig? = null
        var rightConfig: QDUIListItemStyleConfig? = null
        attrs?.let {
            // Resolves through defStyleAttr with no default style resource; a null result skips
            // all config building.
            val ta = context.obtainStyledAttributes(it, Styleable.QDUIListItemView, defStyleAttr, 0) ?: return@let
            styleType = ta.getInt(Styleable.QDUIListItemView_lineStyle, 0)
            // 0 为低层级，1 为中层级，其余取值均为高层级
            leftConfig = when (styleType) {
                // This branch is checked first, so every value outside 0..1, negatives included,
                // takes the high style, and 0 falls to the low branch below.
                !in 0..1 -> {
                    (StyleFactory.create(styleType, QDUIListItemViewPositionType.LEFT) as? QDUILILeftHighStyleConfig)?.apply {
                        leftIcon = ta.getResourceId(Styleable.QDUIListItemView_high_leftIcon, defaultLeftIcon)
                        leftTitleText = ta.getString(Styleable.QDUIListItemView_high_leftTitleText)
                        leftTitleColor =
                            ta.getColor(Styleable.QDUIListItemView_high_leftTitleColor, defaultLeftTitleColor)
                        leftSubTitleText = ta.getString(Styleable.QDUIListItemView_high_leftSubTitleText)
                        leftSubTitleColor =
                            ta.getColor(Styleable.QDUIListItemView_high_leftSubTitleColor, defaultLeftSubTitleColor)
                    }
                }
                1 -> {
                    (StyleFactory.create(styleType, QDUIListItemViewPositionType.LEFT) as? QDUILILeftMiddleStyleConfig)?.apply {
                        leftIcon = ta.getResourceId(Styleable.QDUIListItemView_middle_leftIcon, defaultLeftIcon)
                        leftTitleText = ta.getString(Styleable.QDUIListItemView_middle_leftTitleText)
                        leftTitleColor =
                            ta.getColor(Styleable.QDUIListItemView_middle_leftTitleColor, defaultLeftTitleColor)
                        leftTitleSize =
                            ta.getDimensionPixelSize(Styleable.QDUIListItemView_middle_leftTitleSize, defaultLeftTitleSize)
                    }
                }
                else -> {
                    (StyleFactory.create(styleType, QDUIListItemViewPositionType.LEFT) as? QDUILILeftLowStyleConfig)?.apply {
                        leftIcon = ta.getResourceId(Styleable.QDUIListItemView_low_leftIcon, defaultLeftIcon)
                        // A tag object is created only for non-blank text; otherwise leftTag stays
                        // as the factory set it.
                        ta.getString(Styleable.QDUIListItemView_low_leftTagText)?.takeIf { text -> text.isNotBlank() }
                            ?.let {
                                val tag = QDUIListItemTag()
                                tag.text = it
                                // When no background color is given in XML, the tag falls back to
                                // primary_red_500.
                                tag.bgColor = ta.getColor(Styleable.QDUIListItemView_low_leftTagBgColor, FontProvider.getColor(ColorResources.primary_red_500))
                                leftTag = tag
                            }
                        leftKeyWord = ta.getString(Styleable.QDUIListItemView_low_leftKeyWord)
                        leftKeyWordColor =
                            ta.getColor(Styleable.QDUIListItemView_low_leftKeyWordColor, defaultLeftKeyWordColor)
                        leftTitleText = ta.getString(Styleable.QDUIListItemView_low_leftTitleText)
                        leftTitleColor =
                            ta.getColor(Styleable.QDUIListItemView_low_leftTitleColor, defaultLeftTitleColor)
                        leftTitleSize =
                            ta.getDimensionPixelSize(Styleable.QDUIListItemView_low_leftTitleSize, defaultLeftTitleSize)
                    }
                }
            }

            // Built for every styleType, so a right view is added whenever this cast succeeds.
            rightConfig =
                (StyleFactory.create(styleType, QDUIListItemViewPositionType.RIGHT) as? QDUIListItemRightStyleConfig)?.apply {
                    showArrow = ta.getBoolean(Styleable.QDUIListItemView_rightShowArrow, defaultShowArrow)
                    titleText = ta.getString(Styleable.QDUIListItemView_rightTitleText)
                    smallTitleText = ta.getString(Styleable.QDUIListItemView_rightSmallTitleText)
                }
            // Recycled only after the last read; reading ta after this would fail.
            ta.recycle()
        }
        orientation = HORIZONTAL
        leftConfig?.let { addConfigView(it) }
        rightConfig?.let { addConfigView(it) }
    }

    fun getLeftConfig(): QDUIListItemStyleConfig? {
        return leftView?.getConfig()
    }

    fun getRightConfig(): QDUIListItemStyleConfig? {
        return rightView?.getConfig()
    }

    /**
     * Replaces a wrap-style height (AT_MOST, or a zero spec) with a fixed EXACTLY height: 72dp for
     * style 2, 56dp for style 1, and 48dp for any other value. For example, style 1 at density 3
     * gives 168px. Explicit heights and the width spec pass through unchanged.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val mode = MeasureSpec.getMode(heightMeasureSpec)
        val height = MeasureSpec.getSize(heightMeasureSpec)
        super.onMeasure(
            widthMeasureSpec,
            if (mode == MeasureSpec.AT_MOST || heightMeasureSpec == 0) {
                MeasureSpec.makeMeasureSpec(
                    when (styleType) {
                        2 -> dpToPx(72)
                        1 -> dpToPx(56)
                        else -> dpToPx(48)
                    },
                    MeasureSpec.EXACTLY
                )
            } else {
                heightMeasureSpec
            }
        )
    }

    private fun dpToPx(dipValue: Int): Int {
        // Rounds to the nearest pixel; for example, 48dp at density 2.75 gives 132 + 0.5, which
        // truncates to 132.
        return (dipValue * resources.displayMetrics.density + 0.5f).toInt()
    }

    private fun addConfigView(config: QDUIListItemStyleConfig) {
        // The concrete view comes from the config's own type and position, not from styleType
        // directly.
        val item = QDUIListItemViewCreator.create(context, config.type, config.position)
        val proxyView = item.getProxyView()
        when (config.position) {
            QDUIListItemViewPositionType.LEFT -> {
                leftView = item
                // A width of 0 with weight 1 lets the left view take whatever width the right
                // wrap-content view leaves free.
                addView(proxyView, 0, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT).apply {
                    width = 0
                    weight = 1f
                })
            }
            else -> {
                rightView = item
                addView(
                    proxyView,
                    (childCount).coerceAtLeast(0),
                    LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT)
                )
            }
        }
        // Binding happens after addView, so the proxy view is already attached to this row when
        // its config is applied.
        item.bindConfig(config)
    }

    companion object {
        /**
         * Source-only marker on styleType; it lists no allowed values, so nothing restricts what
         * is assigned.
         */
        @Retention(AnnotationRetention.SOURCE)
        annotation class StyleType
    }
}

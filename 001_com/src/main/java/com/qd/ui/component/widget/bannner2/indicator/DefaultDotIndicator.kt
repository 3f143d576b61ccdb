/*
 * Draws a horizontal row of filled circles, one per dot, with the selected index in its own colour
 * and an optional stroke ring when the border width is positive. Colours, diameter, gap and border
 * width are read from styled attributes at construction. setDotCount resets the selection to 0 and
 * requests layout, so onMeasure sizes the view to fit the row. selectDot only moves the selection
 * and redraws. The scroll callbacks do nothing, and nothing is drawn for fewer than two dots.
 */
package com.qd.ui.component.widget.bannner2.indicator

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.qd.ui.component.R
import com.tencent.matrix.trace.core.AppMethodBeat

class DefaultDotIndicator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr), IndicatorController {

    private var selectedColor: Int = 0
    private var unselectedColor: Int = 0
    private var selectedBorderColor: Int = 0
    private var unselectedBorderColor: Int = 0
    private var borderWidth: Int = 0
    private var diameter: Int = 0
    private var gap: Int = 0

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * Copying paint carries over its anti-alias flag, so the ring and the fill are smoothed alike.
     */
    private val borderPaint = Paint(paint)

    private var dotCount: Int = 0
    /**
     * This index is not range-checked, so a value outside 0 until dotCount leaves every dot in the
     * unselected colour.
     */
    private var position: Int = 0

    init {
        AppMethodBeat.i(114103);

        // The literal defaults below apply only when neither attrs, defStyleAttr nor
        // dot_indicator_default_style supplies a value.
        val array = context.obtainStyledAttributes(
            attrs,
            R.styleable.DotIndicator,
            defStyleAttr,
            R.style.dot_indicator_default_style
        )

        selectedColor = array.getColor(R.styleable.DotIndicator_dot_indicatorSelectedColor, Color.RED)
        unselectedColor = array.getColor(R.styleable.DotIndicator_dot_indicatorUnselectedColor, Color.WHITE)

        selectedBorderColor = array.getColor(
            R.styleable.DotIndicator_dot_indicatorSelectedBorderColor,
            Color.BLACK
        )
        unselectedBorderColor = array.getColor(
            R.styleable.DotIndicator_dot_indicatorUnselectedBorderColor,
            Color.BLACK
        )

        borderWidth = array.getDimensionPixelSize(
            R.styleable.DotIndicator_dot_indicatorBorderWidth,
            0
        )

        diameter = array.getDimensionPixelSize(
            R.styleable.DotIndicator_dot_indicatorDiameter,
            10
        )

        gap = array.getDimensionPixelSize(R.styleable.DotIndicator_dot_indicatorGap, 10)

        // All reads must come before recycle, because the array cannot be used afterwards.
        array.recycle()

        paint?.style = Paint.Style.FILL
        borderPaint?.style = Paint.Style.STROKE
        borderPaint?.strokeWidth = borderWidth.toFloat()

        AppMethodBeat.o(114103);
    }

    override fun setDotCount(count: Int) {
        AppMethodBeat.i(114052);
        // A new count always puts the selection back on the first dot.
        updateDots(position = 0, dotCount = count)
        AppMethodBeat.o(114052);
    }

    /**
     * Only the page index is used, and the two offset arguments are ignored.
     */
    override fun selectDot(position: Int, positionOffset: Int, positionOffsetPixels: Any?) {
        AppMethodBeat.i(114048);
        setPosition(position)
        AppMethodBeat.o(114048);
    }

    fun updateDots(position: Int, dotCount: Int) {
        AppMethodBeat.i(114054);
        this.dotCount = dotCount
        this.position = position
        // Layout is requested because the measured width depends on dotCount.
        this.requestLayout()
        AppMethodBeat.o(114054);
    }

    override fun onDraw(canvas: Canvas) {
        AppMethodBeat.i(114077);
        if (dotCount > 1) {
            val cy = measuredHeight / 2

            for (i in 0 until dotCount) {
                // Dot centres step by diameter + gap, after an offset of borderWidth. For diameter
                // 10, gap 10 and no border, the centres are at 5, 25 and 45.
                val cx = borderWidth + (diameter / 2) + (i * (diameter + gap))

                if (i == position) {
                    paint.color = selectedColor
                } else {
                    paint.color = unselectedColor
                }
                canvas.drawCircle(cx.toFloat(), cy.toFloat(), (diameter.toFloat() / 2f), paint)

                // The ring uses the same radius as the fill, and the stroke is centred on that
                // edge, so half of borderWidth reaches past the dot; the measured size adds
                // borderWidth on each side for this.
                if (borderWidth > 0) {
                    if (i == position) {
                        borderPaint.color = selectedBorderColor
                    } else {
                        borderPaint.color = unselectedBorderColor
                    }

                    canvas.drawCircle(cx.toFloat(), cy.toFloat(), (diameter / 2f), borderPaint)
                }
            }
        }
        AppMethodBeat.o(114077);
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        AppMethodBeat.i(114083);
        // The specs are ignored. For 3 dots with diameter 10 and gap 10, the width is 30 + 20 =
        // 50. For 0 dots, 0 + 10 * -1 = -10 is clamped to 0.
        val width = ((diameter * dotCount) + (gap * (dotCount - 1))).coerceAtLeast(0)
        setMeasuredDimension(width + (borderWidth * 2), diameter + (borderWidth * 2))
        AppMethodBeat.o(114083);
    }

    /**
     * The colour setters do not invalidate, so a new colour shows at the next draw.
     */
    fun setSelectedColor(color: Int) {
        selectedColor = color
    }

    fun setUnSelectedColor(color: Int) {
        unselectedColor = color
    }

    fun setSelectedBorderColor(color: Int) {
        selectedBorderColor = color
    }

    fun setUnselectedBorderColor(color: Int) {
        unselectedBorderColor = color
    }

    /**
     * Only a redraw is needed, because the size does not depend on the selection.
     */
    fun setPosition(position: Int) {
        AppMethodBeat.i(114059);
        this.position = position
        invalidate()
        AppMethodBeat.o(114059);
    }

    override fun onPageScrollStateChanged(state: Int) {
    }
}

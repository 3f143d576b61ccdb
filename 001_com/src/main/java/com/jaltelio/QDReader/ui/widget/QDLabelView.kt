package com.jaltelio.QDReader.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.ViewIds
import com.jaltelio.QDReader.ViewStyleables
import com.jaltelio.QDReader.autotracker.TrackingLayoutInflater
import com.jaltelio.QDReader.framework.widget.customerview.SmallDotsView
import com.tencent.matrix.trace.core.AppMethodBeat
import kotlinx.android.extensions.LayoutContainer

/**
 * Shows a row with left and right text and an optional red dot and arrow, inflated into this
 * FrameLayout. init reads four styleable attributes and passes them through the same public
 * setters that code uses. Each setter finds its child by id on every call and writes to that child
 * directly.
 */
class QDLabelView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), LayoutContainer {
    private var leftValue: String? = ""
    private var rightValue: String? = ""
    var showRedDot = false
    var showArrow = false

    /**
     * Returns the root of the whole view hierarchy, not this label.
     */
    override val containerView: View?
        get() {
            AppMethodBeat.i(30092)
            val root = rootView
            AppMethodBeat.o(30092)
            return root
        }

    init {
        AppMethodBeat.i(30104)
        TrackingLayoutInflater.from(context).inflate(R.layout.view_qd_label, this, true)
        // Indices follow ViewStyleables.QDLabelView: 0 is the left text, 1 the right text, 2 the
        // arrow and 3 the red dot. Both flags default to false when the attribute is absent.
        val ta = context.obtainStyledAttributes(attrs, ViewStyleables.QDLabelView)
        val leftValue = ta.getString(0)
        val rightValue = ta.getString(1)
        val showRedDot = ta.getBoolean(3, false)
        val showArrow = ta.getBoolean(2, false)
        // The TypedArray must not be read after recycle, so every value is copied out first.
        ta.recycle()
        setLeftValue(leftValue)
        setRightValue(rightValue)
        setRedDotVisible(showRedDot)
        setArrowVisible(showArrow)
        AppMethodBeat.o(30104)
    }

    fun setArrowVisible(showArrow: Boolean) {
        AppMethodBeat.i(30088)
        findViewById<ImageView>(ViewIds.arrowIv).visibility = if (showArrow) View.VISIBLE else View.GONE
        AppMethodBeat.o(30088)
    }

    fun setRedDotVisible(show: Boolean) {
        AppMethodBeat.i(30080)
        findViewById<SmallDotsView>(ViewIds.redDotView).visibility = if (show) View.VISIBLE else View.GONE
        AppMethodBeat.o(30080)
    }

    fun setLeftValue(value: String?) {
        AppMethodBeat.i(30063)
        leftValue = value
        // A null value clears the text, which is the case for a label declared without the
        // attribute.
        findViewById<TextView>(ViewIds.leftTv).text = leftValue
        AppMethodBeat.o(30063)
    }

    fun setRightValue(value: String?) {
        AppMethodBeat.i(30072)
        rightValue = value
        findViewById<TextView>(ViewIds.rightTv).text = rightValue
        AppMethodBeat.o(30072)
    }
}

/*
 * Switch whose thumb and track are rebuilt from two XML radii. The thumb becomes a white oval with
 * a transparent border. The track becomes a rounded rectangle that is red when checked and gray
 * otherwise. The constructor reads the radii and applies them once, and updateThumbAndTrack can be
 * called again later with new values.
 */
package com.qd.ui.component.widget

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.util.AttributeSet
import androidx.appcompat.R
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat
import app.resources.ColorResources
import app.resources.StyleableRes

class QDUISwitchCompact @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null
                                                  , defStyle: Int = R.attr.switchStyle) : SwitchCompat(context, attrs, defStyle) {

    /**
     * Read from XML; updateThumbAndTrack does not write new values back to these fields.
     */
    var thumbOuterRadius = 0

    var thumbInnerRadius = 0

    init {

        val typedArray = context.obtainStyledAttributes(attrs, StyleableRes.QDUISwitchCompact)

        thumbOuterRadius = typedArray.getDimensionPixelSize(StyleableRes.QDUISwitchCompact_qd_switch_thumb_outer_radius, 0)

        thumbInnerRadius = typedArray.getDimensionPixelSize(StyleableRes.QDUISwitchCompact_qd_switch_thumb_inner_radius, 0)

        typedArray.recycle()

        // With default attributes both radii are 0, so this call returns early and SwitchCompat
        // keeps its own drawables.
        updateThumbAndTrack(thumbOuterRadius, thumbInnerRadius)
    }

    private fun setQDTrack(trackRadius: Int) {

        val trackDrawable = StateListDrawable()

        // 开启状态Track
        val switchOnDrawable = GradientDrawable()
        switchOnDrawable.shape = GradientDrawable.RECTANGLE
        switchOnDrawable.setColor(ContextCompat.getColor(context, ColorResources.primary_red_500))
        switchOnDrawable.cornerRadius = trackRadius.toFloat()

        // 关闭状态Track
        val switchOffDrawable = GradientDrawable()
        switchOffDrawable.shape = GradientDrawable.RECTANGLE
        switchOffDrawable.setColor(ContextCompat.getColor(context, ColorResources.surface_gray_300))
        switchOffDrawable.cornerRadius = trackRadius.toFloat()

        // The checked entry is added first because a StateListDrawable picks the first matching
        // entry, and the empty state set matches every state.
        trackDrawable.addState(intArrayOf(android.R.attr.state_checked), switchOnDrawable)
        trackDrawable.addState(intArrayOf(), switchOffDrawable)

        this.trackDrawable = trackDrawable

    }

    fun updateThumbAndTrack(outerRadius: Int, innerRadius: Int) {

        // Rejects a non-positive outer radius, a negative inner radius, or an inner radius larger
        // than the outer one, and leaves the current drawables unchanged.
        if (outerRadius <= 0 || innerRadius < 0 || outerRadius < innerRadius) {

            return

        }

        val thumbDrawable = GradientDrawable()
        thumbDrawable.shape = GradientDrawable.OVAL
        thumbDrawable.setColor(ContextCompat.getColor(context, ColorResources.background_bw_white))
        // The border width is the gap between the radii; for example, outer 12 and inner 9 give a
        // 3px transparent border on a 24px oval.
        val strokeWidth = outerRadius - innerRadius
        thumbDrawable.setStroke(strokeWidth, ContextCompat.getColor(context, ColorResources.transparent))

        val diameter = 2 * outerRadius

        thumbDrawable.setSize(diameter, diameter)

        this.thumbDrawable = thumbDrawable

        // Track corners use the outer radius, the same value that sets the thumb's size.
        setQDTrack(outerRadius)

    }

}

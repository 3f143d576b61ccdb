/*
 * Renders an icon-plus-title row by inflating a layout once and, on each update, copying an
 * IconTextComponent's click handler, icon and title styling onto that view. The containerView
 * getter hands the base node's current view to the synthetic imgIcon and tvTitle lookups, so those
 * lookups only reach real views after onCreateView has produced one. update casts its widget to
 * IconTextComponent, so any other widget type throws ClassCastException.
 */
package com.dev.component.comment

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.comment.res.LayoutIds
import com.qd.ui.component.advance.experiment.AndroidViewRenderNode
import com.qd.ui.component.advance.experiment.Widget
import com.qd.ui.component.advance.experiment.unpackColor
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.tencent.matrix.trace.core.AppMethodBeat
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_comment_icon_text.*

class IconTextNode(
    widget: IconTextComponent
) : AndroidViewRenderNode<View>(widget), LayoutContainer {

    init {
        AppMethodBeat.i(133836)
        AppMethodBeat.o(133836)
    }

    // LayoutContainer hook: the synthetic imgIcon and tvTitle references used in update are
    // searched for inside whatever view the base node holds at that moment.
    override val containerView: View?
        get() {
            AppMethodBeat.i(133826)
            val view = view
            AppMethodBeat.o(133826)
            return view
        }

    // parent must be a ViewGroup or the cast throws; with attachToRoot false the row is returned
    // unattached, and parent only supplies layout params.
    override fun onCreateView(parent: View): View {
        AppMethodBeat.i(133828)
        val rootView = LayoutInflater.from(parent.context)
            .inflate(
                LayoutIds.item_comment_icon_text,
                parent as ViewGroup,
                false
            )
        AppMethodBeat.o(133828)
        return rootView
    }

    override fun update(widget: Widget) {
        AppMethodBeat.i(133835)
        super.update(widget)
        val component = widget as IconTextComponent

        view?.run {
            // The listener is set or cleared on every update, so a component without onClick
            // removes any listener left on the view by an earlier component.
            if (component.onClick != null) {
                setOnClickListener { view ->
                    AppMethodBeat.i(129002)
                    component.onClick?.invoke()
                    AppClickTracker.trackView(view)
                    AppMethodBeat.o(129002)
                }
            } else {
                setOnClickListener(null)
            }
        }
        val icon = imgIcon
        // A resource id of 0 means no icon: the image is set to GONE so it takes no space, and its
        // old drawable is left in place.
        if (component.iconResourceId == 0) {
            imgIcon.visibility = View.GONE
        } else {
            imgIcon.visibility = View.VISIBLE
            icon.setImageResource(component.iconResourceId)
        }
        val titleView = tvTitle
        // Blank means empty or whitespace only, so "  " also hides the title; otherwise color,
        // size and text are all reapplied so no value from an earlier update survives.
        if (component.title.isBlank()) {
            tvTitle.visibility = View.GONE
        } else {
            tvTitle.visibility = View.VISIBLE
            titleView.run {
                setTextColor(unpackColor(component.textColor, context))
                // textSize is read as dp, so 14 is scaled by screen density rather than used as
                // raw pixels.
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, component.textSize.toFloat())
                text = component.title
            }
        }
        AppMethodBeat.o(133835)
    }
}

/*
 * Inflates the comment profile layout and, on update, passes a ProfileWidget's picture and badge
 * to its QDUIProfilePictureView. containerView returns the node's view for LayoutContainer.
 */
package com.qd.ui.component.advance.experiment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.qd.ui.component.widget.profilepicture.QDUIProfilePictureView
import generated.ui.component.res.IdResources
import generated.ui.component.res.LayoutResources
import kotlinx.android.extensions.LayoutContainer

class ProfileRenderNode(widget: Widget) : AndroidViewRenderNode<View>(widget), LayoutContainer {
    override val containerView: View?
        get() = view

    override fun onCreateView(parent: View): View {
        return LayoutInflater.from(parent.context)
            .inflate(LayoutResources.item_comment_profile, parent as ViewGroup, false)
    }

    override fun update(widget: Widget) {
        super.update(widget)
        // For widgets of any other type, only the base update runs and the view is left untouched.
        if (widget is ProfileWidget) {
            containerView!!.findViewById<QDUIProfilePictureView>(IdResources.profileView)
                .setProfilePicture(widget.profilePicture)
            // The same profileView is looked up again by id, this time to set the badge URL and
            // text.
            containerView!!.findViewById<QDUIProfilePictureView>(IdResources.profileView)
                .setBadge(widget.badgeUrl, widget.badgeText)
        }
    }
}

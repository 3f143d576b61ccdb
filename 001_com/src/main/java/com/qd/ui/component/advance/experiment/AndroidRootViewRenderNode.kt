package com.qd.ui.component.advance.experiment

import android.view.View

/**
 * Wraps an existing view and acts as its own parent, so view resolves immediately.
 */
class AndroidRootViewRenderNode<out T : View>(val rootView: T, widget: Widget) :
    AndroidViewRenderNode<T>(widget) {

    override fun getParentView(): View? {
        // root view or first view in view hierarchy does not have a parent view
        // but root view is already initialized
        return rootView
    }

    override fun onCreateView(parent: View): T = rootView
}

/*
 * A widget with no children whose render node shows an empty View, which holds a slot without
 * content.
 */
package com.qd.ui.component.advance.experiment

import android.view.View

class PlaceHolder : Widget(listOf()) {

    override fun createRenderNode(): RenderElement {
        return object : AndroidViewRenderNode<View>(this@PlaceHolder) {
            override fun onCreateView(parent: View): View {
                return View(parent.context)
            }
        }
    }

}

/*
 * Holds a nickname, user id and avatar URL; both strings are lateinit and must be set before they
 * are read.
 */
package com.dev.component.comment

import com.qd.ui.component.advance.experiment.RenderElement
import com.qd.ui.component.advance.experiment.Widget

class ProfileComponent : Widget(){

    lateinit var nickname:String

    var userId:Long = 0

    lateinit var avatarUrl:String

    override fun createRenderNode(): RenderElement  = ProfileRenderNode(this)
}

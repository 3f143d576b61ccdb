package com.jaltelio.QDReader.ui.view

import android.content.Context
import android.view.View
import com.jaltelio.QDReader.component.view.UserTagRendererImpl
import com.jaltelio.QDReader.repository.entity.UserTag
import com.jaltelio.QDReader.component.view.QDUserTagView as TagRendererHost

/**
 * The tag views of this package's QDUserTagView are the ones the component.view renderer makes
 * (image tags for show type 1, text tags for show type 2, none otherwise). The renderer only takes
 * its own QDUserTagView as parent, which it uses for the context and the layout params of the
 * inflated views, so one such host is kept here; the views are then added to the real parent.
 */
class DefaultTagViewFactory(context: Context) : TagViewFactory {

    private val renderer = UserTagRendererImpl(context)

    private val host = TagRendererHost(context)

    override fun createTagView(userTag: UserTag, parent: QDUserTagView): View? {
        return renderer.createView(userTag, host)
    }
}

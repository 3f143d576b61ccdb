package com.jaltelio.QDReader.ui.view

import android.view.View
import com.jaltelio.QDReader.repository.entity.UserTag

/**
 * Makes the view that shows one UserTag inside a QDUserTagView. May return null when the tag has
 * no view to show; the tag is then skipped.
 */
interface TagViewFactory {
    fun createTagView(userTag: UserTag, parent: QDUserTagView): View?
}

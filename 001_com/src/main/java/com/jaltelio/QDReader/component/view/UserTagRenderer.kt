/*
 * Contract for building a view from a UserTag and toggling serial-number display.
 */
package com.jaltelio.QDReader.component.view

import android.view.View
import com.jaltelio.QDReader.repository.entity.UserTag

interface UserTagRenderer {
    fun createView(userTag: UserTag, parent: QDUserTagView): View?
    fun setShowSerialNumber(isShow: Boolean)
}

/*
 * Bundles mutable lists of MsgCenterCategory and MsgSender entries, either of which may be null.
 */
package com.jaltelio.QDReader.component.entity.msg

data class MsgWrapper(
        val msgCategoryList: MutableList<MsgCenterCategory>?,
        val msgSenders: MutableList<MsgSender>?
)

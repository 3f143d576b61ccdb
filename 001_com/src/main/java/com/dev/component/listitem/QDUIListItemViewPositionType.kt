package com.dev.component.listitem

/**
 * The side of a list item, as the UI kit's list item defines it.
 */
typealias QDUIListItemViewPositionType = com.qd.ui.component.widget.listitem.QDUIListItemViewPositionType

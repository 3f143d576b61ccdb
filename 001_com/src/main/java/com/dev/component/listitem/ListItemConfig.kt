/*
 * Contract for row configs: type and position are what QDUIListItemView passes to ViewFactory, and
 * position also picks the left or right slot.
 */
package com.dev.component.listitem

interface ListItemConfig {

    val type: Int

    val position: QDUIListItemViewPositionType
}

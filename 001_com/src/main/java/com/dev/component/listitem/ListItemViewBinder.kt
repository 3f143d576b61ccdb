/*
 * Pairs a built row view with its config; QDUIListItemView attaches proxyView first and then calls
 * bindConfig.
 */
package com.dev.component.listitem

import android.view.View

interface ListItemViewBinder {

    val proxyView: View

    fun bindConfig(config: ListItemConfig)

    val config: ListItemConfig
}

/*
 * Builds an empty hot tag adapter bound to the fragment's context and item layout.
 */
package com.jaltelio.QDReader.ui.fragment

import com.jaltelio.QDReader.R

internal class HotTagAdapterFactory(internal val fragment: QDBookTagFragment) {
    fun create() = HotTagAdapter(this, fragment.context, R.layout.item_hot_tag, null)
}

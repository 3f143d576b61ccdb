/*
 * Gives TabLayoutMediator a strategy that puts the tab_item_gift custom view on every tab,
 * whatever its position.
 */
package com.jaltelio.QDReader.ui.dialog

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.jaltelio.QDReader.R
import com.tencent.matrix.trace.core.AppMethodBeat

class GiftTabConfigurator private constructor() :
    TabLayoutMediator.TabConfigurationStrategy {
    init {
        AppMethodBeat.i(37059)
        AppMethodBeat.o(37059)
    }

    override fun onConfigureTab(tab: TabLayout.Tab, i: Int) {
        AppMethodBeat.i(37055)
        tab.setCustomView(R.layout.tab_item_gift)
        AppMethodBeat.o(37055)
    }

    companion object {
        private var instance: GiftTabConfigurator? = null
        /**
         * Creates the instance on the first call and returns the same object afterwards. The
         * constructor is private, so this is the only way to obtain one.
         */
        fun instance(): TabLayoutMediator.TabConfigurationStrategy {
            if (null == instance) {
                instance = GiftTabConfigurator()
            }
            return instance!!
        }
    }
}

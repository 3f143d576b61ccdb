/*
 * Declares the shared contract for the new-book pager tabs: each tab loads its own data, reports
 * whether it is empty, can scroll to the top and exposes an optional help link.
 */
package com.jaltelio.QDReader.ui.fragment.newbook

import com.jaltelio.QDReader.ui.fragment.BasePagerFragment

abstract class MyNewBookBaseFragment : BasePagerFragment() {
    open var helpUrl: String? = ""

    /**
     * Callback for the hosting screen; the isEmpty flag lets the host react to a tab that has
     * nothing to show.
     */
    abstract interface LoadListener {
        abstract fun onLoadSuccess(isEmpty: Boolean)

        abstract fun onLoadError(errorCode: Int, errorMessage: String, isEmpty: Boolean)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
    abstract fun isDataEmpty(): Boolean

    abstract fun scrollToTop()
    abstract fun loadData()
}

/*
 * Abstract base for bookstore pager fragments that carries a site id, default 0, and makes
 * subclasses supply fetchData with scroll, refresh and toast flags.
 */
package com.jaltelio.QDReader.ui.modules.bookstore

import com.jaltelio.QDReader.ui.fragment.BasePagerFragment

@Suppress("LeakingThis")
open abstract class BookStoreBaseFragment : BasePagerFragment() {
    var siteId : Int = 0

    abstract fun fetchData(scrollTop: Boolean, isRefresh: Boolean, showToast: Boolean)

    override fun onDestroyView() {
        super.onDestroyView()
    }
}

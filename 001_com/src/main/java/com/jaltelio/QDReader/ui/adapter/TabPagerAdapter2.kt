/*
 * Feeds a pager fragments and tab titles added in pairs, and remembers the fragment the pager last
 * made primary. The pager reads the count from the lists, so fragments added after the adapter is
 * attached need notifyDataSetChanged before they appear.
 */
package com.jaltelio.QDReader.ui.adapter

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.tencent.matrix.trace.core.AppMethodBeat

class TabPagerAdapter2(fragmentManager: FragmentManager) : FragmentStatePagerAdapter(fragmentManager) {

    private val fragments = mutableListOf<Fragment>()
    private val titles = mutableListOf<String>()
    private var currentFragment: Fragment? = null

    fun addFragment(fragment: Fragment, title: String) {
        AppMethodBeat.i(30690)
        fragments.add(fragment)
        titles.add(title)
        AppMethodBeat.o(30690)
    }

    override fun getItem(position: Int): Fragment {
        AppMethodBeat.i(30680)
        val item = fragments[position]
        AppMethodBeat.o(30680)
        return item
    }

    /**
     * The count comes from titles. addFragment appends to both lists together, so it equals the
     * fragment count, and getItem and getPageTitle can index either list with the same position.
     */
    override fun getCount(): Int {
        AppMethodBeat.i(30683)
        val size = titles.size
        AppMethodBeat.o(30683)
        return size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        AppMethodBeat.i(30705)
        val title = titles[position]
        AppMethodBeat.o(30705)
        return title
    }

    /**
     * The pager calls this with the page it treats as current, which keeps currentFragment
     * tracking that page. It stays null until the first call.
     */
    override fun setPrimaryItem(container: ViewGroup, position: Int, `object`: Any) {
        AppMethodBeat.i(30672)
        if (`object` is Fragment) {
            currentFragment = `object`
        }
        super.setPrimaryItem(container, position, `object`)
        AppMethodBeat.o(30672)
    }

    fun getCurrentFragment(): Fragment? {
        return currentFragment
    }
}

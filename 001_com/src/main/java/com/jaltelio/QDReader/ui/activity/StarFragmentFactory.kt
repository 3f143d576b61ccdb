/*
 * A singleton function object that returns a new RoleStarPagerFragment on each invoke and keeps no
 * state, so callers needing a fragment factory can pass it directly.
 */
package com.jaltelio.QDReader.ui.activity

import com.jaltelio.QDReader.ui.fragment.RoleStarPagerFragment
import com.tencent.matrix.trace.core.AppMethodBeat

// 作用：生成角色的星标函数
internal object StarFragmentFactory : () -> RoleStarPagerFragment {

    override fun invoke(): RoleStarPagerFragment {
        AppMethodBeat.i(35815)
        val fragment = createFragment()
        AppMethodBeat.o(35815)
        return fragment
    }

    private fun createFragment(): RoleStarPagerFragment {
        AppMethodBeat.i(35820)
        val fragment = RoleStarPagerFragment()
        AppMethodBeat.o(35820)
        return fragment
    }
}

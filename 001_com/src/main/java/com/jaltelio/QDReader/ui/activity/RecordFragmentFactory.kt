package com.jaltelio.QDReader.ui.activity

import com.jaltelio.QDReader.ui.fragment.RoleRecordPageFragment
import com.tencent.matrix.trace.core.AppMethodBeat

// 角色的创建RecordPage的函数
internal object RecordFragmentFactory : () -> RoleRecordPageFragment {

    /**
     * Each call builds a new RoleRecordPageFragment, and the object never caches one.
     */
    override fun invoke(): RoleRecordPageFragment {
        AppMethodBeat.i(33212)
        val fragment = createFragment()
        AppMethodBeat.o(33212)
        return fragment
    }

    private fun createFragment(): RoleRecordPageFragment {
        AppMethodBeat.i(33215)
        val fragment = RoleRecordPageFragment()
        AppMethodBeat.o(33215)
        return fragment
    }
}

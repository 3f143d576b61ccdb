/*
 * A stateless singleton usable wherever a () -> RoleDerivativePagerFragment is expected; each call
 * builds a new fragment, with entry and exit marked for Matrix method tracing.
 */
package com.jaltelio.QDReader.ui.activity

import com.jaltelio.QDReader.ui.fragment.RoleDerivativePagerFragment
import com.tencent.matrix.trace.core.AppMethodBeat

//衍生函数
internal object DerivativeFragmentFactory : () -> RoleDerivativePagerFragment {

    override fun invoke(): RoleDerivativePagerFragment {
        AppMethodBeat.i(34469)
        val fragment = createFragment()
        AppMethodBeat.o(34469)
        return fragment
    }

    private fun createFragment(): RoleDerivativePagerFragment {
        AppMethodBeat.i(34473)
        val fragment = RoleDerivativePagerFragment()
        AppMethodBeat.o(34473)
        return fragment
    }
}

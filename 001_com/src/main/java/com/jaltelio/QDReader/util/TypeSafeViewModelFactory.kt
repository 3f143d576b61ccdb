/*
 * Adapts a lambda into a ViewModelProvider.Factory. create ignores modelClass and casts the
 * lambda's result to T, so callers must request the type the lambda builds.
 */
package com.jaltelio.QDReader.util

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.tencent.matrix.trace.core.AppMethodBeat

class TypeSafeViewModelFactory<VM: ViewModel>(private val factory:() -> VM): ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        AppMethodBeat.i(27360)
        val viewModel = factory() as T
        AppMethodBeat.o(27360)
        return viewModel
    }
}

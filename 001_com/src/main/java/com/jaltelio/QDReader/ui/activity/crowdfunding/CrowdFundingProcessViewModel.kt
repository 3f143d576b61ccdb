/*
 * Exposes a cold Flow that, on each collection, fetches progress info for the project given at
 * construction and emits its data once; a null or unsuccessful response throws a RuntimeException
 * with the server message, which collectors must catch.
 */
package com.jaltelio.QDReader.ui.activity.crowdfunding

import androidx.lifecycle.ViewModel

import com.jaltelio.QDReader.component.retrofit.RetrofitManager
import com.jaltelio.QDReader.repository.entity.crowdfunding.CrowdFundingProcessInfoEntity
import com.tencent.matrix.trace.core.AppMethodBeat

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class CrowdFundingProcessViewModel(val projectId: Long) : ViewModel() {

    val processInfoFlow: Flow<CrowdFundingProcessInfoEntity> = flow {
        AppMethodBeat.i(36094)
        val response = RetrofitManager.getServiceT().getProgressInfo(projectId)
        if (response != null && response.isSuccess()) {
            emit(response.data)
        } else {
            throw RuntimeException(response?.message)
        }
        AppMethodBeat.o(36094)
    }
}

/*
 * Keeps splash-page editing state for the screens of this package: a LiveData page count, the
 * index being edited and boot papers keyed by paperId. Adding or removing a paper moves the count
 * and the map together, and togglePageState sends a status flip to the server and reports the new
 * status by callback.
 */
package com.jaltelio.QDReader.ui.activity.splash_config

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jaltelio.QDReader.component.retrofit.RetrofitManager
import com.jaltelio.QDReader.repository.entity.dressup.BootPaper
import com.tencent.matrix.trace.core.AppMethodBeat
import kotlinx.coroutines.launch

open class QDSplashConfigSharedViewModel : ViewModel() {
    /**
     * 启动页数
     */
    val pageCountLiveData: MutableLiveData<Int> = MutableLiveData()

    /**
     * 启动页数
     */
    val pageCount: Int
        get() {
            AppMethodBeat.i(36418)
            // Reads as 0 while the LiveData holds no value yet.
            val retVal = pageCountLiveData.value ?: 0
            AppMethodBeat.o(36418)
            return retVal
        }

    /**
     * 当前编辑的页码
     */
    var selectedIndex = 0

    /**
     * 当前key为启动页id, value为该启动页
     */
    val bootPapers = mutableMapOf<Long, BootPaper>()

    /**
     * 新增页面
     */
    fun addBootPaper(bootPaper: BootPaper) {
        AppMethodBeat.i(36434)
        // LiveData.setValue must run on the main thread. The ?. keeps a null count null, so a
        // starting value must be set first, and re-adding a known paperId still raises the count.
        pageCountLiveData.value = pageCountLiveData.value?.inc()
        bootPapers[bootPaper.paperId] = bootPaper
        AppMethodBeat.o(36434)
    }

    /**
     * 移除页面
     */
    fun removeBootPaper(bootPaper: BootPaper) {
        AppMethodBeat.i(36452)
        pageCountLiveData.value = pageCountLiveData.value?.dec()
        bootPapers.remove(bootPaper.paperId)
        AppMethodBeat.o(36452)
    }

    /**
     * 切换启动页展示状态
     */
    fun togglePageState(id: Long, state: Int, onSuccess: (status: Int) -> Unit) {
        AppMethodBeat.i(36462)
        viewModelScope.launch {
            try {
                // A state of 0 is sent as 1, and any other state is sent as 0.
                val newState = if (state == 0) 1 else 0
                val response = RetrofitManager.getServiceN().editBootPaperStatus(id, newState)
                if (response.isSuccess) {
                    onSuccess(newState)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        AppMethodBeat.o(36462)
    }
}

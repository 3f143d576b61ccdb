package com.jaltelio.QDReader.ui.activity.splash_config

import androidx.lifecycle.MutableLiveData
import com.jaltelio.QDReader.repository.entity.dressup.BootPaper

/**
 * 启动页设置--修改单页
 */
class SplashConfigPaperViewModel : QDSplashConfigSharedViewModel() {

    /**
     * 当前页编辑数据
     */
    val bootPaperList = arrayListOf<BootPaper>()

    /**
     * 当前页是否被用户编辑
     */
    val hasSelectionLiveData: MutableLiveData<Boolean> = MutableLiveData(false)

}

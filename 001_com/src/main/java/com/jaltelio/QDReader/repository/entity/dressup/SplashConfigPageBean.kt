package com.jaltelio.QDReader.repository.entity.dressup

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * 配置皮肤接口返回的数据实体
 */
data class SplashConfigPageBean(
    /**
     * 壁纸列表
     */
    @SerializedName("BootPapers")
    val bootPapers: List<BootPaper> = ArrayList()
) : Serializable

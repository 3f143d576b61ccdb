/*
 * Gson model whose defaults apply to absent keys: EnableHongBao becomes 1 and HongbaoList null.
 */
package com.jaltelio.QDReader.repository.entity

import com.google.gson.annotations.SerializedName

data class HongBaoInteractData(
    @SerializedName("EnableHongBao")
    val enable: Int = 1,
    @SerializedName("HongbaoList")
    val hongBaoData: HongBaoData? = null
)

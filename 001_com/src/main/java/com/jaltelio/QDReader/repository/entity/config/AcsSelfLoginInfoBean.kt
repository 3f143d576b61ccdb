/*
 * Gson maps a config JSON object with a RootUrl string and an Items list, which may be null, into
 * this bean.
 */
package com.jaltelio.QDReader.repository.entity.config

import com.google.gson.annotations.SerializedName

data class AcsSelfLoginInfoBean(
        @SerializedName("Items") val items: List<AcsSelfLoginItemsBean>?,
        @SerializedName("RootUrl") val rootUrl: String
)

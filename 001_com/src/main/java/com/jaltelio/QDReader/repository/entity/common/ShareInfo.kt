package com.jaltelio.QDReader.repository.entity.common

import com.google.gson.annotations.SerializedName

/**
 * The share texts of the opening animation (ArgusApi2.getAnimationShareConfig).
 */
data class ShareInfo(
    @SerializedName("ShareInfo") val shareInfo: ShareInfoBean = ShareInfoBean()
) {
    data class ShareInfoBean(
        @SerializedName("ShareTitle") val shareTitle: String? = null,
        @SerializedName("ShareDoc") val shareDoc: String? = null,
        @SerializedName("WbShareDoc") val wbShareDoc: String? = null,
        @SerializedName("ShareImgUrl") val shareImgUrl: String? = null,
        @SerializedName("H5ShareUrl") val h5ShareUrl: String? = null
    )
}

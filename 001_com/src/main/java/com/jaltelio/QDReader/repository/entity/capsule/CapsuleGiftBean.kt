package com.jaltelio.QDReader.repository.entity.capsule

import com.google.gson.annotations.SerializedName

/**
 * The gift page of a capsule (ArgusApi2.getDonateItemPage): the gifts on sale, who has given
 * already, and the help link.
 */
data class CapsuleGiftBean(
    @SerializedName("HelpUrl") val helpUrl: String? = null,
    @SerializedName("IsShowDonorCountDesc") val isShowDonorCountDesc: Boolean = false,
    @SerializedName("DonorCountDesc") val donorCountDesc: String? = null,
    @SerializedName("DonorList") val donorList: MutableList<DonorListBean>? = null,
    @SerializedName("ItemList") val itemList: MutableList<ItemListBean> = ArrayList()
) {
    data class DonorListBean(
        @SerializedName("HeadImage") val headImage: String? = null
    )

    /**
     * One gift, price in yuan; isSelect marks the gift picked on the page.
     */
    data class ItemListBean(
        @SerializedName("Id") val id: Long = 0,
        @SerializedName("Name") val name: String? = null,
        @SerializedName("Price") val price: Int = 0,
        @SerializedName("Unit") val unit: String? = null,
        @SerializedName("SmallImage") val smallImage: String? = null,
        @SerializedName("BigImage") val bigImage: String? = null,
        @SerializedName("DynamicImage") val dynamicImage: String? = null,
        @SerializedName("ProductType") val productType: Int = 0,
        @SerializedName("ProductId") val productId: String? = null,
        @SerializedName("YwAmount") val ywAmount: Long = 0,
        @Transient var isSelect: Boolean = false
    )
}

/*
 * Describes one package, read by Gson from JSON into an id, a name and an actual price.
 */
package com.jaltelio.QDReader.repository.entity.readerpag

import com.google.gson.annotations.SerializedName

/**
 * itemId is a String here, unlike the Long itemId in ReadingPagDetailBean.
 */
data class PackageInfo(@SerializedName("ItemId")
                       var itemId:String = "",
                       @SerializedName("Name")
                       var name:String = "",
                       @SerializedName("ActualPrice")
                       var actualPrice:Int = 0)

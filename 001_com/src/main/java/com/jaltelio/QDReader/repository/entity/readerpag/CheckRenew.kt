/*
 * Holds the reply to a renewal check as Gson maps it from JSON by the capitalized keys, with a
 * status code, message, nested package and balances.
 */
package com.jaltelio.QDReader.repository.entity.readerpag

import com.google.gson.annotations.SerializedName

/**
 * Only packageInfo is nullable, so callers must handle it being null; wordBalance is a Long while
 * balance is an Int.
 */
data class CheckRenew(@SerializedName("State")
                                   var state:Int = 0,
        @SerializedName("Message")
                                   var message :String = "",
        @SerializedName("PackageInfo")
                                   var packageInfo: PackageInfo? = null,
        @SerializedName("LimitBuyTime")
                                   var limitBuyTime :String = "",
        @SerializedName("UsedBuyTime")
                                   var usedBuyTime :String = "",
        @SerializedName("Balance")
                                   var balance :Int = 0,
        @SerializedName("WordBalance")
                                   var wordBalance :Long = 0)

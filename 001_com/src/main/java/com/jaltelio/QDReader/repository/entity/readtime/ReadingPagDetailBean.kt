/*
 * Carries the details of one reading package as Gson reads them from JSON: its id and name, actual
 * and original price, validity period, the bounds of its purchase window, descriptive and discount
 * text, whether it can be bought, and a balance.
 */
package com.jaltelio.QDReader.repository.entity.readtime

import com.google.gson.annotations.SerializedName

/**
 * This is a plain class with read-only properties, so it gets no generated equals, copy or
 * toString, and its values cannot be reassigned after construction; isCanBuy is the only default
 * that is not a zero or empty value, as it starts as true.
 */
class ReadingPagDetailBean(@SerializedName("ItemId")
                                       val itemId:Long = 0,
                                @SerializedName("Name")
                                       val name:String = "",
                                @SerializedName("ActualPrice")
                                       val actualPrice:Long = 0,
                                @SerializedName("OriginalPrice")
                                       val originalPrice :Long = 0,
                                @SerializedName("ValidPeriod")
                                       val validPeriod :Int = 0,
                                @SerializedName("BuyStartAt")
                                       val buyStartAt :Long = 0,
                                @SerializedName("BuyEndAt")
                                       val buyEndAt:Long = 0,
                                @SerializedName("Desc")
                                       val desc:String = "",
                                @SerializedName("DiscountTips")
                                       val discountTips:String = "",
                                @SerializedName("CanBuy")
                                       val isCanBuy:Boolean = true,
                                @SerializedName("Balance")
                                       val balance:Long = 0)

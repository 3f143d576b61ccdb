/*
 * Gson maps a thanks record from capitalized JSON keys onto this mutable data class.
 */
package com.jaltelio.QDReader.repository.entity

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so absent keys leave authorId at 0 and the strings null.
 */
data class ThanksInfo(@SerializedName("AuthorId") var authorId:Long=0,
                      @SerializedName("AuthorImg") var authorImg:String?=null,
                      @SerializedName("AuthorName") var authorName:String?=null,
                      @SerializedName("ThankTips") var thankTips:String?=null,
                      @SerializedName("Tips") var tips:String?=null)

/*
 * Holds an author's thanks message read by Gson from capitalized JSON keys; all five fields are
 * mutable, non-null Kotlin types without defaults.
 */
package com.jaltelio.QDReader.repository.entity

import com.google.gson.annotations.SerializedName

data class Thanks (
	@SerializedName("AuthorId")
    var authorId : Long,
	@SerializedName("AuthorImg")
    var authorImg : String,
	@SerializedName("AuthorName")
    var authorName : String,
	@SerializedName("ThankTips")
    var thankTips : String,
	@SerializedName("Tips")
    var tips : String
)

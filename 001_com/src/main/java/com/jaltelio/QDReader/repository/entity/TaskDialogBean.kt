/*
 * Holds the texts, image, action link and condition of a task dialog, read by Gson from
 * capitalized JSON keys such as "Title" or "OkText".
 */
package com.jaltelio.QDReader.repository.entity

import com.google.gson.annotations.SerializedName

/**
 * Only mCondition lacks a default, so Kotlin code building this directly must pass it; mIsCash is
 * an Int defaulting to 0 rather than a Boolean.
 */
data class TaskDialogBean
(

	@SerializedName("Image")
	val mImage:String? = null,
	@SerializedName("Title")
	val mTitle:String? = null,
	@SerializedName("SubTitle")
	val mSubTitle:String? = null,
	@SerializedName("SubTitle2")
	val mSubTitle2:String? = null,
	@SerializedName("OkText")
	val mOkText:String? = null,
	@SerializedName("CancelText")
	val mCancelText:String? = null,
	@SerializedName("IsCash")
	val mIsCash:Int = 0,
	@SerializedName("ActionText")
	val mActionText:String? = null,
	@SerializedName("ActionUrl")
	val mActionUrl:String? = null,
	@SerializedName("Condition")
	val mCondition:Long,
	@SerializedName("ConditionTitle")
	val mConditionTitle:String? = null

)

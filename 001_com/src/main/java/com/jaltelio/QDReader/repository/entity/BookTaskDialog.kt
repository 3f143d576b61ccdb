/*
 * Carries a dialog configuration read from JSON keys like "ConfigId" and "Times", nesting the
 * dialog itself as TDialogs.
 */
package com.jaltelio.QDReader.repository.entity

import com.google.gson.annotations.SerializedName

/**
 * Every field has a default, so keys missing from the JSON stay null, or 0 for mShowCondition.
 */
data class BookTaskDialog(
        @SerializedName("ConfigId")
        val mConfigId: String? = null,
        @SerializedName("UserStrategyId")
        val mUserStrategyId: String? = null,
        @SerializedName("Position")
        val mPosition: String? = null,
        @SerializedName("Times")
        val mTimes: List<Int>? = null,
        @SerializedName("ShowCondition")
        val mShowCondition: Long = 0,
        @SerializedName("Dialog")
        val mDialog: TDialogs? = null
)

/*
 * Describes one reward option from JSON: a type code, a display name and an amount, none of them
 * nullable or defaulted. Parcelize generates the Parcelable code so instances can pass between
 * Android components.
 */
package com.jaltelio.QDReader.repository.entity

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.tencent.matrix.trace.core.AppMethodBeat
import kotlinx.android.parcel.Parcelize

@Parcelize
data class RewardTopic(

        @SerializedName("RewardType")
        val rewardType: Int,
        @SerializedName("RewardName")
        val rewardName: String,
        @SerializedName("Amount")
        val amount: Int
): Parcelable {
    init {
        AppMethodBeat.i(142728)
        AppMethodBeat.o(142728)
    }
}

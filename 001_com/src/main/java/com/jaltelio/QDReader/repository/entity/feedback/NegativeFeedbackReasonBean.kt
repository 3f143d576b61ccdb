/*
 * Gson-mapped negative feedback reason that holds an id, display text and a selection flag.
 */
package com.jaltelio.QDReader.repository.entity.feedback

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class NegativeFeedbackReasonBean : Serializable {
    @SerializedName("ReasonId")
    var reasonId: Long = 0

    @SerializedName("ReasonName")
    var reasonText: String? = ""
    var isChecked = false

    /**
     * Gives only the id as text, so reasonId 12 yields "12".
     */
    fun toJsonString(): String {
        return reasonId.toString()
    }

    companion object {
        private const val serialVersionUID = 1L
    }
}

/*
 * Holds up to four dialog configurations that Gson reads from the JSON keys Notice, Task, Confirm
 * and Process; any key missing from the JSON stays null.
 */
package com.jaltelio.QDReader.repository.entity

import com.google.gson.annotations.SerializedName

data class TDialogs(
        @SerializedName("Notice") val mNotice: TaskDialogBean? = null,
        @SerializedName("Task") val mTask: TaskDialogBean? = null,
        @SerializedName("Confirm") val mConfirm: TaskDialogBean? = null,
        @SerializedName("Process") val mProcess: TaskDialogBean? = null
)

/*
 * Gson maps the new-user training detail response onto this class: today's day index, help link,
 * task list with its completed count, task and ad headings, ad items and a freshman gift item.
 * Fields left out of the JSON keep their initial values, while an explicit JSON null sets String
 * fields to null.
 */
package com.jaltelio.QDReader.component.entity.newuser.training

import com.google.gson.annotations.SerializedName
import com.jaltelio.QDReader.repository.entity.newuser.training.NewUserTrainingDetailAdvItem
import com.jaltelio.QDReader.repository.entity.newuser.training.NewUserTrainingDetailGiftItem

class NewUserTrainingDetailBean {

    /**
     * Stays 1 when the JSON has no CurrentDayId.
     */
    @SerializedName("CurrentDayId")
    var todayIndex: Int = 1

    @SerializedName("HelpActionUrl")
    var helpActionUrl: String? = ""

    /**
     * Stays null when TaskList is absent, so callers must handle null as well as empty.
     */
    @SerializedName("TaskList")
    var taskItemList: ArrayList<NewUserTrainingTaskBean>? = null

    /**
     * Stays 0 when absent and is read as sent, so nothing here checks it against the size of
     * taskItemList.
     */
    @SerializedName("CompleteTaskCount")
    var completedTaskCount: Int = 0

    @SerializedName("TaskTitle")
    var taskTitle: String? = ""

    @SerializedName("TaskSubTitle")
    var taskSubTitle: String? = ""

    @SerializedName("AdvSubTitle")
    var advSubTitle: String? = ""

    /**
     * Like taskItemList, this stays null rather than empty when AdvInfo is missing.
     */
    @SerializedName("AdvInfo")
    var advItemList: ArrayList<NewUserTrainingDetailAdvItem>? = null

    @SerializedName("FreshmanInfo")
    var freshmanInfo: NewUserTrainingDetailGiftItem? = null
}

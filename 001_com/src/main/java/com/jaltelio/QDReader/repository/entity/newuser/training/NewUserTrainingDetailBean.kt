/*
 * Holds the new-user training task page response that Gson fills through the @SerializedName keys.
 * Nested objects and lists stay null when the response leaves them out. Strings start empty but
 * can become null if the JSON holds null. The per-day task, welfare, forecast and progress lists
 * are carried as separate lists.
 */
package com.jaltelio.QDReader.repository.entity.newuser.training

import com.google.gson.annotations.SerializedName

/**
 * 新人专区任务页Bean
 */
class NewUserTrainingDetailBean {

    /**
     * 任务页
     */
    @SerializedName("FreshmanInfo")
    var freshmanInfo: NewUserTrainingDetailGiftItem? = null

    /**
     * 预告页
     */
    @SerializedName("PreRewardDesc")
    var taskForecastList: ArrayList<NewUserTrainingTaskForecastBean>? = null

    /**
     * 任务进度条的每日节点
     */
    @SerializedName("TaskProcess")
    var taskProcessList: ArrayList<NewUserTrainingTaskProcessBean>? = null

    /**
     * 任务页面
     */
    @SerializedName("HelpActionUrl")
    var helpActionUrl: String? = ""

    @SerializedName("TaskTitle")
    var taskTitle: String? = ""

    @SerializedName("TaskSubTitle")
    var taskSubTitle: String? = ""

    /**
     * Stays 0 when the response has no CompleteTaskCount key.
     */
    @SerializedName("CompleteTaskCount")
    var completedTaskCount: Int = 0

    @SerializedName("AdvSubTitle")
    var advSubTitle: String? = ""

    @SerializedName("AdvInfo")
    var advItemList: ArrayList<NewUserTrainingDetailAdvItem>? = null

    /**
     * Stays 1 when CurrentDayId is absent, because Gson keeps the no-arg constructor's initial
     * value for keys it does not find.
     */
    @SerializedName("CurrentDayId")
    var todayIndex: Int = 1

    @SerializedName("RewardDescList")
    var welfareListItem: ArrayList<NewUserTrainingWelfareItem>? = null

    /**
     * Each entry carries its own dayId and status, read from the TaskList array.
     */
    @SerializedName("TaskList")
    var taskItemList: ArrayList<NewUserTrainingTaskBean>? = null

}

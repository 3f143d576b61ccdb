/*
 * Describes one training task row that Gson deserializes. It extends NewUserTrainingDetailBaseItem
 * so it can share a list with the other detail rows. The conditions and rewards arrive as nested
 * lists, and the condition list is read from either the Conditions key or the alternate key
 * Condions.
 */
package com.jaltelio.QDReader.repository.entity.newuser.training

import com.google.gson.annotations.SerializedName

class NewUserTrainingTaskBean : NewUserTrainingDetailBaseItem() {
    /**
     * 当前任务天数
     */
    @SerializedName("DayId")
    var dayId = 1

    /**
     * 任务id
     */
    @SerializedName("TaskId")
    var taskId: Long? = 0L

    /**
     * 任务类型
     */
    @SerializedName("TaskType")
    var taskType: Int? = 1

    /**
     * 任务状态
     */
    @SerializedName("TaskStatus")
    var taskStatus: Int? = 1

    /**
     * 任务条件
     */
    @SerializedName(value = "Conditions", alternate = arrayOf("Condions"))
    var conditionList: ArrayList<NewUserTrainingTaskCondition>? = null

    /**
     * 奖励
     */
    @SerializedName("Rewards")
    var rewardList: ArrayList<NewUserTrainingTaskReward>? = null

    /**
     * 次日预告
     */
    @SerializedName("NextReward")
    var nextRewardForecast: String? = ""

    /**
     * Codes 0, 1 and 2 are labelled by the inline notes. TYPE_UNDONE is a val, and the other two
     * are vars with private setters, so code outside the companion can only read them.
     */
    companion object {
        val TYPE_UNDONE = 0 //当日未完成
        var TYPE_AVAILABLE = 1 //当日可完成
            private set
        var TYPE_UNAVAILABLE = 2 //次日预告
            private set
    }
}

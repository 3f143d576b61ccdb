/*
 * Gson fills this class with one training task from the detail response's task list, extending the
 * shared detail item base. It holds a reward preview text, conditions, day and task ids, rewards,
 * a task type and a status. The companion holds the status codes: 0 undone, 1 available, 2
 * unavailable.
 */
package com.jaltelio.QDReader.component.entity.newuser.training

import com.google.gson.annotations.SerializedName
import com.jaltelio.QDReader.repository.entity.newuser.training.NewUserTrainingDetailBaseItem

class NewUserTrainingTaskBean : NewUserTrainingDetailBaseItem() {

    @SerializedName("NextReward")
    var nextRewardForecast: String? = ""

    /**
     * Gson also reads the key "Condions" here; if both keys appear, the last one read wins.
     */
    @SerializedName(value = "Conditions", alternate = arrayOf("Condions"))
    var conditionList: ArrayList<NewUserTrainingTaskCondition>? = null

    /**
     * Nullable, so an explicit JSON null replaces the default of 1.
     */
    @SerializedName("DayId")
    var dayId: Int? = 1

    @SerializedName("TaskId")
    var taskId: Long? = 0

    @SerializedName("Rewards")
    var rewardList: ArrayList<NewUserTrainingTaskReward>? = null

    @SerializedName("TaskType")
    var taskType: Int? = 1

    /**
     * The default of 1 equals TYPE_AVAILABLE.
     */
    @SerializedName("TaskStatus")
    var taskStatus: Int? = 1

    /**
     * Code outside this class can read TYPE_AVAILABLE and TYPE_UNAVAILABLE but cannot reassign
     * them.
     */
    companion object {
        var TYPE_AVAILABLE = 1
            private set
        val TYPE_UNDONE = 0
        var TYPE_UNAVAILABLE = 2
            private set
    }
}

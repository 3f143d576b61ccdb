/*
 * Describes one condition of a training task as Gson reads it. It holds a label, status and type
 * codes, an optional tips object for a dialog, and a button text and link. The button text getter
 * swaps in a string resource when the response gives none. The companion lists the type and status
 * codes the fields are compared against.
 */
package com.jaltelio.QDReader.repository.entity.newuser.training

import com.google.gson.annotations.SerializedName
import com.jaltelio.QDReader.core.util.DisplayUtil
import com.jaltelio.QDReader.repository.ResourceIds

/**
 * 新人福利任务条件
 */
class NewUserTrainingTaskCondition {
    /**
     * 条件标题
     */
    @SerializedName("Name")
    var desc: String? = ""

    /**
     * 条件状态
     */
    @SerializedName("Status")
    var status: Int? = 0

    /**
     * 条件类型
     */
    @SerializedName("Type")
    var type: Int? = 0

    /**
     * 系说明
     */
    @SerializedName("Tips")
    var dialogTips: NewUserTrainingTaskConditionTips? = null

    /**
     * 右侧按钮文案
     */
    @SerializedName("BtnText")
    var btnText: String? = ""
        get() {
            // isNullOrBlank also catches whitespace-only text, so null, "" and " " all return the
            // queding string resource instead of the stored value.
            if (field.isNullOrBlank()) {
                return DisplayUtil.getString(ResourceIds.StringRes2.queding)
            }
            return field
        }

    /**
     * 右侧跳转链接
     */
    @SerializedName("BtnActionUrl")
    var actionUrl: String? = ""

    /**
     * Type codes run 0 to 3 and status codes are 0 and 1. The vars have private setters, so
     * outside the companion they can be read but not changed.
     */
    companion object {
        //Type
        val TYPE_NORMAL = 0 //展示对应状态icon，消息盒子、书架需要点击
        var TYPE_READING = 1 //阅读小说IconUrl小于4本随机展示，不足4本空位占位
            private set
        var TYPE_READING_PREREFRENCE = 2 //收藏偏好icon展示
            private set
        var TYPE_CHECKIN = 3 //签到：展示七日，app点击按钮尝试签到刷新任务
            private set

        //Status
        var STATUS_DONE = 1
            private set
        val STATUS_UNDONE = 0
    }
}

/*
 * Holds the small reward dialog data of the training welfare. Gson fills the val properties
 * through their backing fields. Each getter passes the stored text through StringUtil2 instead of
 * returning it directly. The button text gets the wozhidaole string resource as its fallback.
 */
package com.jaltelio.QDReader.repository.entity.newuser.training

import com.google.gson.annotations.SerializedName
import com.jaltelio.QDReader.core.util.DisplayUtil
import com.jaltelio.QDReader.core.util.StringUtil2
import com.jaltelio.QDReader.repository.ResourceIds

/**
 * 新人训练营小弹窗
 */
class NewUserTrainingWelfareDialogItem {

    @SerializedName("Icon")
    val icon: String? = ""

    @SerializedName("RewardName")
    val title: String? = "" //主标题
        get() {
            return StringUtil2.nullToEmpty(field)
        }

    @SerializedName("RewardNameDesc")
    val desc: String? = "" //副标题
        get() {
            return StringUtil2.nullToEmpty(field)
        }

    @SerializedName("Path")
    val message: String? = "" //下发文本
        get() {
            return StringUtil2.nullToEmpty(field)
        }

    @SerializedName("BtnText")
    val btnText: String? = "" //按钮文本
        get() {
            // The stored text and the wozhidaole resource string are both handed to
            // StringUtil2.defaultIfEmpty, which picks the value the getter returns.
            return StringUtil2.defaultIfEmpty(field, DisplayUtil.getString(ResourceIds.StringRes2.wozhidaole))
        }
}

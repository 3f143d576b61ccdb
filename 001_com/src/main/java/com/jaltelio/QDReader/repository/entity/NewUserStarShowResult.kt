/*
 * Holds Gson-mapped display text and content entries, plus a task id and reading times; every
 * field is mutable with a default.
 */
package com.jaltelio.QDReader.repository.entity

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class NewUserStarShowResult{
    @SerializedName("Title")
    var title:String? = ""
    @SerializedName("BtnText")
    var btnText:String? = ""
    @SerializedName("ContentList")
    var contentList:List<ContentListBean>? = null
    /**
     * Absent reading times stay 0, not null.
     */
    @SerializedName("NeedReadingTime")
    var needReadingTime:Long = 0
    @SerializedName("ReadingTime")
    var readingTime:Long = 0
    @SerializedName("TaskId")
    var taskId:Long = 0
}

/*
 * Mutable holder that keeps a role's tag, story, topic and relation under the same JSON keys
 * RoleRecord uses.
 */
package com.jaltelio.QDReader.repository.entity.role

import com.google.gson.annotations.SerializedName
import com.jaltelio.QDReader.repository.entity.TopicRecommend

/**
 * roleDesc, viewType, colName and roleId have no key, so callers fill them; viewType stays
 * VIEW_TYPE_OTHER until set.
 */
data class RoleRecordConcat(
    var roleDesc: String="",
    @SerializedName("TagInfo")
    var tagInfo: BookRoleTag? = null,
    @SerializedName("StoryInfo")
    var roleStoryInfo: RoleStoryInfo? = null,
    @SerializedName("TopicInfo")
    val topicInfo: TopicRecommend? = null,
    @SerializedName("RelationInfo")
    var relationInfo: RoleRelationInfo? = null,
    var viewType: RoleRecordViewType=RoleRecordViewType.VIEW_TYPE_OTHER,
    var colName:String="", //栏目名称
    var roleId:Long =0 //角色id
)

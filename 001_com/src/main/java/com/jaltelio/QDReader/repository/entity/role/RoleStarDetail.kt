/*
 * Holds one role's star-ranking detail: who the role is, its crown rank, fan and circle profile,
 * ranking figures, upgrade plan and an optional star item. Gson reads each field from the
 * capitalised JSON key in its SerializedName, and @Parcelize writes the object to a Parcel so it
 * can travel in a Bundle or Intent. Every constructor parameter has a default, so an object can be
 * built with no arguments. Only circleJoined and viewType are var, so those two can be changed on
 * an object that already exists.
 */
package com.jaltelio.QDReader.repository.entity.role

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * Parcelize builds writeToParcel and CREATOR from the primary-constructor properties. Every
 * property type, including StarRank, UpgradeItem, RoleStarItem and RoleStarViewType, must be one
 * Parcelize can write, or the class fails to compile. viewType has no SerializedName, so Gson
 * looks for it under the key "viewType"; when that key is absent it keeps VIEW_TYPE_OTHER. Each
 * default list comes from its own mutableListOf() call, so two objects built from defaults do not
 * share one upgradeItem list.
 */
@Parcelize
data class RoleStarDetail(@SerializedName("RoleId")
                          val roleId: Long = 0,
                          @SerializedName("RoleName")
                          val roleName: String = "",

                          /*星榜皇冠*/
                          @SerializedName("StarRank")
                          val starRank: StarRank = StarRank(),

                          //-------------------------资料
                          /*粉丝名称*/
                          @SerializedName("FansName")
                          val fansName: String = "",
                          /*粉丝头像图片*/
                          @SerializedName("FansImage")
                          val fansImage: String = "",
                          /*粉丝数量*/
                          @SerializedName("FansNum")
                          val fansNum: Long = 0,
                          /*粉丝ID*/
                          @SerializedName("FansId")
                          val fansId: Long = 0,
                          /*圈子名称*/
                          @SerializedName("CircleName")
                          val circleName: String = "",
                          /*圈子头像图片*/
                          @SerializedName("CircleImage")
                          val circleImage: String = "",
                          /*角色圈子帖子总数*/
                          @SerializedName("CirclePostNum")
                          val circlePostNum: Long = 0,
                          /*角色圈子成员总数*/
                          @SerializedName("CircleNum")
                          val circleNum: Long = 0,
                          /*角色Url
                          * 跳转文案：角色信息
                          */
                          @SerializedName("RoleStarActionUrl")
                          val roleStarActionUrl: String = "",
                          @SerializedName("RoleStarFansActionUrl")
                          val roleStarFansActionUrl: String = "",
                          /*圈子id*/
                          @SerializedName("CircleId")
                          val circleId: Long = 0,
                          /*粉丝是否已经加入圈子
                                 * 0 = 未加入 1 = 已加入
                                 * 跳转文案：圈子信息
                                 */
                          @SerializedName("CircleJoined")
                          var circleJoined: Int = 0,

                          //----------------------------排行数据
                          @SerializedName("RankNum")
                          val rankNum: Int = 0,
                          @SerializedName("RoleStarValue")
                          val roleStarValue: Long = 0,
                          @SerializedName("TotalNum")
                          val totalNum: Long = 0,

                          //------------升级计划
                          /* 等级 */
                          @SerializedName("Level")
                          val level: Long = 0,
                          /* 等级str */
                          @SerializedName("LevelStr")
                          val levelStr: String = "",
                          /* 您超越的粉丝 */
                          @SerializedName("GrapNum")
                          val grapNum: Long = 0,
                          /* 达成条件 */
                          @SerializedName("UpgradeList")
                          val upgradeItem: MutableList<UpgradeItem> = mutableListOf(),

                          //--------其它
                          @SerializedName("RoleStar")
                          val roleStarItem:RoleStarItem? = null,
                          var viewType:RoleStarViewType = RoleStarViewType.VIEW_TYPE_OTHER) : Parcelable{

    // Returning 0 says that no marshalled field carries a file descriptor, since every property
    // here is a number, string, list or nested object.
    override fun describeContents(): Int {
        return 0
    }
}

/*
 * Maps one JSON object onto Kotlin properties through Gson: each annotated property reads the key
 * named in its SerializedName, and giftList and roleTagList, having no annotation, are matched by
 * their own property names.
 */
package com.jaltelio.QDReader.repository.entity

import com.google.gson.annotations.SerializedName
import com.jaltelio.QDReader.repository.entity.role.RoleTagItem
import java.util.ArrayList

/**
 * Some property names differ from their keys, so code must use rewardTip for UrgeTips and thans
 * for Thanks. GearList and GetDonateOptionsObj both fill lists of DSGradeItem, and
 * LargeRecordCarousels and NonLargeRecordCarousels both fill lists of LargeRecord. The empty
 * ArrayList defaults apply when the constructor runs in Kotlin code. Gson may build the object
 * without calling this constructor, so a list whose key is absent from the JSON can end up null.
 */
data class DaShangEntry(
     @SerializedName("EnableDonate")
     var enableDonate: Int,
     @SerializedName("EnableMsg")
     var enableMsg: String,
     @SerializedName("EnableMonthTicket")
     var enableMonthTicket: String,
     @SerializedName("Balance")
     var balance: Int,
     @SerializedName("DQBalance")
     var dQBalance: Int,
     @SerializedName("WeekCount")
     var weekCount: Int,
     @SerializedName("TodayCount")
     var todayCount: Int,
     @SerializedName("VoteLogFansLevel")
     var voteLogFansLevel: String,
     @SerializedName("Msg")
     var msg: String,
     @SerializedName("HelpUrl")
     var helpUrl: String,
     @SerializedName("CantReason")
     var cantReason: String,
     @SerializedName("IsCrowd")
     var isCrowd: Int,
     @SerializedName("CrowdFunding")
     var crowdFunding: CrowdFunding,
     @SerializedName("AmountPerMonth")
     var amountPerMonth: Int,
     @SerializedName("CountNum")
     var countNum: Int,
     @SerializedName("UrgeTips")
     var rewardTip: String,
     @SerializedName("ActionText")
     var actionText: String,
     @SerializedName("ActionUrl")
     var actionUrl: String,
     @SerializedName("BalanceTips")
     var balanceTips: String,
     @SerializedName("Thanks")
     var thans: Thanks,
     @SerializedName("GearList")
     var gearList: MutableList<DSGradeItem> = ArrayList(),
     @SerializedName("DonateInfoMsg")
     var donateMsgList: MutableList<VoteLogItem> = ArrayList(),
     @SerializedName("GetDonateOptionsObj")
     var dsOption: MutableList<DSGradeItem> = ArrayList(),
     @SerializedName("BigGears")
     var bigGear: MutableList<BigGearTip> = ArrayList(),
     @SerializedName("Roles")
     var roles: MutableList<Role> = ArrayList(),
     @SerializedName("GiftGearList")
     var giftGearList: MutableList<RoleGiftBean> = ArrayList(),
     @SerializedName("LargeRecordCarousels")
     var largeRecordCarousels: MutableList<LargeRecord> = ArrayList(),
     var giftList: MutableList<GiftItem> = ArrayList(),
     @SerializedName("NonLargeRecordCarousels")
     var normalRecordCarousels: MutableList<LargeRecord> = ArrayList(),
     var roleTagList: List<RoleTagItem> = ArrayList()
)

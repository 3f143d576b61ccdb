/*
 * Holds a reward response that Gson fills through the SerializedName keys, plus derived lists
 * built from the raw JSONArray fields. buildWrapper must run after deserialization. It reads
 * GearList, LargeRecordCarousels, NonLargeRecordCarousels and GiftGearList in that order and
 * appends DSGradeItem, GiftItem and RoleTagItem entries to gearList, giftList, roleTagList and
 * giftGearList. Along the way it sets defaultSelected, the shared preselection index that starts
 * at -1. AppMethodBeat calls bracket the constructor body and buildWrapper for Matrix method
 * tracing.
 */
package com.jaltelio.QDReader.repository.entity

import com.google.gson.annotations.SerializedName
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.core.util.getStringById
import com.jaltelio.QDReader.repository.entity.recharge.RechargeAd
import com.jaltelio.QDReader.repository.entity.role.RoleTagItem
import com.tencent.matrix.trace.core.AppMethodBeat
import org.json.JSONArray

/**
 * defaultSelected, gearList, giftList, roleTagList and giftGearList have no SerializedName key and
 * are filled only by buildWrapper. Until that call runs, defaultSelected stays -1 and those lists
 * stay empty.
 */
data class RewardData(
    var defaultSelected: Int = -1,
    @SerializedName("EnableDonate")
    val enable: Int = 0,
    @SerializedName("ActivityRuleUrl")
    val activityRuleUrl: String? = null,
    @SerializedName("EnableMsg")
    val enableMsg: String? = null,
    @SerializedName("EnableMonthTicket")
    val enableMonthTicket: Int = 0,
    @SerializedName("Balance")
    val balance: Int = 0,
    @SerializedName("DQBalance")
    val dqBalance: Int = 0,
    @SerializedName("WeekCount")
    val weekCount: Int = 0,
    @SerializedName("TodayCount")
    val todayCount: Int = 0,
    @SerializedName("VoteLogFansLevel")
    val voteLogFansLevel: String? = null,
    @SerializedName("Msg")
    val msg: String? = null,
    @SerializedName("CountNum")
    val countNum: Int = 0,
    @SerializedName("BookName")
    val bookName: String? = null,
    @SerializedName("AuthorName")
    val authorName: String? = null,
    @SerializedName("UserHeadIcon")
    val userHeadIcon: String? = null,
    @SerializedName("Time")
    val time: String? = null,
    @SerializedName("UserType")
    val userType: Int = 0,
    @SerializedName("NickName")
    val userName: String? = null,
    @SerializedName("UrgeTips")
    val urgeTips: String? = null,
    @SerializedName("BalanceTips")
    val balanceTips: String? = null,
    @SerializedName("IsGetDonateOptions")
    val isGetDonateOptions: Int = 0,
    @SerializedName("IsCrowd")
    val isCrowd: Int = 0,
    @SerializedName("NextLevelAmount")
    val nextLevelAmount: Int = 0,
    @SerializedName("CurrentLevelName")
    val currentLevelName: String? = null,
    @SerializedName("NextLevelName")
    val nextLevelName: String? = null,
    @SerializedName("Crowdfunding")
    val crowdfunding: CrowdFunding? = null,
    @SerializedName("CantReason")
    val cantReason: String? = null,
    @SerializedName("ActionText")
    val actionText: String? = null,
    @SerializedName("ActionUrl")
    val actionUrl: String? = null,
    @SerializedName("HelpUrl")
    val helpUrl: String? = null,
    @SerializedName("AmountPerMonth")
    val amountPerMonth: Int = 0,
    @SerializedName("Thanks")
    val thanksInfo: ThanksInfo? = null,
    @SerializedName("RechargeAd")
    val rechargeAd: RechargeAd? = null,
    @SerializedName("GetDonateOptionsObj")
    val donateOptions: List<DonateOptions> = ArrayList<DonateOptions>(),
    @SerializedName("Logs")
    val donateInfoMsgs: List<String> = ArrayList<String>(),
    @SerializedName("GearList")
    val gearListArray: JSONArray? = null,
    val gearList: MutableList<DSGradeItem> = ArrayList<DSGradeItem>(),
    @SerializedName("BigGears")
    val bigGearInfo: List<BigGearInfo>? = null,
    @SerializedName("Roles")
    val roles: List<Role> = ArrayList<Role>(),
    @SerializedName("LargeRecordCarousels")
    val largeRecordCarousels: JSONArray? = null,
    val giftList: MutableList<GiftItem> = ArrayList<GiftItem>(),
    val roleTagList: MutableList<RoleTagItem> = ArrayList<RoleTagItem>(),
    val giftGearList: MutableList<DSGradeItem> = ArrayList<DSGradeItem>(),
    @SerializedName("NonLargeRecordCarousels")
    val normalRecordArray: JSONArray? = null,
    @SerializedName("GiftGearList")
    val giftGearListArray: JSONArray? = null,
    @SerializedName("HasGoldPrime")
    val hasGoldPrime: Int = 0,
    @SerializedName("HasSilverPrime")
    val hashSilverPrime: Int = 0,
    @SerializedName("FansValue")
    val fansValue: Long = 0
) {

    // Entry and exit markers share id 128939 so the tracer can pair them; the block has no other
    // effect on the object.
    init {
        AppMethodBeat.i(128939)
        AppMethodBeat.o(128939)
    }

    // Appends without clearing, so a second call duplicates every entry in the four derived lists.
    // Each section is skipped when its array is null or empty, and that length check is what keeps
    // the do-while loops from reading index 0 of an empty array.
    fun buildWrapper() {
        AppMethodBeat.i(128938)
        // One counter is shared by every section, so each loop resets it to 0 before use instead
        // of relying on the previous value.
        var i: Int
        run {
            if (gearListArray != null && gearListArray.length() > 0) {
                val size = gearListArray.length()
                i = 0
                // realIndex tracks the GearList position because the nested Welfare loop reuses
                // and resets i; indexing the outer loop with i would lose its place after any item
                // with benefits.
                var realIndex = i
                do {
                    val obj = gearListArray.optJSONObject(realIndex)
                    val gradeGiftItem = DSGradeItem()

                    gradeGiftItem.gradePrice = obj.optInt("Price")
                    gradeGiftItem.gradeUnit = obj.optString("Unit")
                    gradeGiftItem.gradeText = obj.optString("IconText")
                    gradeGiftItem.actionActivity = obj.optString("CouponText")
                    gradeGiftItem.toastText = obj.optString("Toast")
                    gradeGiftItem.actionText = obj.optString("ActionText")
                    gradeGiftItem.actionUrl = obj.optString("ActionUrl")
                    gradeGiftItem.urgeAmount = obj.optInt("UrgeAmount")
                    gradeGiftItem.levelId = obj.optInt("LevelId")
                    gradeGiftItem.title = obj.optString("Title")

                    val benefit = obj.optJSONArray("Welfare")
                    // Welfare becomes rewards only when it has entries, and each element is cast
                    // to String. With no Welfare array, rewards keeps whatever DSGradeItem starts
                    // with.
                    if (benefit != null && benefit.length() > 0) {
                        val item = ArrayList<String>()
                        val length = benefit.length()
                        i = 0
                        do {
                            item.add(benefit.get(i) as String)
                            i++
                        } while (i < length)
                        gradeGiftItem.rewards = item
                    }
                    gearList.add(gradeGiftItem)
                    // Only the first gear flagged Selected claims defaultSelected, because later
                    // items are checked only while it is still -1. Example: Selected values "0",
                    // "1", "1" at indices 0 to 2 give defaultSelected 1, and only item 1 gets
                    // isDefaultSelect. A non-empty Selected must be numeric for toInt() to
                    // succeed.
                    if (defaultSelected == -1) {
                        val selected = obj.optString("Selected")
                        if (selected.isNotEmpty() && selected.toInt() == 1) {
                            defaultSelected = realIndex
                            gradeGiftItem.isDefaultSelect = true
                        }
                    }

                    realIndex++
                } while (realIndex < size)
            }
            if (largeRecordCarousels != null && largeRecordCarousels.length() > 0) {
                // With crowdfunding on, a thanks header with viewType 1 goes ahead of the carousel
                // entries. Each of its fields falls back when the thanksInfo value is null or
                // empty. Example: with thanksInfo null, NickName is authorName, UserIcon is
                // userHeadIcon and GiftName is the yuepianganyan string resource.
                if (isCrowd == 1) {
                    val thanksGiftItem = GiftItem()
                    thanksGiftItem.NickName =
                        if (thanksInfo?.authorName.isNullOrEmpty()) authorName else thanksInfo?.authorName
                    thanksGiftItem.UserIcon =
                        if (thanksInfo?.authorImg.isNullOrEmpty()) userHeadIcon else thanksInfo?.authorImg
                    thanksGiftItem.GiftName =
                        if (thanksInfo?.thankTips.isNullOrEmpty()) getStringById(R.string.yuepianganyan) else thanksInfo?.thankTips
                    thanksGiftItem.GiftId = 1L
                    thanksGiftItem.huodongUrl = activityRuleUrl
                    thanksGiftItem.viewType = 1
                    giftList.add(thanksGiftItem)
                }
                // Every large carousel entry gets viewType 0, IsBig 1 and GiftId 1. The same
                // ImgUrl fills both ImageShown and ImageSelected, so the shown and selected images
                // match.
                val carousels = largeRecordCarousels
                val length = carousels.length()
                i = 0
                do {
                    val obj = carousels.optJSONObject(i)
                    val giftItem = GiftItem()
                    giftItem.GiftId = 1L
                    giftItem.UserId = obj.optLong("UserId")
                    giftItem.NickName = obj.optString("NickName")
                    giftItem.UserIcon = obj.optString("UserHeadIcon")
                    giftItem.ImageShown = obj.optString("ImgUrl")
                    giftItem.GiftName = obj.optString("Text")
                    giftItem.ImageSelected = obj.optString("ImgUrl")
                    giftItem.viewType = 0
                    giftItem.IsBig = 1
                    giftList.add(giftItem)
                    i++
                } while (i < length)
            }
            // Each non-large record becomes a RoleTagItem whose tag is NickName and Text joined
            // with no separator; for example, "A" and "B" give "AB".
            if (normalRecordArray != null && normalRecordArray.length() > 0) {
                val logs = normalRecordArray
                val length = logs.length()
                i = 0
                do {
                    val obj = logs.optJSONObject(i)
                    val roleTagItem = RoleTagItem()
                    val sb = StringBuilder()
                    sb.append(obj.optString("NickName"))
                    sb.append(obj.optString("Text"))
                    roleTagItem.setTagName(sb.toString())
                    roleTagList.add(roleTagItem)
                    i++
                } while (i < length)
            }
            // Gift gears fill a list separate from gearList. Name goes into gradeUnit here, where
            // GearList used Unit. The same Welfare-to-rewards conversion runs, with its own
            // counter j so that i keeps the outer position.
            if (giftGearListArray != null && giftGearListArray.length() > 0) {
                val logs = giftGearListArray
                val length = logs.length()
                i = 0
                do {
                    val obj = logs.optJSONObject(i)
                    val dSGradeItem = DSGradeItem()
                    dSGradeItem.giftId = obj.optLong("GiftId")
                    dSGradeItem.levelId = obj.optInt("LevelId")
                    dSGradeItem.gradePrice = obj.optInt("Price")
                    dSGradeItem.gradeText = obj.optString("IconText")
                    dSGradeItem.toastText = obj.optString("Toast")
                    dSGradeItem.gradeUnit = obj.optString("Name")
                    dSGradeItem.title = obj.optString("Title")
                    val benefit = obj.optJSONArray("Welfare")
                    if (benefit != null && benefit.length() > 0) {
                        val item = ArrayList<String>()
                        val length2 = benefit.length()
                        var j = 0
                        do {
                            item.add(benefit.get(j) as String)
                            j++
                        } while (j < length2)
                        dSGradeItem.rewards = item
                    }
                    // preselect the crowdfunding gear
                    if (dSGradeItem.gradeText.contains("众筹")) {
                        // Unlike the GearList check, this assignment ignores any earlier value.
                        // The last gift gear that matches wins and replaces any index picked from
                        // GearList, so defaultSelected then counts positions in giftGearList.
                        // Example: matches at positions 0 and 2 leave defaultSelected at 2.
                        defaultSelected = i
                    }
                    giftGearList.add(dSGradeItem)
                    i++
                } while (i < length)
            }
        }
        // Exit marker paired with the entry call at the start of buildWrapper through the shared
        // id 128938.
        AppMethodBeat.o(128938)
    }
}

/*
 * Reads feature switches, texts and numbers for the app from the cloud configuration bean held in
 * AppConfig.appConfigBean, and a smaller set of local switches and texts stored as strings through
 * QDConfig settings. Each accessor re-reads the bean on every call and caches nothing, so a null
 * bean or a missing field usually ends in a per-method default rather than an exception. Most
 * bodies are bracketed by AppMethodBeat.i and AppMethodBeat.o with a matching id. A few results
 * are built from other accessors: the buy page sub-flags search getSubscribePageSub,
 * isBuyEventEnabled ORs four switches, and getIsNewUserNotGraduated defers to getIsNewUserTrained.
 * The only writes are updateRechargeSDKStatus, which copies a value into QDConfig, and
 * putIsNewUserFreeReading, which sets a field on the loaded bean.
 */
package com.jaltelio.QDReader.component.config

import android.text.TextUtils
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.component.app.theme.QDThemeManager
import com.jaltelio.QDReader.component.bll.manager.BookShelfManager
import com.jaltelio.QDReader.core.ApplicationContext
import com.jaltelio.QDReader.core.config.AppInfo2
import com.jaltelio.QDReader.core.config.DeviceProfile
import com.jaltelio.QDReader.core.config.QDConfig
import com.jaltelio.QDReader.core.util.JsonHelper
import com.jaltelio.QDReader.core.util.Logger
import com.jaltelio.QDReader.repository.entity.QDBKTActionItem
import com.jaltelio.QDReader.repository.entity.config.AcsSelfLoginInfoBean
import com.jaltelio.QDReader.repository.entity.config.ActivityIconBean
import com.jaltelio.QDReader.repository.entity.config.AppBean
import com.jaltelio.QDReader.repository.entity.config.BookLastPageConfig
import com.jaltelio.QDReader.repository.entity.config.BootWallPapers
import com.jaltelio.QDReader.repository.entity.config.ClientLocalNotify2Bean
import com.jaltelio.QDReader.repository.entity.config.CloudSettingBean
import com.jaltelio.QDReader.repository.entity.config.WebToolsBean
import com.tencent.matrix.trace.core.AppMethodBeat
import org.json.JSONArray

class QDAppConfigHelper {
    companion object {
        /**
         * True only when useIpV6 equals exactly 1. A null bean or a null field gives false, and so
         * does any other number, such as 2. Most Boolean switches below use this same exact-1
         * test, with the safe call turning a missing bean into false.
         */
        @JvmStatic
        fun isUseIPV6(): Boolean {
            // AppMethodBeat.i and AppMethodBeat.o bracket the body with the same id for Matrix
            // method tracing. The value is computed between the two calls and returned after o, so
            // the pair is always closed.
            AppMethodBeat.i(135063)
            val retBool = AppConfig.appConfigBean?.useIpV6 == 1
            AppMethodBeat.o(135063)
            return retBool
        }

        /**
         * Same exact-1 rule as isUseIPV6, applied to aegisSignOn; with no bean loaded it reads as
         * off.
         */
        @JvmStatic
        fun aegisSignOn(): Boolean {
            AppMethodBeat.i(135138)
            val retBool = AppConfig.appConfigBean?.aegisSignOn == 1
            AppMethodBeat.o(135138)
            return retBool
        }

        /**
         * 是否开启订阅赠送
         * @return
         */
        @JvmStatic
        fun getIsSubscriptionPresentOpen(): Boolean {
            AppMethodBeat.i(135062)
            var retBool = false
            // enablePresent must equal 1. The safe call turns a missing bean into null, which is
            // not 1, so the flag stays false. This is also the first of the four switches that
            // isBuyEventEnabled ORs together.
            if (AppConfig.appConfigBean?.enablePresent == 1) {
                retBool = true
            }
            AppMethodBeat.o(135062)
            return retBool
        }


        /**
         * 是否开启阅读正文分享章节活动
         */
        @JvmStatic
        fun getIsShareChapterOpen(): Boolean {
            // Unlike its neighbours, this accessor has no AppMethodBeat pair. It still gives false
            // for a null bean, and isBuyEventEnabled checks it second.
            return AppConfig.appConfigBean?.enableShareChapterPloy == 1
        }

        /**
         * 是否开启邀请
         * @return
         */
        @JvmStatic
        fun getIsInvitationOpen(): Boolean {
            AppMethodBeat.i(135067)
            var retBool = false
            // Off unless enableInvitation is exactly 1.
            if (AppConfig.appConfigBean?.enableInvitation == 1) {
                retBool = true
            }
            AppMethodBeat.o(135067)
            return retBool
        }

        /**
         * 新用户充值第一次是否特惠
         * @return
         */
        @JvmStatic
        fun getNewUserRechargeOpen(): Boolean {
            AppMethodBeat.i(135068)
            var retBool = false
            // Off unless enableNewUserRecharge is exactly 1. isBuyEventEnabled checks it last.
            if (AppConfig.appConfigBean?.enableNewUserRecharge == 1) {
                retBool = true
            }
            AppMethodBeat.o(135068)
            return retBool
        }

        /**
         * 是否开启新手成长路线
         * @return
         */
        @JvmStatic
        fun enableNewUserProcess(): Boolean {
            AppMethodBeat.i(135087)
            // Two levels of safe calls: a missing bean and a missing freshman object both give
            // null, which is not 1, so the result is false.
            val retBool = AppConfig.appConfigBean?.freshman?.enableNewProcess == 1
            AppMethodBeat.o(135087)
            return retBool
        }

        /**
         * 515粉丝节活动图标
         * @return
         */
        @JvmStatic
        fun get515FanFestival(): ActivityIconBean? {
            AppMethodBeat.i(135060)
            // Hands back the bean's own ActivityIconBean reference, or null when the bean or the
            // field is missing; no copy or default is made.
            val retBool = AppConfig.appConfigBean?.activityIcon
            AppMethodBeat.o(135060)
            return retBool
        }

        /**
         * 用户组放置的标签，用于abtest；配置未就绪时返回 null
         *
         * @return
         */
        @JvmStatic
        fun getABTestUrls(): String? {
            AppMethodBeat.i(135209)
            // Three outcomes are possible. It returns null before the config has been downloaded,
            // an empty string once it is downloaded but abtestUrls is null, and the stored text
            // otherwise. Only the null result tells callers the config is not ready yet, as
            // opposed to having no tags.
            if (!AppConfig.isConfigDownloaded) {
                // This early return skips the closing call at the end, so it closes the
                // AppMethodBeat pair itself.
                AppMethodBeat.o(135209)
                return null
            }
            var retStr = ""
            if (AppConfig.appConfigBean?.abtestUrls != null) {
                retStr = AppConfig.appConfigBean?.abtestUrls!!
            }
            AppMethodBeat.o(135209)
            return retStr
        }

        /**
         * 是否开启充值sdk
         * @return
         */
        @JvmStatic
        fun getEnableRechargeSDK(): Int {
            AppMethodBeat.i(135057)
            // The elvis gives 0 for a missing bean or a null enableRechargeSDKNew. Any other
            // integer is passed through unchanged, so callers compare the number rather than
            // treating it as a Boolean.
            val retInt = AppConfig.appConfigBean?.enableRechargeSDKNew ?: 0
            AppMethodBeat.o(135057)
            return retInt
        }

        /**
         * 把充值sdk开关状态写入本地配置
         */
        @JvmStatic
        fun updateRechargeSDKStatus() {
            AppMethodBeat.i(135056)
            // Persists the cloud value as a decimal string under SettingEnableRechargeSDKNew; for
            // example, 2 is stored as "2". When no bean is loaded, "0" is written.
            val enable = getEnableRechargeSDK()
            QDConfig.getInstance().SetSetting("SettingEnableRechargeSDKNew", enable.toString())
            AppMethodBeat.o(135056)
        }

        /**
         * 红包开关
         * @return
         */
        @JvmStatic
        fun getHongBaoConfig(): Int {
            AppMethodBeat.i(135054)
            // Returns 0 when the bean is missing and also when hongBaoOnOff is null; otherwise the
            // value is passed through unchanged.
            val retInt = if (AppConfig.appConfigBean != null) AppConfig.appConfigBean?.hongBaoOnOff ?: 0 else 0
            AppMethodBeat.o(135054)
            return retInt
        }

        /**
         * 红包说明和帮助文档
         * @return
         */
        @JvmStatic
        fun getHongBaoHelpUrl(): String {
            AppMethodBeat.i(135059)
            var retStr = ""
            // Returns an empty string, never null, when the bean, the hongBao object or its help
            // URL is missing, so callers can check the result with isEmpty alone.
            if (AppConfig.appConfigBean?.hongBao != null && AppConfig.appConfigBean?.hongBao?.hongBaoHelpActionUrl != null) {
                retStr = AppConfig.appConfigBean?.hongBao?.hongBaoHelpActionUrl!!
            }
            AppMethodBeat.o(135059)
            return retStr
        }

        /**
         * 是否开启统一消息
         * @return
         */
        @JvmStatic
        fun isEnableUniteMessage(): Boolean {
            // Fixed at true; the result does not depend on any configuration.
            return true
        }

        /**
         * 推荐类书单帮助页面
         * @return
         */
        @JvmStatic
        fun getRecomBookListHelpUrl(): String? {
            AppMethodBeat.i(135053)
            // Returns null when the bean or the field is missing. Unlike getHongBaoHelpUrl, there
            // is no empty-string fallback here.
            val bookListHelpUrl = AppConfig.appConfigBean?.bookListHelpUrl
            AppMethodBeat.o(135053)
            return bookListHelpUrl
        }

        /**
         * 联合登录配置
         * @return
         */
        @JvmStatic
        fun getUnionLoginItems(): AcsSelfLoginInfoBean? {
            AppMethodBeat.i(135058)
            // Returns the bean's AcsSelfLoginInfoBean reference as is, or null.
            val acsSelfLoginInfo = AppConfig.appConfigBean?.acsSelfLoginInfo
            AppMethodBeat.o(135058)
            return acsSelfLoginInfo
        }

        /**
         * 获取设置的配置
         * @return
         */
        @JvmStatic
        fun getConfigSetting(): CloudSettingBean? {
            AppMethodBeat.i(135050)
            // Returns the whole cloudSetting object, or null. Many accessors below read single
            // fields of this object and apply their own defaults.
            val obj = AppConfig.appConfigBean?.cloudSetting
            AppMethodBeat.o(135050)
            return obj
        }

        /**
         * Returns the clientLocalNotify2 list held by the bean, or null. The list is returned by
         * reference, so any change made to it also changes the loaded config.
         */
        @JvmStatic
        fun getClientLocalNotify2(): List<ClientLocalNotify2Bean>? {
            AppMethodBeat.i(135052)
            val obj = AppConfig.appConfigBean?.clientLocalNotify2
            AppMethodBeat.o(135052)
            return obj
        }

        /**
         * 签到弹框配置，未配置时为 2，解析失败时为 1
         */
        @JvmStatic
        fun getWeekCheckInPop(): Int {
            AppMethodBeat.i(135142)
            // Starts at 1, which stays in place if parsing throws. Worked cases: null or "" gives
            // 2, "3" gives 3, and "x" raises NumberFormatException, which is logged and leaves the
            // result at 1.
            var retInt = 1
            try {
                val checkInPop = AppConfig.appConfigBean?.weekCheckInPop
                retInt = if (TextUtils.isEmpty(checkInPop)) 2 else Integer.parseInt(checkInPop)
            } catch (e: Exception) {
                Logger.exception(e)
            }
            AppMethodBeat.o(135142)
            return retInt
        }

        /**
         * 签到弹框文案配置，未配置时默认 a
         */
        @JvmStatic
        fun getWeekCheckInPopSub(): String {
            AppMethodBeat.i(135143)
            val content = AppConfig.appConfigBean?.weekCheckInPopSub
            // isNullOrEmpty smart-casts content to String in the else branch, so the result is
            // never null. Both null and "" map to "a".
            val result = if (content.isNullOrEmpty()) "a" else content
            AppMethodBeat.o(135143)
            return result
        }

        /**
         * 阅读时长方案
         */
        @JvmStatic
        fun getReadTimePlan(): Int {
            AppMethodBeat.i(135140)
            // Returns 0 when no bean is loaded; otherwise readTimePlan is returned unchanged.
            val retInt = if (AppConfig.appConfigBean != null) AppConfig.appConfigBean!!.readTimePlan else 0
            AppMethodBeat.o(135140)
            return retInt
        }

        /**
         * 签到方案，未配置时默认 a
         */
        @JvmStatic
        fun getAccountCheckIn(): String? {
            AppMethodBeat.i(135144)
            // Both a null field and an empty field are replaced by "a". usePrimaryCheckInText
            // compares this result with "a".
            val result = if (AppConfig.appConfigBean?.accountCheckIn.isNullOrEmpty()) {
                "a"
            } else {
                AppConfig.appConfigBean?.accountCheckIn
            }
            AppMethodBeat.o(135144)
            return result
        }

        /**
         * 阅读页购买页方案，未配置时默认 a
         */
        @JvmStatic
        fun getReadBuyPagePlan(): String? {
            AppMethodBeat.i(135145)
            // Same fallback as getAccountCheckIn: null or "" becomes "a". isReadBuyPagePlanB then
            // tests the result for "b".
            val result = if (AppConfig.appConfigBean?.readBuyPage.isNullOrEmpty()) {
                "a"
            } else {
                AppConfig.appConfigBean?.readBuyPage
            }
            AppMethodBeat.o(135145)
            return result
        }

        /**
         * 是否使用了 Plan B 方案
         */
        @JvmStatic
        fun isReadBuyPagePlanB(): Boolean {
            AppMethodBeat.i(135146)
            // TextUtils.equals compares exactly, including case, so "B" and the default "a" both
            // give false.
            val result = TextUtils.equals("b", getReadBuyPagePlan())
            AppMethodBeat.o(135146)
            return result
        }

        /**
         * 订阅页配置
         */
        @JvmStatic
        fun getSubscribePageSub(): String {
            AppMethodBeat.i(135147)
            // Returns an empty string when the value is missing. The three isBuyPageShow checks
            // below each search this string for a single digit.
            val retStr = AppConfig.appConfigBean?.subscribePageSub ?: ""
            AppMethodBeat.o(135147)
            return retStr
        }

        /**
         * 购买页是否显示节和段
         */
        @JvmStatic
        fun isBuyPageShowParaTip(): Boolean {
            AppMethodBeat.i(135149)
            // This is a substring test, not a list parse. For example, "13" turns on this flag and
            // the multi-page flag but not hot danmaku, and "" turns all three off. Any string that
            // contains the digit counts, so "10" also turns this flag on.
            val retBool = getSubscribePageSub().contains("1")
            AppMethodBeat.o(135149)
            return retBool
        }

        /**
         * 购买页是否显示热门弹幕
         */
        @JvmStatic
        fun isBuyPageShowHotDanmaku(): Boolean {
            AppMethodBeat.i(135152)
            // True when "2" appears anywhere in the string, as in "23" or "12".
            val retBool = getSubscribePageSub().contains("2")
            AppMethodBeat.o(135152)
            return retBool
        }

        /**
         * 购买页是否显示多页
         */
        @JvmStatic
        fun isBuyPageShowMultiPages(): Boolean {
            AppMethodBeat.i(135153)
            // True when "3" appears anywhere in the string, as in "3" or "123".
            val retBool = getSubscribePageSub().contains("3")
            AppMethodBeat.o(135153)
            return retBool
        }

        /**
         * Defaults to true when cloudSetting is absent. Once cloudSetting exists, only
         * enableMidPageInRealFlip == 1 keeps it on, so a null or 0 field gives false.
         */
        @JvmStatic
        fun isEnableMidPageInRealFlip(): Boolean {
            AppMethodBeat.i(135155)
            val retBool = if (AppConfig.appConfigBean?.cloudSetting != null) AppConfig.appConfigBean?.cloudSetting?.enableMidPageInRealFlip == 1 else true
            AppMethodBeat.o(135155)
            return retBool
        }

        /**
         * 获取青少年模式
         */
        @JvmStatic
        fun isTeenagerModeOn(): Boolean {
            AppMethodBeat.i(135158)
            // The setting is stored as a string and parsed with Integer.valueOf, so it must hold a
            // decimal integer. Any value above 0, such as "1" or "2", means on; the default "0"
            // means off.
            val teenagerMode = QDConfig.getInstance().GetSetting("SettingTeenagerModeOpen", "0")
            val retBool = Integer.valueOf(teenagerMode) > 0
            AppMethodBeat.o(135158)
            return retBool
        }

        /**
         * The not-yet-checked-in card (CheckInReadingTimeViewNew) uses the first of its two text
         * schemes under check-in scheme "a", the default.
         */
        @JvmStatic
        fun usePrimaryCheckInText(): Boolean = "a" == getAccountCheckIn()

        /**
         * Read from local QDConfig settings, not from the cloud bean. Returns an empty string when
         * nothing has been stored.
         */
        @JvmStatic
        fun getPrimaryCheckInTip(): String = QDConfig.getInstance().GetSetting("SettingPrimaryCheckInTip", "")

        /**
         * Falls back to the text of the R.string.qiandao_btn resource, which is resolved through
         * the application context on every call.
         */
        @JvmStatic
        fun getPrimaryCheckInButtonText(): String = QDConfig.getInstance().GetSetting("SettingPrimaryCheckInButtonText",
            ApplicationContext.getInstance().getString(R.string.qiandao_btn))

        /**
         * Returns an empty string when unset, like getPrimaryCheckInTip.
         */
        @JvmStatic
        fun getSecondaryCheckInTip(): String = QDConfig.getInstance().GetSetting("SettingSecondaryCheckInTip", "")

        /**
         * When nothing is stored, the default text comes from the R.string.qu_qiandao resource.
         */
        @JvmStatic
        fun getSecondaryCheckInButtonText(): String = QDConfig.getInstance().GetSetting("SettingSecondaryCheckInButtonText",
            ApplicationContext.getInstance().getString(R.string.qu_qiandao))

        /**
         * Trial reading for the comic bridge (UserBookInfoImpl.isTrial): off unless its setting is "1".
         */
        @JvmStatic
        fun isTrialEnabled(): Boolean {
            // Exact string match: only "1" turns it on, while "true" or "2" leave it off.
            return "1" == QDConfig.getInstance().GetSetting("SettingTrialEnabled", "0")
        }

        /**
         * Pushed messages are dropped (MsgProcess.handlePushResult) only when its setting is "1".
         */
        @JvmStatic
        fun isPushDisabled(): Boolean {
            return "1" == QDConfig.getInstance().GetSetting("SettingPushDisabled", "0")
        }

        /**
         * The read-award reminder (RemoteNotifyHelp, type 9) is on unless its setting is "0".
         */
        @JvmStatic
        fun isReadAwardEnabled(): Boolean {
            // The rule is the reverse of the "1"-only flags above: any stored value other than
            // "0", including "", keeps this feature on.
            return "0" != QDConfig.getInstance().GetSetting("SettingReadAwardEnabled", "1")
        }

        /**
         * The new-user star task in the reader (QDSuperEngineView) is on unless its setting is "0".
         */
        @JvmStatic
        fun isNewUserStarShowEnabled(): Boolean {
            // Same rule as isReadAwardEnabled: only a stored "0" turns it off.
            return "0" != QDConfig.getInstance().GetSetting("SettingNewUserStarShowEnabled", "1")
        }

        /**
         * The logged-out buy page's new-user VIP guide (BuyChapterView2) is on unless its setting is "0".
         */
        @JvmStatic
        fun isNewUserVipGuideEnabled(): Boolean {
            return "0" != QDConfig.getInstance().GetSetting("SettingNewUserVipGuideEnabled", "1")
        }

        /**
         * The first-charge award sign on the buy page (BuyChapterView2) is on unless its setting is "0".
         */
        @JvmStatic
        fun isFirstPayEnabled(): Boolean {
            return "0" != QDConfig.getInstance().GetSetting("SettingFirstPayEnabled", "1")
        }

        /**
         * The member-book tip on the buy page (BuyChapterView2) is hidden only when its setting is "1".
         */
        @JvmStatic
        fun isVipTipDisabled(): Boolean {
            return "1" == QDConfig.getInstance().GetSetting("SettingVipTipDisabled", "0")
        }

        /**
         * The join-member entry of the batch order dialog (BatchOrderDialog) is hidden only when its
         * setting is "1".
         */
        @JvmStatic
        fun isMemberEntranceHidden(): Boolean {
            return "1" == QDConfig.getInstance().GetSetting("SettingMemberEntranceHidden", "0")
        }

        /**
         * The buy page's AB test (QDSuperEngineView.getBuyPageABTest): open only when its setting is
         * "1", as its groups and prefix below are empty until they are set.
         */
        @JvmStatic
        fun isBuyPageABTestOpen(): Boolean {
            return "1" == QDConfig.getInstance().GetSetting("SettingBuyPageABTestOpen", "0")
        }

        /** The buy page's AB test groups, comma-separated. */
        @JvmStatic
        fun getBuyPageABTestGroups(): String {
            // Returned as stored, without splitting, and empty until a value is set.
            return QDConfig.getInstance().GetSetting("SettingBuyPageABTestGroups", "")
        }

        /** The prefix put before each buy page AB test group. */
        @JvmStatic
        fun getBuyPageABTestPrefix(): String {
            return QDConfig.getInstance().GetSetting("SettingBuyPageABTestPrefix", "")
        }

        /**
         * 获取分段大小
         */
        @JvmStatic
        fun getProSegmentSize(): Int {
            AppMethodBeat.i(135161)
            // 20 is used both when cloudSetting is absent and when proSegmentSize is null. The
            // elvis binds to the whole safe-call chain, so the outer if adds only the first of
            // those two cases.
            val retInt = if (AppConfig.appConfigBean?.cloudSetting != null) AppConfig.appConfigBean?.cloudSetting?.proSegmentSize
                ?: 20 else 20
            AppMethodBeat.o(135161)
            return retInt
        }

        /**
         * 获取分段分页大小
         */
        @JvmStatic
        fun getProSegmentPageSizeSize(): Int {
            AppMethodBeat.i(135162)
            // Same double fallback to 20 as getProSegmentSize, read here from proSegmentPageSize.
            val retInt = if (AppConfig.appConfigBean?.cloudSetting != null) AppConfig.appConfigBean?.cloudSetting?.proSegmentPageSize
                ?: 20 else 20
            AppMethodBeat.o(135162)
            return retInt
        }

        /**
         * 青少年模式弹窗频率
         */
        @JvmStatic
        fun getTeenShowFreq(): Int {
            AppMethodBeat.i(135163)
            // Defaults to 7 when cloudSetting or teenShowFreq is missing. A configured 0 is
            // returned as 0, not replaced.
            val retInt = if (AppConfig.appConfigBean?.cloudSetting != null) AppConfig.appConfigBean?.cloudSetting?.teenShowFreq
                ?: 7 else 7
            AppMethodBeat.o(135163)
            return retInt
        }

        /**
         * 视频缓存大小
         */
        @JvmStatic
        fun getVideoPreloadSize(): Int {
            AppMethodBeat.i(135168)
            // Returns 0 when not configured; any configured value is passed through unchecked.
            val retInt = if (AppConfig.appConfigBean?.cloudSetting != null) AppConfig.appConfigBean?.cloudSetting?.videoCacheSize
                ?: 0 else 0
            AppMethodBeat.o(135168)
            return retInt
        }

        /**
         * 三江入口文案
         */
        @JvmStatic
        fun getSanjiangText(): String {
            AppMethodBeat.i(135109)
            // Returns an empty string rather than null when the bean, cloudSetting or sanJiangText
            // is missing.
            val retStr = AppConfig.appConfigBean?.cloudSetting?.sanJiangText ?: ""
            AppMethodBeat.o(135109)
            return retStr
        }

        @JvmStatic
        fun getNavBarColor(): String {
            AppMethodBeat.i(135171)
            // Returns the NavBarColor text as stored, without parsing it, or "" when it is
            // missing.
            val retStr = AppConfig.appConfigBean?.cloudSetting?.NavBarColor ?: ""
            AppMethodBeat.o(135171)
            return retStr
        }

        /**
         * 默认 Tab
         *
         * @return
         */
        @JvmStatic
        fun getDefaultTab(): Int {
            AppMethodBeat.i(135173)
            // 1 is both the starting value and the elvis fallback, so tab 1 results whether
            // cloudSetting or DefaultTab is the part that is missing.
            var retInt = 1
            if (AppConfig.appConfigBean?.cloudSetting != null) {
                retInt = AppConfig.appConfigBean?.cloudSetting?.DefaultTab ?: 1
            }
            AppMethodBeat.o(135173)
            return retInt
        }

        /**
         * 获取外部app的配置信息，根据key获取
         *
         * @param key
         * @return
         */
        @JvmStatic
        fun getExternalAppConfig(key: String): AppBean {
            AppMethodBeat.i(135176)
            // A fresh AppBean is built on every call and returned only when no entry matches, so
            // the result is never null. A missing key can be told apart from a matched entry only
            // by inspecting the returned object's fields.
            val appBean = AppBean()
            // The isNotEmpty check after the null check means an empty list also skips the loop.
            if (AppConfig.appConfigBean?.app != null && AppConfig.appConfigBean?.app?.isNotEmpty() == true) {
                val size = AppConfig.appConfigBean?.app?.size ?: 0
                for (i in 0 until size) {
                    val iconDTO = AppConfig.appConfigBean?.app?.get(i)
                    // Entries with a null or empty key are skipped, so an empty key argument never
                    // matches anything.
                    if (!TextUtils.isEmpty(iconDTO?.key)) {
                        // The first match wins, so with duplicate keys the later entries are never
                        // reached. The returned entry is the element stored in the bean's list,
                        // not a copy.
                        if (iconDTO?.key == key) {
                            // This return leaves from inside the loop, so it closes the
                            // AppMethodBeat pair itself.
                            AppMethodBeat.o(135176)
                            return iconDTO!!
                        }
                    }
                }
            }
            AppMethodBeat.o(135176)
            return appBean
        }

        @JvmStatic
        fun getBKTData(position: Int): QDBKTActionItem? {
            AppMethodBeat.i(135179)
            // Scans activityPopup.data in list order for the first entry that is live now and
            // placed at the given position. Returns null when no entry qualifies.
            val data = AppConfig.appConfigBean?.activityPopup?.data
            val curTime = System.currentTimeMillis()
            var bktActionItem: QDBKTActionItem? = null
            if (!data.isNullOrEmpty()) {
                for (i in data.indices) {
                    // The time window excludes both ends and is compared with
                    // System.currentTimeMillis, so startTime and endTime are epoch milliseconds.
                    // The test showNum != 0 also lets negative counts through. Example: with start
                    // 1000, end 2000 and showNum 3, now 1500 passes, but now 2000 fails.
                    if (data[i].startTime < curTime && curTime < data[i].endTime && data[i].showNum != 0) {
                        // location is a string parsed with Integer.parseInt, so every live entry
                        // must hold a decimal integer there, including entries for other positions
                        // that are checked before the match.
                        val hasVerified = position == Integer.parseInt(data[i].location)
                        if (hasVerified) {
                            val activityPopupDataBean = data[i]
                            // Copies the popup fields into a new QDBKTActionItem. version is
                            // widened with toLong, and location is parsed a second time to fill
                            // mPosition.
                            bktActionItem = QDBKTActionItem().apply {
                                Id = activityPopupDataBean.id
                                mPicUrl = activityPopupDataBean.picUrl
                                mActionUrl = activityPopupDataBean.actionUrl
                                mStartTime = activityPopupDataBean.startTime
                                mEndTime = activityPopupDataBean.endTime
                                mShowNum = activityPopupDataBean.showNum
                                mPosition = Integer.parseInt(activityPopupDataBean.location)
                                mSource = activityPopupDataBean.source
                                mVersion = activityPopupDataBean.version.toLong()
                            }
                            // Stops at the first match, so later entries for the same position are
                            // ignored.
                            break
                        }
                    }
                }
            }
            AppMethodBeat.o(135179)
            return bktActionItem
        }

        @JvmStatic
        fun getAvailableBKTDataList(): List<QDBKTActionItem> {
            AppMethodBeat.i(135184)
            // Returns a new mutable list on every call. The list is empty, never null, when there
            // is no data or no entry is live.
            val bktActionItemList: MutableList<QDBKTActionItem> = ArrayList()
            val data = AppConfig.appConfigBean?.activityPopup?.data
            val curTime = System.currentTimeMillis()
            if (!data.isNullOrEmpty()) {
                for (i in data.indices) {
                    // Same live test as getBKTData but without the position filter, so every live
                    // entry is kept in list order. location still has to parse as an integer.
                    if (data[i].startTime < curTime && curTime < data[i].endTime && data[i].showNum != 0) {
                        val activityPopupDataBean = data[i]
                        val item = QDBKTActionItem().apply {
                            Id = activityPopupDataBean.id
                            mPicUrl = activityPopupDataBean.picUrl
                            mActionUrl = activityPopupDataBean.actionUrl
                            mStartTime = activityPopupDataBean.startTime
                            mEndTime = activityPopupDataBean.endTime
                            mShowNum = activityPopupDataBean.showNum
                            mPosition = Integer.parseInt(activityPopupDataBean.location)
                            mSource = activityPopupDataBean.source
                            mVersion = activityPopupDataBean.version.toLong()
                        }
                        bktActionItemList.add(item)
                    }
                }
            }
            AppMethodBeat.o(135184)
            return bktActionItemList
        }

        /**
         * 发现页样式
         *
         * @return
         */
        @JvmStatic
        val discoveryStyle: Int
            get() {
                AppMethodBeat.i(135190)
                // Returns 0 when the bean or discoveryStyle is missing.
                val retInt = if (AppConfig.appConfigBean != null) AppConfig.appConfigBean?.discoveryStyle
                    ?: 0 else 0
                AppMethodBeat.o(135190)
                return retInt
            }

        /**
         * 本地通知配置
         *
         * @return
         */
        @JvmStatic
        val clientLocalNotify: JSONArray?
            get() {
                AppMethodBeat.i(135187)
                // Returns the bean's JSONArray reference as is, or null; nothing is copied or
                // parsed here.
                val obj = AppConfig.appConfigBean?.clientLocalNotify
                AppMethodBeat.o(135187)
                return obj
            }

        /**
         * 是否开启监控日志
         *
         * @return
         */
        @JvmStatic
        fun isEnableMonitorLog(): Boolean {
            AppMethodBeat.i(135193)
            // Off unless enableMonitorLog is exactly 1.
            val retBool = AppConfig.appConfigBean?.enableMonitorLog == 1
            AppMethodBeat.o(135193)
            return retBool
        }

        /**
         * 读页面视频时机
         *
         * @return
         */
        @JvmStatic
        fun getReadPageVideoTimes(): String {
            AppMethodBeat.i(135196)
            // Returns the readPageVideoTimes text as stored, or "" when it is absent; no parsing
            // happens here.
            val retStr = AppConfig.appConfigBean?.cloudSetting?.readPageVideoTimes ?: ""
            AppMethodBeat.o(135196)
            return retStr
        }

        /**
         * 是否开启弱网环境检测
         *
         * @return
         */
        @JvmStatic
        fun isEnableWeakNetCheck(): Boolean {
            AppMethodBeat.i(135204)
            val retBool = AppConfig.appConfigBean?.enableWeakNetCheck == 1
            AppMethodBeat.o(135204)
            return retBool
        }

        @JvmStatic
        fun isEnableDnsOptimization(): Boolean {
            // Exact-1 rule on enableDnsOptimization; a missing bean reads as disabled.
            AppMethodBeat.i(135200)
            val retBool = AppConfig.appConfigBean?.enableDnsOptimization == 1
            AppMethodBeat.o(135200)
            return retBool
        }

        /**
         * 是否每日阅读推荐理由
         *
         * @return
         */
        @JvmStatic
        fun isDailyReadRecReasonSwitch(): Boolean {
            AppMethodBeat.i(135207)
            val retBool = AppConfig.appConfigBean?.dailyReadRecReasonSwitch == 1
            AppMethodBeat.o(135207)
            return retBool
        }

        /**
         * 是否开启每日荐（书架每日推荐卡片，灰度开关 DailyRecommendGray）
         */
        @JvmStatic
        fun isDailyReadingEnabled(): Boolean {
            // Has no AppMethodBeat pair. Off unless dailyRecommendGray is exactly 1.
            return AppConfig.appConfigBean?.dailyRecommendGray == 1
        }

        /**
         * 是否有订阅页活动：订阅赠送、分享章节、批量订阅优惠或新用户充值活动开着其一时，订阅页才请求活动信息
         */
        @JvmStatic
        fun isBuyEventEnabled(): Boolean {
            // Evaluates left to right and stops at the first switch that is on. It returns false
            // only when all four are off, which includes the case where no bean is loaded.
            return getIsSubscriptionPresentOpen() || getIsShareChapterOpen() || getIsBatchFavourableOpen() || getNewUserRechargeOpen()
        }

        /**
         * 收藏弹窗超时时间
         *
         * @return
         */
        @JvmStatic
        fun getPopFavorTimeout(): Long? {
            AppMethodBeat.i(135212)
            // Passes the nullable Long through unchanged. A null result means no timeout is
            // configured, and no default is chosen here.
            val retLong = AppConfig.appConfigBean?.popFavorTimeout
            AppMethodBeat.o(135212)
            return retLong
        }

        /**
         * 是否开启黑白模式
         *
         * @return
         */
        @JvmStatic
        fun getBlackWhiteMode(): Boolean {
            AppMethodBeat.i(135214)
            // Exact-1 rule on whiteBlackMode.
            val result = AppConfig.appConfigBean?.whiteBlackMode == 1
            AppMethodBeat.o(135214)
            return result
        }

        /**
         * 书架是否使用新样式
         *
         * @return
         */
        @JvmStatic
        fun getBookShelfNewStyle(): Boolean {
            AppMethodBeat.i(135217)
            // Comes from BookShelfManager.getEnabled, not from the cloud bean;
            // getConfigBookShelfNewStyle below reads the bean's own value.
            val result = BookShelfManager.getEnabled()
            AppMethodBeat.o(135217)
            return result
        }

        /**
         * 配置换皮用到ABTest
         */
        @JvmStatic
        fun getConfigBookShelfNewStyle(): Boolean {
            AppMethodBeat.i(135219)
            val bookshelfConfig = AppConfig.appConfigBean?.bookshelfConfig
            // Starts at 1, so a missing bookshelfConfig reads as the new style. Once the config
            // exists, only abTestMode == 1 gives true.
            var retInt = 1
            if (null != bookshelfConfig) {
                retInt = bookshelfConfig.abTestMode
            }
            AppMethodBeat.o(135219)
            return retInt == 1
        }

        /**
         * 接口返回搜索框默认描述
         */
        @JvmStatic
        fun getBookShelfSearchMsg(): String? {
            AppMethodBeat.i(135221)
            // Returns null when the bean, bookshelfConfig or searchBarDefaultMsg is missing.
            val searchBarDefaultMsg = AppConfig.appConfigBean?.bookshelfConfig?.searchBarDefaultMsg
            AppMethodBeat.o(135221)
            return searchBarDefaultMsg
        }

        /**
         * 书架头图
         */
        @JvmStatic
        fun getBookShelfHeadImage(): String? {
            AppMethodBeat.i(135223)
            // getNightMode() == 0 selects lightMode, and any other value selects darkMode. Either
            // branch gives null when its mode object or headImage is missing; there is no fallback
            // to the other mode.
            val result = if (QDThemeManager.getNightMode() == 0) {
                AppConfig.appConfigBean?.bookshelfConfig?.lightMode?.headImage
            } else {
                AppConfig.appConfigBean?.bookshelfConfig?.darkMode?.headImage
            }
            AppMethodBeat.o(135223)
            return result
        }

        /**
         * 书架头图区字体颜色
         */
        @JvmStatic
        fun getBookShelfFont(): String? {
            AppMethodBeat.i(135226)
            // Same theme switch as getBookShelfHeadImage, reading the font field of the selected
            // mode.
            val result = if (QDThemeManager.getNightMode() == 0) {
                AppConfig.appConfigBean?.bookshelfConfig?.lightMode?.font
            } else {
                AppConfig.appConfigBean?.bookshelfConfig?.darkMode?.font
            }
            AppMethodBeat.o(135226)
            return result
        }

        /**
         * DeepLink 页图片地址
         */
        @JvmStatic
        fun getDeepLinkPageImageUrl(): String? {
            AppMethodBeat.i(135228)
            // Returns null when deepLinkPage or its imageUrl is missing.
            val result = AppConfig.appConfigBean?.deepLinkPage?.imageUrl
            AppMethodBeat.o(135228)
            return result
        }

        /**
         * DeepLink 页跳转地址
         */
        @JvmStatic
        fun getDeepLinkPageActionUrl(): String? {
            AppMethodBeat.i(135230)
            // Returns null when deepLinkPage or its actionUrl is missing.
            val result = AppConfig.appConfigBean?.deepLinkPage?.actionUrl
            AppMethodBeat.o(135230)
            return result
        }

        /**
         * 书架浅色字体颜色
         */
        @JvmStatic
        fun getBookShelfFontLight(): String? {
            AppMethodBeat.i(135234)
            // Same light-or-dark selection on getNightMode, reading fontLight.
            val result = if (QDThemeManager.getNightMode() == 0) {
                AppConfig.appConfigBean?.bookshelfConfig?.lightMode?.fontLight
            } else {
                AppConfig.appConfigBean?.bookshelfConfig?.darkMode?.fontLight
            }
            AppMethodBeat.o(135234)
            return result
        }

        /**
         * 书架高亮字体颜色
         */
        @JvmStatic
        fun getBookShelfFontHLight(): String? {
            AppMethodBeat.i(135238)
            // Same light-or-dark selection, reading fontHLight.
            val result = if (QDThemeManager.getNightMode() == 0) {
                AppConfig.appConfigBean?.bookshelfConfig?.lightMode?.fontHLight
            } else {
                AppConfig.appConfigBean?.bookshelfConfig?.darkMode?.fontHLight
            }
            AppMethodBeat.o(135238)
            return result
        }

        /**
         * 书架图标
         */
        @JvmStatic
        fun getBookShelfSurfaceIcon(): String? {
            AppMethodBeat.i(135243)
            // Same light-or-dark selection, reading surfaceIcon.
            val result = if (QDThemeManager.getNightMode() == 0) {
                AppConfig.appConfigBean?.bookshelfConfig?.lightMode?.surfaceIcon
            } else {
                AppConfig.appConfigBean?.bookshelfConfig?.darkMode?.surfaceIcon
            }
            AppMethodBeat.o(135243)
            return result
        }

        /**
         * 书架图标上的字体颜色
         */
        @JvmStatic
        fun getBookShelfFontOnSurface(): String? {
            AppMethodBeat.i(135248)
            // Same light-or-dark selection, reading fontOnSurface.
            val result = if (QDThemeManager.getNightMode() == 0) {
                AppConfig.appConfigBean?.bookshelfConfig?.lightMode?.fontOnSurface
            } else {
                AppConfig.appConfigBean?.bookshelfConfig?.darkMode?.fontOnSurface
            }
            AppMethodBeat.o(135248)
            return result
        }

        /**
         * 新设备未登录按钮文案
         */
        @JvmStatic
        fun getBtnNewDeviceNotLoginTxt(): String? {
            AppMethodBeat.i(135253)
            // Returns null when absent; no built-in text is supplied as a default.
            val btnNewDeviceNotLoginTxt = AppConfig.appConfigBean?.bookshelfConfig?.btnNewDeviceNotLoginTxt
            AppMethodBeat.o(135253)
            return btnNewDeviceNotLoginTxt
        }

        /**
         * 旧设备未登录按钮文案
         */
        @JvmStatic
        fun getBtnOldDeviceNotLoginTxt(): String? {
            AppMethodBeat.i(135256)
            val btnOldDeviceNotLoginTxt = AppConfig.appConfigBean?.bookshelfConfig?.btnOldDeviceNotLoginTxt
            AppMethodBeat.o(135256)
            return btnOldDeviceNotLoginTxt
        }

        /**
         * 浏览历史 PAG 资源
         */
        @JvmStatic
        fun getBrowsingHistoryPag(): String? {
            AppMethodBeat.i(135259)
            // Same light-or-dark selection, reading browsingHistoryPag; returns null when the
            // selected mode lacks it.
            val result = if (QDThemeManager.getNightMode() == 0) {
                AppConfig.appConfigBean?.bookshelfConfig?.lightMode?.browsingHistoryPag
            } else {
                AppConfig.appConfigBean?.bookshelfConfig?.darkMode?.browsingHistoryPag
            }
            AppMethodBeat.o(135259)
            return result
        }

        /**
         * 是否开启接口v2
         */
        @JvmStatic
        fun getEnableV2Api(): Boolean {
            AppMethodBeat.i(135264)
            // Exact-1 rule; the v2 API is off when the bean is missing.
            val enableV2Api = AppConfig.appConfigBean?.enableV2Api == 1
            AppMethodBeat.o(135264)
            return enableV2Api
        }

        /**
         * 是否开启新版书末页
         */
        @JvmStatic
        fun isEnableNewLastPage(): Boolean {
            AppMethodBeat.i(135266)
            val bookLastPageConfig: BookLastPageConfig? = AppConfig.appConfigBean?.bookLastPageConfig
            // Here abTestMode is compared with the string "1", whereas bookshelfConfig.abTestMode
            // is compared as an integer. A null config gives false.
            val isEnable = bookLastPageConfig?.abTestMode == "1"
            AppMethodBeat.o(135266)
            return isEnable
        }

        /**
         * 是否开启读取剪切板
         */
        @JvmStatic
        fun isClipboardEnable(): Boolean {
            AppMethodBeat.i(135268)
            // Exact-1 rule on EnableClipboardReading; with no bean loaded, clipboard reading stays
            // off.
            val isEnable = AppConfig.appConfigBean?.EnableClipboardReading == 1
            AppMethodBeat.o(135268)
            return isEnable
        }

        /**
         * 分享用户码
         */
        @JvmStatic
        fun getShareUserCode(): String {
            AppMethodBeat.i(135260)
            // Returns an empty string when the value is absent.
            val shareUserCode = AppConfig.appConfigBean?.shareUserCode ?: ""
            AppMethodBeat.o(135260)
            return shareUserCode
        }

        /**
         * 开屏壁纸配置
         */
        @JvmStatic
        fun getBootWallPagers(): BootWallPapers? {
            AppMethodBeat.i(135272)
            // Returns the BootWallPapers reference unchanged, or null.
            val bootWallPapers: BootWallPapers? = AppConfig.appConfigBean?.bootWallPapers
            AppMethodBeat.o(135272)
            return bootWallPapers
        }

        /**
         * Returns pushNoticeFrequency, or 0 when the bean or the field is missing.
         */
        @JvmStatic
        fun getNotificationDialogCount(): Int {
            AppMethodBeat.i(135275)
            val frequency = AppConfig.appConfigBean?.pushNoticeFrequency ?: 0
            AppMethodBeat.o(135275)
            return frequency
        }

        /**
         * The default is the reverse of most switches: a missing bean, cloudSetting or field falls
         * back to "1", so reporting is on. Any other string from the cloud, such as "0" or "",
         * turns it off.
         */
        @JvmStatic
        fun getThreeReportEnable(): Boolean {
            AppMethodBeat.i(135280)
            val enableThreeReport = AppConfig.appConfigBean?.cloudSetting?.enableThreeReport ?: "1"
            val isEnable = enableThreeReport == "1"
            AppMethodBeat.o(135280)
            return isEnable
        }

        /**
         * 书架模式
         */
        @JvmStatic
        fun showShelfMode(): String {
            // Fixed at "1", independent of any configuration.
            return "1"
        }

        /**
         * 是否是回流用户
         */
        @JvmStatic
        fun isBackUser(): Boolean {
            AppMethodBeat.i(135094)
            var retBool = false
            // Off unless isBackUser is exactly 1.
            if (AppConfig.appConfigBean?.isBackUser == 1) {
                retBool = true
            }
            AppMethodBeat.o(135094)
            return retBool
        }

        /**
         * 书架开启的红包
         */
        @JvmStatic
        fun isBookShelfOpenRedPacket(): Boolean {
            AppMethodBeat.i(135128)
            var retBool = false
            // Off unless bookShelfOpenRedPacket is exactly 1.
            if (AppConfig.appConfigBean?.bookShelfOpenRedPacket == 1) {
                retBool = true
            }
            AppMethodBeat.o(135128)
            return retBool
        }

        /**
         * 退出阅读页开启的红包
         */
        @JvmStatic
        fun isReadQuitOpenRedPacket(): Boolean {
            AppMethodBeat.i(135129)
            var retBool = false
            // Off unless readQuitOpenRedPacket is exactly 1.
            if (AppConfig.appConfigBean?.readQuitOpenRedPacket == 1) {
                retBool = true
            }
            AppMethodBeat.o(135129)
            return retBool
        }

        /**
         * 章评是否可分享到小程序
         */
        @JvmStatic
        fun getEnableShareToProgramForChapterReview(): Boolean {
            AppMethodBeat.i(135130)
            // The flag is inverted: the result is true only when
            // disableChapterReviewShareToProgram is 0. A missing cloudSetting gives false, and so
            // does a null field, because null is not 0.
            val retBool = if (AppConfig.appConfigBean?.cloudSetting != null) {
                AppConfig.appConfigBean?.cloudSetting?.disableChapterReviewShareToProgram == 0
            } else {
                false
            }
            AppMethodBeat.o(135130)
            return retBool
        }

        /**
         * 是否开启漫画弹幕
         */
        @JvmStatic
        fun getComicBarrageEnable(): Boolean {
            AppMethodBeat.i(135131)
            // Exact-1 rule on enableComicBullet.
            val retBool = AppConfig.appConfigBean?.enableComicBullet == 1
            AppMethodBeat.o(135131)
            return retBool
        }

        /**
         * 青云入口文案
         */
        @JvmStatic
        fun getQingyunText(): String {
            AppMethodBeat.i(135113)
            // Returns an empty string when the value is absent.
            val retStr = AppConfig.appConfigBean?.cloudSetting?.qingYunText ?: ""
            AppMethodBeat.o(135113)
            return retStr
        }

        /**
         * 根据分类Id获取文案
         */
        @JvmStatic
        fun getCategoryText(categoryId: Long): String {
            AppMethodBeat.i(135118)
            var retStr = ""
            // Ids of zero or below skip the lookup and give "". Otherwise the id's decimal string
            // is the key into the categoryText JSON; for example, id 21 looks up "21".
            if (AppConfig.appConfigBean?.cloudSetting != null && categoryId > 0) {
                retStr = JsonHelper.optStringValue(AppConfig.appConfigBean?.cloudSetting?.categoryText, categoryId.toString())
            }
            AppMethodBeat.o(135118)
            return retStr
        }

        /**
         * 获取精选聊天文案
         */
        @JvmStatic
        val choiceChatText: String
            get() {
                AppMethodBeat.i(135123)
                // Returns an empty string when the bean, cloudSetting or choiceChatText is
                // missing.
                val retStr = AppConfig.appConfigBean?.cloudSetting?.choiceChatText
                    ?: ""
                AppMethodBeat.o(135123)
                return retStr
            }

        /**
         * 获取精选聊天Url
         */
        @JvmStatic
        val choiceChatActionUrl: String
            get() {
                AppMethodBeat.i(135127)
                // Returns an empty string when the bean, cloudSetting or choiceChatActionUrl is
                // missing.
                val retStr = AppConfig.appConfigBean?.cloudSetting?.choiceChatActionUrl
                    ?: ""
                AppMethodBeat.o(135127)
                return retStr
            }

        /**
         * 是否显示精彩推荐Feed
         */
        @JvmStatic
        fun showRecFeedTab(): Boolean {
            AppMethodBeat.i(135135)
            // False when cloudSetting is missing; otherwise showChoiceRecFeed must be exactly 1.
            val retBool = if (AppConfig.appConfigBean?.cloudSetting != null) {
                AppConfig.appConfigBean?.cloudSetting?.showChoiceRecFeed == 1
            } else {
                false
            }
            AppMethodBeat.o(135135)
            return retBool
        }

        /**
         * 精彩推荐文案
         */
        @JvmStatic
        fun getRecFeedTabTitle(): String {
            AppMethodBeat.i(135136)
            // Returns an empty string when the value is absent.
            val retStr = AppConfig.appConfigBean?.cloudSetting?.choiceRecFeedText ?: ""
            AppMethodBeat.o(135136)
            return retStr
        }

        /**
         * 最大书签数，未配置时为 500
         */
        @JvmStatic
        fun getBookMarkMaxCnt(): Int {
            AppMethodBeat.i(135141)
            // A configured 0 is returned as 0. Only a missing cloudSetting or a null field brings
            // in the 500 fallback.
            var result = 500
            if (AppConfig.appConfigBean?.cloudSetting != null) {
                result = AppConfig.appConfigBean?.cloudSetting?.bookMarkMaxCnt ?: 500
            }
            AppMethodBeat.o(135141)
            return result
        }

        /**
         * 获取会员类型
         */
        @JvmStatic
        fun getMemberType(): Int {
            AppMethodBeat.i(135139)
            // Returns the raw memberType, or 0 when it is missing. Unlike isMember, this ignores
            // expireTime, so an expired member still reports its type.
            val memberType =  AppConfig.appConfigBean?.member?.memberType ?: 0
            AppMethodBeat.o(135139)
            return memberType
        }

        /**
         * 是否是普通会员
         */
        @JvmStatic
        val isGeneralMember: Boolean
            get() {
                AppMethodBeat.i(135133)
                var retBool = false
                val memberBean = AppConfig.appConfigBean?.member
                if (memberBean != null) {
                    val memberType = memberBean.memberType
                    // Types 1 and 3 both count as general membership, so type 3 satisfies both
                    // this check and isSeniorMember.
                    if (memberType == 1 || memberType == 3) {
                        // expireTime is compared with System.currentTimeMillis, so it is in epoch
                        // milliseconds. A time equal to now counts as expired.
                        if (System.currentTimeMillis() < memberBean.expireTime) {
                            retBool = true
                        }
                    }
                }
                AppMethodBeat.o(135133)
                return retBool
            }

        /**
         * 是否是高级会员
         */
        @JvmStatic
        val isSeniorMember: Boolean
            get() {
                AppMethodBeat.i(135134)
                var retBool = false
                val memberBean = AppConfig.appConfigBean?.member
                if (memberBean != null) {
                    val memberType = memberBean.memberType
                    // Types 2 and 3 count as senior. Example: type 3 with expireTime an hour ahead
                    // makes isGeneralMember, isSeniorMember and isMember all true.
                    if (memberType == 2 || memberType == 3) {
                        if (System.currentTimeMillis() < memberBean.expireTime) {
                            retBool = true
                        }
                    }
                }
                AppMethodBeat.o(135134)
                return retBool
            }

        /**
         * 是否是会员
         */
        @JvmStatic
        val isMember: Boolean
            get() {
                AppMethodBeat.i(135132)
                var retBool = false
                val memberBean = AppConfig.appConfigBean?.member
                if (memberBean != null) {
                    // Any positive type counts here. A type outside 1 to 3 therefore makes this
                    // true while both narrower checks stay false.
                    if (memberBean.memberType > 0) {
                        if (System.currentTimeMillis() < memberBean.expireTime) {
                            retBool = true
                        }
                    }
                }
                AppMethodBeat.o(135132)
                return retBool
            }

        /**
         * 是否显示福利tab
         */
        @JvmStatic
        fun getWelfareTabShow(): Boolean {
            AppMethodBeat.i(135084)
            var retBool = false
            // Off unless freshman.welfareTab is exactly 1.
            if (AppConfig.appConfigBean?.freshman?.welfareTab == 1) {
                retBool = true
            }
            AppMethodBeat.o(135084)
            return retBool
        }

        /**
         * 新人必读是否开启
         */
        @JvmStatic
        fun getMustReadTabShow(): Boolean {
            AppMethodBeat.i(135081)
            var retBool = false
            val mustReadBeanss = AppConfig.appConfigBean?.freshman?.mustRead
            if (mustReadBeanss != null) {
                // enable must be exactly 1; a missing mustRead object gives false.
                retBool = mustReadBeanss.enable == 1
            }
            AppMethodBeat.o(135081)
            return retBool
        }

        /**
         * 新人必读的title
         */
        @JvmStatic
        fun getMustReadTabText(): String {
            AppMethodBeat.i(135082)
            // The built-in title is returned when mustRead or its text is missing. A configured
            // empty text is returned as empty and is not replaced.
            var retStr = "新人必读"
            val mustReadBeanss = AppConfig.appConfigBean?.freshman?.mustRead
            if (mustReadBeanss != null) {
                val text = mustReadBeanss.text
                if (text != null) {
                    retStr = text
                }
            }
            AppMethodBeat.o(135082)
            return retStr
        }

        /**
         * 新人必读头图
         */
        @JvmStatic
        fun getMustReadTabImg(): String {
            AppMethodBeat.i(135083)
            // Returns an empty string when mustRead or its image is missing.
            var retStr = ""
            val mustReadBeanss = AppConfig.appConfigBean?.freshman?.mustRead
            if (mustReadBeanss != null) {
                val image = mustReadBeanss.image
                if (image != null) {
                    retStr = image
                }
            }
            AppMethodBeat.o(135083)
            return retStr
        }

        /**
         * 是否开启了新人动画
         */
        @JvmStatic
        fun isNewUserAnimationOpen(): Boolean {
            AppMethodBeat.i(135086)
            // False when cloudSetting is missing; otherwise isFreshmanAnimationOpen must be
            // exactly 1.
            val retBool = if (AppConfig.appConfigBean?.cloudSetting != null) {
                AppConfig.appConfigBean?.cloudSetting?.isFreshmanAnimationOpen == 1
            } else {
                false
            }
            AppMethodBeat.o(135086)
            return retBool
        }

        /**
         * 是否免费阅读用户
         */
        @JvmStatic
        fun getFreeReadingUser(): Boolean {
            AppMethodBeat.i(135080)
            // A missing bean or field gives false.
            val retBool = AppConfig.appConfigBean?.isFreeReadingUser
                ?: false
            AppMethodBeat.o(135080)
            return retBool
        }

        /**
         * 云端阅读性别偏好
         */
        @JvmStatic
        fun getCloudSexPrefer(): Int {
            AppMethodBeat.i(135079)
            // Returns 0 when the bean or readGender is missing; other values pass through
            // unchanged.
            val retInt = AppConfig.appConfigBean?.readGender ?: 0
            AppMethodBeat.o(135079)
            return retInt
        }

        /**
         * 过期提醒文案
         */
        @JvmStatic
        fun getExpiredTip(): String {
            AppMethodBeat.i(135078)
            var retStr = ""
            // Returns an empty string, not null, when freshman or expiredTips is missing.
            if (AppConfig.appConfigBean?.freshman?.expiredTips != null) {
                retStr = AppConfig.appConfigBean?.freshman?.expiredTips ?: ""
            }
            AppMethodBeat.o(135078)
            return retStr
        }

        /**
         * A missing bean or freshman object counts as not new; getFreshManDefaultTrue below
         * reverses that default.
         */
        @JvmStatic
        fun getFreshMan(): Boolean {
            AppMethodBeat.i(135073)
            val freshman = AppConfig.appConfigBean?.freshman
            var retBool = false
            if (freshman != null) {
                retBool = freshman.isFreshman == 1
            }
            AppMethodBeat.o(135073)
            return retBool
        }

        /**
         * 是否新人，未配置时视为新人
         */
        @JvmStatic
        fun getFreshManDefaultTrue(): Boolean {
            AppMethodBeat.i(135075)
            val freshman = AppConfig.appConfigBean?.freshman
            // The elvis substitutes 1 for a missing freshman object or field, so only an explicit
            // value other than 1 gives false.
            val retBool = (freshman?.isFreshman ?: 1) == 1
            AppMethodBeat.o(135075)
            return retBool
        }

        /**
         * 新人引导文案
         */
        @JvmStatic
        fun getLoginTips(): String {
            AppMethodBeat.i(135076)
            var retStr = ""
            // Returns an empty string when freshman or loginTips is missing.
            if (AppConfig.appConfigBean?.freshman?.loginTips != null) {
                retStr = AppConfig.appConfigBean?.freshman?.loginTips ?: ""
            }
            AppMethodBeat.o(135076)
            return retStr
        }

        /**
         * 新人账号引导文案
         */
        @JvmStatic
        fun getAccountLoginTips(): String {
            AppMethodBeat.i(135077)
            var retStr = ""
            // Returns an empty string when freshman or accountLoginTips is missing.
            if (AppConfig.appConfigBean?.freshman?.accountLoginTips != null) {
                retStr = AppConfig.appConfigBean?.freshman?.accountLoginTips ?: ""
            }
            AppMethodBeat.o(135077)
            return retStr
        }

        /**
         * 是否开启新手训练或者新手训练完成
         *
         * @return
         */
        @JvmStatic
        fun getIsNewUserTrained(): Boolean {
            AppMethodBeat.i(135071)
            var retBool = false
            // Only a free-reading user can qualify. Logged out, that alone gives true; logged in,
            // isReceiveFreeReading must also be 1. Example: a free-reading user who is logged in
            // with isReceiveFreeReading 0 gets false.
            if (AppConfig.appConfigBean?.isFreeReadingUser == true) {
                // Login state comes from DeviceProfile, not from the config bean.
                val appInfo: AppInfo2 = DeviceProfile.getInstance()
                if (appInfo.isLogin()) {
                    if (AppConfig.appConfigBean?.isReceiveFreeReading == 1) {
                        retBool = true
                    }
                } else {
                    retBool = true
                }
            }
            AppMethodBeat.o(135071)
            return retBool
        }

        /**
         * 是否开启新手非毕业状态
         *
         * @return
         */
        @JvmStatic
        fun getIsNewUserNotGraduated(): Boolean {
            AppMethodBeat.i(135085)
            var retBool = false
            // Requires showFreshManTab == 1. A logged-out device then returns true at once, while
            // a logged-in one defers to getIsNewUserTrained. So the logged-in case also needs a
            // free-reading user whose isReceiveFreeReading is 1.
            if (AppConfig.appConfigBean?.showFreshManTab == 1) {
                retBool = true
                val appInfo: AppInfo2 = DeviceProfile.getInstance()
                if (appInfo.isLogin()) {
                    retBool = getIsNewUserTrained()
                }
            }

            AppMethodBeat.o(135085)
            return retBool
        }

        /**
         * 是否开启批量订阅优惠
         *
         * @return
         */
        @JvmStatic
        fun getIsBatchFavourableOpen(): Boolean {
            AppMethodBeat.i(135065)
            var retBool = false
            // Reads enableSubscriptionAward. isBuyEventEnabled checks it third.
            if (AppConfig.appConfigBean?.enableSubscriptionAward == 1) {
                retBool = true
            }
            AppMethodBeat.o(135065)
            return retBool
        }

        /**
         * 是否使用免费阅读日策略
         */
        @JvmStatic
        fun getFreeReadDayPloy(): Boolean {
            AppMethodBeat.i(135061)
            val enablePloyList = AppConfig.appConfigBean?.enablePloyList
            // enablePloyList is read as JSON, and its fixed-key entry must equal the integer 1. A
            // null value gives false without any lookup.
            val retBool = enablePloyList != null && JsonHelper.optIntValue(enablePloyList, "FreeReadDayPloy20160108") == 1
            AppMethodBeat.o(135061)
            return retBool
        }

        /**
         * 新人签到弹窗规则
         */
        @JvmStatic
        fun getNewUserCheckInText(): String? {
            AppMethodBeat.i(135088)
            var retStr = ""
            // Declared nullable, but returns "" when freshman, checkInDialog or its text is
            // missing.
            if (AppConfig.appConfigBean?.freshman?.checkInDialog?.text != null) {
                retStr = AppConfig.appConfigBean?.freshman?.checkInDialog?.text ?: ""
            }
            AppMethodBeat.o(135088)
            return retStr
        }

        @JvmStatic
        fun getNewUserCheckInActionUrl(): String? {
            AppMethodBeat.i(135090)
            var retStr = ""
            // Declared nullable, but returns "" when freshman, checkInDialog or its actionUrl is
            // missing.
            if (AppConfig.appConfigBean?.freshman?.checkInDialog?.actionUrl != null) {
                retStr = AppConfig.appConfigBean?.freshman?.checkInDialog?.actionUrl ?: ""
            }
            AppMethodBeat.o(135090)
            return retStr
        }

        /**
         * 是否开启继续阅读
         *
         * @return
         */
        @JvmStatic
        fun getGoOnReadingEnable(): Boolean {
            AppMethodBeat.i(135091)
            // Exact-1 rule on enableGoOnReading.
            val retBool = AppConfig.appConfigBean?.enableGoOnReading == 1
            AppMethodBeat.o(135091)
            return retBool
        }

        /**
         * 设置新人限免状态
         */
        @JvmStatic
        fun putIsNewUserFreeReading(isFreeUser: Boolean) {
            AppMethodBeat.i(135092)
            // Writes onto the loaded bean in memory. The write is skipped when no bean is loaded,
            // and isNewUserFreeReading then still reads false.
            AppConfig.appConfigBean?.isFreshmanLimitFree = isFreeUser
            AppMethodBeat.o(135092)
        }

        /**
         * 是否新人限免
         *
         * @return
         */
        @JvmStatic
        fun isNewUserFreeReading(): Boolean {
            AppMethodBeat.i(135093)
            // Reads back what putIsNewUserFreeReading set, or whatever the bean already held.
            // Returns false when no bean is loaded.
            val retBool = AppConfig.appConfigBean?.isFreshmanLimitFree ?: false
            AppMethodBeat.o(135093)
            return retBool
        }


        /**
         * 根据 QIMEI 获取性别
         *
         * @return
         */
        @JvmStatic
        fun getGenderByQimei(): Int {
            AppMethodBeat.i(135096)
            // Returns 0 when the bean or qQImeiGender is missing.
            val retInt = AppConfig.appConfigBean?.qQImeiGender ?: 0
            AppMethodBeat.o(135096)
            return retInt
        }

        /**
         * 获取自动埋点补丁版本
         *
         * @return
         */
        @JvmStatic
        fun getAutoTrackerPatchVersion(): Int {
            AppMethodBeat.i(135098)
            // Returns 0 when cloudSetting or autoTrackerVer is missing; otherwise autoTrackerVer
            // is converted with toInt.
            val retInt = if (AppConfig.appConfigBean?.cloudSetting != null) {
                if (AppConfig.appConfigBean?.cloudSetting?.autoTrackerVer != null) {
                    (AppConfig.appConfigBean?.cloudSetting?.autoTrackerVer)?.toInt() ?: 0
                } else 0
            } else 0
            AppMethodBeat.o(135098)
            return retInt
        }

        /**
         * 获取自动埋点补丁下载路径
         *
         * @return
         */
        @JvmStatic
        fun getAutoTrackerPatchUrl(): String {
            AppMethodBeat.i(135100)
            // Returns an empty string when the URL is absent.
            val retStr = AppConfig.appConfigBean?.cloudSetting?.autoTrackerUrl ?: ""
            AppMethodBeat.o(135100)
            return retStr
        }


        /**
         * 获取网页工具配置
         */
        @JvmStatic
        fun getWebTools(): List<WebToolsBean>? {
            AppMethodBeat.i(135097)
            // Returns the webTools list held by the bean, by reference, or null.
            val retList = AppConfig.appConfigBean?.webTools
            AppMethodBeat.o(135097)
            return retList
        }



        /**
         * 获取微信小程序用户名
         *
         * @return
         */
        @JvmStatic
        fun getWXMiniProgramUserName(): String {
            AppMethodBeat.i(135106)
            // Returns an empty string when the cloud setting has no user name.
            val retStr = AppConfig.appConfigBean?.cloudSetting?.wXMiniProgramUserName ?: ""
            AppMethodBeat.o(135106)
            return retStr
        }

        /**
         * 新设备未登录提示文案
         */
        @JvmStatic
        fun getMsgNewDeviceNotLoginTxt(): String? {
            AppMethodBeat.i(135249)
            // Returns null when bookshelfConfig or the text is missing; no default text is
            // supplied.
            val msgNewDeviceNotLoginTxt = AppConfig.appConfigBean?.bookshelfConfig?.msgNewDeviceNotLoginTxt
            AppMethodBeat.o(135249)
            return msgNewDeviceNotLoginTxt
        }

        /**
         * 旧设备未登录提示文案
         */
        @JvmStatic
        fun getMsgOldDeviceNotLoginTxt(): String? {
            AppMethodBeat.i(135251)
            // Returns null when bookshelfConfig or the text is missing; no default text is
            // supplied.
            val msgOldDeviceNotLoginTxt = AppConfig.appConfigBean?.bookshelfConfig?.msgOldDeviceNotLoginTxt
            AppMethodBeat.o(135251)
            return msgOldDeviceNotLoginTxt
        }
    }

}

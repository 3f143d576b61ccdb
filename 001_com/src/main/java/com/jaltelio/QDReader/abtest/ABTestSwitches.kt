/*
 * Turns experiment settings from the ABTest SDK into typed flags, numbers and strings for the
 * app's screens. Each getter calls ABTest.getInstance().getValue with a key and a default string.
 * It then either compares the text with a fixed value such as "1", "game" or "tt", or parses it as
 * an Int. The SDK is queried again on every call, so a changed experiment value shows up on the
 * next read. The companion holds process-wide mutable flags that callers set and read, plus one
 * shared instance that exposes introStyle and getGroupIndex.
 */
package com.jaltelio.QDReader.abtest

import com.qq.reader.abtest_sdk.ABTest
import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic

/**
 * Only the two members reached through sInstance live here; every other setting sits in the
 * companion so Java can call it statically.
 */
class ABTestSwitches {

    /** The shelf header's text (BookShelfListHeaderViewHolder): 1 shows the book intro, else the description. */
    val introStyle: Int
        get() = ABTest.getInstance().getValue("IntroStyle", "0").toIntOrNull() ?: 0

    /** The user's experiment group (ChapterSwitchFullWidget sends it, plus one, as its did); 0 when unset. */
    fun getGroupIndex(): Int = ABTest.getInstance().getValue("GroupIndex", "0").toIntOrNull() ?: 0

    companion object ABTestSettings {
        @JvmField
        var sEnabled: Boolean = false

        /** The instance whose members the screens read (ABTestSwitches.sInstance.introStyle). */
        @JvmField
        val sInstance = ABTestSwitches()

        @JvmField
        var sDebugOverride: Boolean = false

        /**
         * Set once the main screen or the reading-preference sheet has opened, so the landing
         * dialog is judged on the next screen.
         */
        @JvmField
        var isLandingGroupEnabled: Boolean = false

        /** Set once the landing dialog has been judged, so it is judged only once a run. */
        @JvmField
        var readOnly: Boolean = false

        // pageType: 2 为着陆弹窗, 1 为退出弹窗
        @JvmStatic
        fun getNuLandingDialogCount(pageType: Int): Int {
            // The count stays 0 for any pageType other than 1 or 2, or when the value does not
            // parse; for example, pageType 2 with "3" gives 3, and "abc" gives 0.
            var count = 0
            if (pageType == 2) {
                val value = ABTest.getInstance().getValue("NULandingDialogCount", "0")
                val result = value.toIntOrNull()
                if (result != null) {
                    count = result
                }
            } else if (pageType == 1) {
                val value = ABTest.getInstance().getValue("NUQuitDialogCount", "0")
                val result = value.toIntOrNull()
                if (result != null) {
                    count = result
                }
            }
            return count
        }

        @JvmStatic
        fun isNuDialogEnabled(pageType: Int): Boolean {
            // Only the exact text "1" enables a dialog, so "true" or " 1" read as false; any
            // pageType other than 1 or 2 is always false.
            val result: Boolean
            if (pageType == 2) {
                result = ABTest.getInstance().getValue("NULandingDialogEnable", "0") == "1"
            } else if (pageType == 1) {
                result = ABTest.getInstance().getValue("NUQuitDialogEnable", "0") == "1"
            } else {
                result = false
            }
            return result
        }

        @JvmStatic
        fun getNuQuitDialogReadTime(pageType: Int): Int {
            // 退出弹窗使用阅读时长
            var result = 0
            // Only the quit dialog (pageType 1) has a read time; pageType 2 and any other value
            // return 0.
            if (pageType == 1) {
                val value = ABTest.getInstance().getValue("NUQuitDialogReadTime", "0")
                val iResult = value.toIntOrNull()
                if (iResult != null) {
                    result = iResult
                }
            }
            return result
        }

        @JvmStatic
        fun getNuDialogType(pageType: Int): Int {
            // 着陆弹窗使用这个配置
            var result = 0
            // The key is chosen by pageType; an unknown pageType or unparseable text yields 0, the
            // same as an explicit type 0.
            if (pageType == 2) {
                val value = ABTest.getInstance().getValue("NULandingDialogType", "0")
                val iResult = value.toIntOrNull()
                if (iResult != null) {
                    result = iResult
                }
            } else if (pageType == 1) { // 退出弹窗使用这个配置
                val value = ABTest.getInstance().getValue("NUQuitDialogType", "0")
                val iResult = value.toIntOrNull()
                if (iResult != null) {
                    result = iResult
                }
            }
            return result
        }

        @JvmStatic
        fun isNuDialogTypeValid(pageType: Int): Boolean {
            val dialogType = getNuDialogType(pageType)
            // The fallbacks in getNuDialogType return 0, so an unknown pageType or a non-numeric
            // value still counts as valid; a sent type of "2" gives false.
            return dialogType == 0 || dialogType == 1
        }

        /** Whether the interact red-packet panel offers the reward video (InteractHBContainerView); on unless the experiment sends "0". */
        @JvmStatic
        val isRewardVideoEnabled: Boolean
            get() = ABTest.getInstance().getValue("RewardVideoEnable", "1") == "1"

        /**
         * The SC dialog settings (count, enable, read time) take no pageType and use the same
         * rule: a value that is not an integer falls back to 0.
         */
        @JvmStatic
        fun getScDialogCount(): Int {
            val value = ABTest.getInstance().getValue("SCDialogCount", "0")
            val result = value.toIntOrNull()
            return result ?: 0
        }

        @JvmStatic
        fun isScDialogEnabled(): Boolean {
            val value = ABTest.getInstance().getValue("SCDialogEnable", "0")
            return value == "1"
        }

        @JvmStatic
        fun getScDialogReadTime(): Int {
            val value = ABTest.getInstance().getValue("SCDialogReadTime", "0")
            val result = value.toIntOrNull()
            return result ?: 0
        }

        /**
         * 书架引导主副标题值
         */
        @JvmStatic
        fun getBookshelfLeadReadDescription(): Int {
            // Unlike most getters here, both the default and the parse fallback are 1, not 0.
            val value = ABTest.getInstance().getValue("bookshelf_leadread_description", "1")
            val result = value.toIntOrNull()
            return result ?: 1
        }

        @JvmStatic
        fun getSdDialogType(): Int {
            val value = ABTest.getInstance().getValue("SDDialogType", "0")
            val result = value.toIntOrNull()
            return result ?: 0
        }

        @JvmStatic
        fun isCEndRecommendEnabled(): Boolean {
            val value = ABTest.getInstance().getValue("CEndRecommendEnable", "0")
            return value == "1"
        }

        @JvmStatic
        fun getCEndReadingTime(): Int {
            val value = ABTest.getInstance().getValue("CEndReadingTime", "0")
            val result = value.toIntOrNull()
            return result ?: 0
        }

        @JvmStatic
        fun getCEndType(): Int {
            val value = ABTest.getInstance().getValue("CEndType", "0")
            val result = value.toIntOrNull()
            return result ?: 0
        }

        @JvmStatic
        fun getCEndChapterIndex(): Int {
            val value = ABTest.getInstance().getValue("CEndChapterIndex", "0")
            val result = value.toIntOrNull()
            return result ?: 0
        }

        @JvmStatic
        fun getCheckInAdType(): String {
            // Returns the empty string when unset; isCheckInAdTypeTt matches only the exact
            // lowercase "tt".
            return ABTest.getInstance().getValue("check_in_ad_type", "")
        }

        @JvmStatic
        fun getNetworkReportApis(): String {
            return ABTest.getInstance().getValue("NetworkReportAPIs", "")
        }

        @JvmStatic
        fun isCheckInAdTypeTt(): Boolean {
            return getCheckInAdType() == "tt"
        }

        @JvmStatic
        fun isVideoLastAdGame(): Boolean {
            // The default "gdt" and any value other than the exact "game" give false.
            val value = ABTest.getInstance().getValue("videolast-ad", "gdt")
            return value == "game"
        }

        @JvmStatic
        fun getVideoLastAdIcon(): String {
            return ABTest.getInstance().getValue("videolast-ad-icon", "")
        }

        @JvmStatic
        fun getVideoLastAdText(): String {
            return ABTest.getInstance().getValue("videolast-ad-text", "")
        }

        @JvmStatic
        fun isVideoRedpopupAdGame(): Boolean {
            val value = ABTest.getInstance().getValue("video-redpopup-ad", "gdt")
            return value == "game"
        }

        @JvmStatic
        fun getIconAdIcon(): String {
            return ABTest.getInstance().getValue("icon-ad-icon", "")
        }

        @JvmStatic
        fun getIconAdText(): String {
            return ABTest.getInstance().getValue("icon-ad-text", "")
        }

        @JvmStatic
        fun isTtsBaiduProducerEnabled(): Boolean {
            val value: String = ABTest.getInstance().getValue("ttsBaiduProducer", "0")
            // This parses with toInt(), which throws NumberFormatException on text such as "" or
            // "true" instead of falling back like the toIntOrNull getters; the same applies to the
            // other toInt() switches below.
            return value.toInt() == 1
        }

        @JvmStatic
        fun isYapmEnabled(): Boolean {
            val value: String = ABTest.getInstance().getValue("enableYAPM", "0")
            return value.toInt() == 1
        }

        /**
         * 听书引擎
         *
         * @return 是否是开启新播放器
         */
        @JvmStatic
        fun isTtsNewPlayerEnabled(): Boolean {
            val value: String = ABTest.getInstance().getValue("ttsNewPlayer", "0")
            return value.toInt() == 1
        }

        @JvmStatic
        fun isSearchNewStyleEnabled(): Boolean {
            val value: String = ABTest.getInstance().getValue("QDSearchNewStyle", "0")
            return value.toInt() == 1
        }

        @JvmStatic
        fun isTagNewEnabled(): Boolean {
            val value: String = ABTest.getInstance().getValue("qidiantagab", "0")
            return value.toInt() == 1
        }

        @JvmStatic
        fun isTtsMp3SoftDecoderEnabled(): Boolean {
            // The default is "1", so this switch is on unless the experiment sends another
            // integer.
            val value: String = ABTest.getInstance().getValue("ttsMp3SoftDecoder", "1")
            return value.toInt() == 1
        }

        @JvmStatic
        fun isRealManAudioTrackEnabled(): Boolean {
            val value: String = ABTest.getInstance().getValue("realManAudioTrack", "0")
            return value.toInt() == 1
        }

        @JvmStatic
        fun getRedpopupAdText(): String {
            return ABTest.getInstance().getValue("redpopup-ad-text", "")
        }

        @JvmStatic
        fun getRedpopupAdTitle(): String {
            return ABTest.getInstance().getValue("redpopup-ad-title", "")
        }

        @JvmStatic
        fun isBookStoreReborn(): Boolean {
            // This is a plain string comparison with no parsing, so "01" reads as false.
            val value = ABTest.getInstance().getValue("BookStoreReborn", "0")
            return value == "1"
        }

        @JvmStatic
        fun isLogoutSupported(): Boolean {
            val value: String = ABTest.getInstance().getValue("logout-support", "0")
            return value.toInt() == 1
        }
    }
}

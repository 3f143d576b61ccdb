/*
 * Holds the app-wide configuration read from JSON with Gson, which maps each JSON key to a
 * constructor property through its SerializedName annotation. Most switches are Int flags rather
 * than Booleans; the field comments describe 1 as on and 0 as off, and the round-trip-time
 * thresholds as milliseconds. Nested sections such as member, freshman, boot wallpapers and
 * bookshelf settings are held in their own bean types, while EnablePloyList is kept as a raw
 * JsonObject. The class implements BaseConfigBean, and its validity check accepts every instance.
 */
package com.jaltelio.QDReader.repository.entity.config

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import org.json.JSONArray

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor that Gson can
 * use: a key absent from the JSON keeps its default (0, empty string, empty list or null), and a
 * key present replaces it. SubscribePage is the one string that defaults to "a" rather than empty.
 * isFreshmanLimitFree is the only var, so it alone can be changed after parsing; every other field
 * changes only through copy(). Several property names differ from their keys (YWOpenUserId to
 * yzOpenId, SubscribePage to readBuyPage, AppThemeColorStyle to whiteBlackMode), so trace server
 * fields by the key, not the property name.
 */
data class AppConfigBean(

    @SerializedName("App")
    val app: List<AppBean> = mutableListOf(),

    @SerializedName("IsFreshmanLimitFree")
    var isFreshmanLimitFree: Boolean = false,

    @SerializedName("EnableRechargeSDKNew") //是否启动新的充值config
    val enableRechargeSDKNew: Int = 0,

    @SerializedName("User")
    val user: UserBean? = null,

    @SerializedName("ReviewSwitch")
    val reviewSwitch: Int = 0,

    @SerializedName("WebTools")
    val webTools: List<WebToolsBean> = mutableListOf(),

    @SerializedName("PopFavorTimeout")
    val popFavorTimeout: Long = 0,

    @SerializedName("ClientLocalNotify2")
    val clientLocalNotify2: List<ClientLocalNotify2Bean>? = mutableListOf(),

    @SerializedName("ClientLocalNotify")
    val clientLocalNotify: JSONArray? = null,


    @SerializedName("EnableSubscriptionAward")
    val enableSubscriptionAward: Int = 0,

    @SerializedName("BookListHelpUrl")
    val bookListHelpUrl: String = "",

    @SerializedName("ActivityIcon")
    val activityIcon: ActivityIconBean? = null,

    @SerializedName("WolfEye")
    val wolfEye: Int = 0,

    @SerializedName("IsFreeReadingUser")
    val isFreeReadingUser: Boolean = false,

    @SerializedName("HongBaoOnOff")
    val hongBaoOnOff: Int = 0,

    @SerializedName("HongBao")
    val hongBao: HongBaoBean? = null,

    @SerializedName("EnablePresent")
    val enablePresent: Int = 0,

    @SerializedName("EnableShareChapterPloy")
    val enableShareChapterPloy: Int = 0,  //阅读正文分享章节活动接口

    @SerializedName("EnableInvitation")
    val enableInvitation: Int = 0,   //我的 分销推广是否打开

    @SerializedName("ActivityPopup")
    val activityPopup: ActivityPopupBean? = null,   //悬浮

    @SerializedName("AcsSelfLoginInfo")
    val acsSelfLoginInfo: AcsSelfLoginInfoBean? = null, // 底层支持passport登录 token设置

    @SerializedName("CloudSetting")
    val cloudSetting: CloudSettingBean? = null,

    @SerializedName("ReadTimePlan")
    val readTimePlan: Int = 0,

    @SerializedName("QQImeiGender")
    val qQImeiGender: Int = 0,

    @SerializedName("ReadGender")
    val readGender: Int = 0,

    @SerializedName("EnableClipboardReading")
    val EnableClipboardReading : Int = 0,

    @SerializedName("DailyRecommendGray")  //每日荐灰度
    val dailyRecommendGray: Int = 0,

    @SerializedName("BookShelfOpenRedPacket")  //书架红包
    val bookShelfOpenRedPacket: Int = 0,

    @SerializedName("ReadQuitOpenRedPacket")//退出阅读页红包
    val readQuitOpenRedPacket: Int = 0,

    @SerializedName("EnableComicBullet")//漫画评论是否支持弹幕
    val enableComicBullet: Int = 0,

    @SerializedName("IsCheckIn") //账号是否可以签到领时长
    val isCheckIn: Int = 0,

    @SerializedName("CanDeposit") //今天是否可以自动存入VIP阅读时长
    val canDeposit: Int = 0,

    @SerializedName("ShowFreshManTab") //是否显示充值资源位
    val showFreshManTab: Int = 0,

    @SerializedName("FreshDevice") //是否是新设备
    val freshDevice: Int = 0,

    @SerializedName("IsUseWallPattern") //进应用是否用壁纸
    val isUseWallPattern: Int = 0,

    @SerializedName("Member")//VIP会员
    val member: MemberBean? = null,

    @SerializedName("CheckInCase")//是否签到
    val checkInCase: String = "",

    @SerializedName("CheckInCaseSub")//视频激励加倍天数
    val checkInCaseSub: Int = 0,

    @SerializedName("IsBackUser")
    val isBackUser: Int = 0,

    @SerializedName("AegisSignOn")//是否接入妙懂登录
    val aegisSignOn: Int = 0,

    @SerializedName("UseIpV6")//UseIpV6 双线 ip
    val useIpV6: Int = 0,

    @SerializedName("ReadTimeBookShelfStyle")//阅读时长书架icon样式
    val readTimeBookShelfStyle: Int = 0,

    @SerializedName("WeekCheckInPop")//每周阅读时长签到是否显示弹窗
    val weekCheckInPop: String = "",

    @SerializedName("YWOpenUserId")
    val yzOpenId :String = "",

    @SerializedName("WeekCheckInPopSub")//每周阅读时长签到弹窗文本
    val weekCheckInPopSub: String = "",

    @SerializedName("AccountCheckIn")//activityid 环境分流
    val accountCheckIn : String = "",

    @SerializedName("SubscribePage")
    val readBuyPage: String = "a",

    @SerializedName("IsReceiveFreeReading") //是否有短期会员
    val isReceiveFreeReading: Int = 0,

    @SerializedName("ReaderDialog") //短期会员弹窗
    val readerDialog: ReaderDialogBean? = null,

    @SerializedName("EnableNewUserRecharge")
    val enableNewUserRecharge: Int = 0,

    @SerializedName("EnablePloyList")
    val enablePloyList: JsonObject? = null,

    @SerializedName("GDT")
    val gdt: GDT? = null,

    @SerializedName("Freshman")
    val freshman: FreshmanBean? = null,

    // 是否开启继续阅读
    @SerializedName("EnableGoOnReading")
    val enableGoOnReading: Int = 0,

    @SerializedName("SubscribePageSub")
    val subscribePageSub: String = "",

    @SerializedName("DailyReadRecReasonSwitch")//发现页每日推荐新样式
    val dailyReadRecReasonSwitch: Int = 0,

    /**
     * 发现页全部使用新的格式
     */
    @SerializedName("DiscoveryStyle")
    @Deprecated("发现页全部使用新的格式")
    val discoveryStyle: Int = 0,

    @SerializedName("EnableMonitorLog")
    val enableMonitorLog: Int = 0,

    //dns优化灰度开关
    @SerializedName("DNSOptimizationGray")
    val enableDnsOptimization: Int = 0,

    //是否打开弱网监测功能 1 打开 0 关闭
    @SerializedName("EnableWeakNetCheck")
    val enableWeakNetCheck: Int = 0,
    //EnableWeakNetCheck打开后判定为开的依据,单位为毫秒
    @SerializedName("BadRttMills")
    val badRttMills: Int = 0,
    //EnableWeakNetCheck打开后判定为关的依据,单位为毫秒
    @SerializedName("GoodRttMills")
    val goodRttMills: Int = 0,
    //EnableWeakNetCheck打开后对于BadRttMills~GoodRttMills之间,超过该阈值会判定为弱网状态
    @SerializedName("CheckBadRttInWeakMills")
    val checkBadRttInWeakMills: Int = 0,

    // abtest切换ip host
    @SerializedName("AbtestUrls")
    val abtestUrls: String = "",

    @SerializedName("EnableUniteMessage")
    val enableUniteMessage: Int = 0,

    @SerializedName("EnableChapterAdvanceGuide")
    val enableChapterAdvanceGuide: Int = 0,

    @SerializedName("EnableSearchUser")
    val enableSearchUser: Int = 0,

    /*
    *动画配置
     */
    @SerializedName("AnimationConfig")
    val animationConfig: AnimationConfigBean? = null,

    //全局的黑暗主题
    @SerializedName("AppThemeColorStyle")
    val whiteBlackMode: Int = 0,

    // app首页书架配置
    @SerializedName("BookshelfConfig")
    val bookshelfConfig: BookshelfConfig? = null,

    //投放分享配置
    @SerializedName("ShareUserCode")
    val shareUserCode: String? = null,


    @SerializedName("DeeplinkPage")
    val deepLinkPage: DeepLinkPage? = null,

    @SerializedName("EnableV2Api")
    val enableV2Api: Int = 0,

    /**
     * 阅读正文最后一页的配置
     */
    @SerializedName("BookLastPageConfig")
    val bookLastPageConfig: BookLastPageConfig? = null,

    /*
    *开屏配置
     */
    @SerializedName("BootWallPapers")
    val bootWallPapers: BootWallPapers? = null,

    @SerializedName("PushNoticeFrequency")
    val pushNoticeFrequency: Int = 0

    ) : BaseConfigBean {
    // Returns true without looking at any field, so a check through BaseConfigBean accepts this
    // config even when it was parsed from an empty object like {} and every value is still at its
    // default.
    override fun isValid(): Boolean {
        return true
    }
}

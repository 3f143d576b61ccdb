/*
 * Declares the client side of the argus HTTP service as a Retrofit interface, covering pages such
 * as squares, themes, topics, capsules and read-time rewards, plus red dots, ads, pushes and risk
 * checks. Retrofit builds the implementation at runtime, turning each annotated method into one
 * request. GET methods put their arguments in the URL with @Query, and POST methods marked
 * @FormUrlEncoded send them as form fields with @Field. Every reply is decoded into a
 * ServerResponse wrapper around the typed payload. The wrapper type is the same whether a method
 * returns an RxJava Observable, is a suspend function, or returns a raw Call.
 */
package com.jaltelio.QDReader.network.api

import com.google.gson.JsonObject
import com.jaltelio.QDReader.repository.dal.store.ReaderThemeEntity
import com.jaltelio.QDReader.repository.entity.AdItem
import com.jaltelio.QDReader.repository.entity.AndroidNewVersionInfoBean
import com.jaltelio.QDReader.repository.entity.BookCategoryLeftItem
import com.jaltelio.QDReader.repository.entity.BookStoreWrap
import com.jaltelio.QDReader.repository.entity.BookTag
import com.jaltelio.QDReader.repository.entity.BuyTip
import com.jaltelio.QDReader.repository.entity.ChatBookCoverBean
import com.jaltelio.QDReader.repository.entity.CircleComplainConfig
import com.jaltelio.QDReader.repository.entity.DiscoverRedPointResponse
import com.jaltelio.QDReader.repository.entity.MessageStatusBean
import com.jaltelio.QDReader.repository.entity.MyCollectionCapsuleEntity
import com.jaltelio.QDReader.repository.entity.PocketSquareEntity
import com.jaltelio.QDReader.repository.entity.PopupViewEntity
import com.jaltelio.QDReader.repository.entity.QDADBean
import com.jaltelio.QDReader.repository.entity.ReaderThemeDetailConcat
import com.jaltelio.QDReader.repository.entity.ReaderThemeList
import com.jaltelio.QDReader.repository.entity.ReaderThemeListEntity
import com.jaltelio.QDReader.repository.entity.RecommendTag
import com.jaltelio.QDReader.repository.entity.RedDotData
import com.jaltelio.QDReader.repository.entity.RewardVideoCallbackInfo
import com.jaltelio.QDReader.repository.entity.ServerResponse
import com.jaltelio.QDReader.repository.entity.ThemeStatus
import com.jaltelio.QDReader.repository.entity.TopicRankEntity
import com.jaltelio.QDReader.repository.entity.UserAccountDataBean
import com.jaltelio.QDReader.repository.entity.VipRechargeInfo
import com.jaltelio.QDReader.repository.entity.bookshelf.BookShelfAd
import com.jaltelio.QDReader.repository.entity.capsule.CapsuleExchangeBean
import com.jaltelio.QDReader.repository.entity.capsule.CapsuleGiftBean
import com.jaltelio.QDReader.repository.entity.capsule.ReadingPreferenceBean
import com.jaltelio.QDReader.repository.entity.common.CommonResult
import com.jaltelio.QDReader.repository.entity.common.ShareInfo
import com.jaltelio.QDReader.repository.entity.config.ForbidConfigBean
import com.jaltelio.QDReader.repository.entity.dressup.SplashConfigPageBean
import com.jaltelio.QDReader.repository.entity.dressup.SplashConfigTabBean
import com.jaltelio.QDReader.repository.entity.dynamic.LinkSearchBean
import com.jaltelio.QDReader.repository.entity.dynamic.MyFollowTopicBean
import com.jaltelio.QDReader.repository.entity.dynamic.TopicGatherBean
import com.jaltelio.QDReader.repository.entity.dynamic.TopicRankBean
import com.jaltelio.QDReader.repository.entity.dynamic.TopicSearchBean
import com.jaltelio.QDReader.repository.entity.dynamic.TopicSquareBean
import com.jaltelio.QDReader.repository.entity.newbook.VerifyRiskWrapper
import com.jaltelio.QDReader.repository.entity.readtime.ReadTimeMainPageEntity
import com.jaltelio.QDReader.repository.entity.readtime.ReadingPagDetailBean
import com.jaltelio.QDReader.repository.entity.role.MonthTicketData
import com.jaltelio.QDReader.repository.entity.upload.COSUploadConfig
import io.reactivex.Observable
import java.util.ArrayList
import org.json.JSONArray
import org.json.JSONObject
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Each call resolves its path against the Retrofit base URL. A path with a leading slash, such as
 * "/argus/api/v1/square/page", replaces any path part of the base URL. One without the slash, such
 * as "argus/api/v1/reddot/getdot", is appended to it. Observable methods send nothing until
 * subscribed, and getClientConfig's Call sends nothing until it is executed or enqueued. A suspend
 * method sends its request when invoked and throws on a non-2xx status. A nullable argument passed
 * as null, such as path in getUploadImageConfigCommon or parentId in publishComment, is left out
 * of the request entirely. Pagination uses pg as the page index and pz as the page size.
 */
interface ArgusApi2 {

    /**
     * 广场页面，分页取数
     */
    @GET("/argus/api/v1/square/page")
    suspend fun getSquarePage(@Query("site") site: Int,
                              @Query("pageId") pageId: Long,
                              @Query("pg") pg: Int,
                              @Query("pz") pz: Int,
    ): ServerResponse<BookStoreWrap>

    /**
     * 获取胶囊余额
     */
    @GET("/argus/api/v1/capsulenovel/balance")
    fun getCapsuleExchangeInfo(): Observable<ServerResponse<CapsuleExchangeBean>>

    /**
     * 获取红点数据
     */
    @GET("argus/api/v1/reddot/getdot")
    fun getRedDot(@Query("positionMark") positionMark: String): Observable<ServerResponse<RedDotData>>

    /**
     * 协程方式
     * 获取红点数据
     */
    @GET("argus/api/v1/reddot/getdot")
    suspend fun getRedDotSuspend(@Query("positionMark") positionMark: String): ServerResponse<RedDotData>

    /**
     * 更新红点点击状态
     */
    @GET("argus/api/v1/reddot/updateclick")
    fun updateRedDotClick(@Query("positionMark") positionMark: String,
                  @Query("configId") configId: Long,
                  @Query("expireDateTime") expireDateTime: Long,
                  @Query("type") redDotType: Int,
                  @Query("pagePosition") pageMark: String,
    ): Observable<ServerResponse<JSONObject>>

    /**
     * 获取会员充值列表
     */
    @GET("argus/api/v2/member/rechargelist")
    fun getVipRechargeList(@Query("from") from: Int): Observable<ServerResponse<VipRechargeInfo>>

    /**
     * 获取广告信息
     */
    @GET("/argus/api/v1/adv/getadvlist")
    fun getAdvListArray(@Query("position") position: String,
                       @Query("bookId") bookId: Long,
                       @Query("objId") objId: Long,
                       @Query("objType") objType: Int): Observable<ServerResponse<JSONArray>>

    /**
     * 胶囊赠送物品页
     */
    @GET("/argus/api/v1/capsulenovel/donateItemPage")
    suspend fun getDonateItemPage(@Query("id") id: Long): ServerResponse<CapsuleGiftBean>

    /**
     * 批量获取多个广告位的广告
     */
    @GET("/argus/api/v2/adv/getadvlistbatch")
    suspend fun getAdvListBatch(@Query("positions") position: String,
                        @Query("bookId") bookId: Long,
                        @Query("roleId") roleId: Long,
    ): ServerResponse<MutableList<AdItem>>

    /**
     * 获取活动链接
     */
    @GET("argus/api/v1/ploy/richText/activityLink")
    suspend fun getActivityLink(): ServerResponse<LinkSearchBean>

    /**
     * 获取弹窗信息
     */
    @GET("/argus/api/v1/popup/getlist")
    suspend fun getPopupList(@Query("location") location: Int,
                     @Query("bookId") bookId: Long,
                     @Query("roleId") roleId: Long,
    ): ServerResponse<MutableList<PopupViewEntity>>

    /**
     * 订阅推送
     */
    @FormUrlEncoded
    @POST("argus/api/v1/push/openbytype")
    fun openPushByType(@Field("type") type: Int,
                      @Field("bookId") bookId: Long): Observable<ServerResponse<JSONObject>>

    /**
     * 获取推送弹窗
     */
    @GET("argus/api/v1/push/getdialog")
    fun getPushDialog(@Query("type") type: Int): Observable<ServerResponse<JSONObject>>

    /**
     * 获取分享码信息
     */
    @GET("argus/api/v1/ploy/getsharecodeinfo")
    fun getShareCodeInfo(@Query("shareCode") shareCode: String): Observable<ServerResponse<JSONObject>>

    /**
     * 获取分享码
     */
    @GET("argus/api/v1/ploy/getsharecode")
    fun getShareCode(@Query("shareTitle") shareTitle: String,
                     @Query("shareActionUrl") shareActionUrl: String,
                     @Query("shareUserId") shareUserId: Long): Observable<ServerResponse<JSONObject>>

    /**
     * 获取深度链接落地页
     */
    @GET("/argus/api/v1/deeplink/getlanding")
    fun getDeeplinkLanding(@Query("firstLoad") firstLoad: Int): Observable<ServerResponse<JSONObject>>

    /**
     * 广告信息
     */
    @GET("argus/api/v1/adv/getadvlist")
    fun getAdvertisement(@Query("position") position: String,
                                  @Query("bookId") bookId: Long = 0,
                                  @Query("objId") objId: Long = 0,
                                  @Query("objType") objType: Int = -1): Observable<ServerResponse<ArrayList<QDADBean>>>

    /**
     * 上报华为数据
     */
    @FormUrlEncoded
    @POST("argus/api/v1/client/hwreport")
    fun reportHuaweiData(@Field("data") jsonStr: String): Observable<ServerResponse<JSONObject>>

    /**
     * 获取购买提示
     */
    @GET("argus/api/v2/buy/gettips")
    fun getBuyTips(@Query("bookId") bookId: Long, @Query("bookType") bookType: Int): Observable<ServerResponse<BuyTip>>

    /**
     * 获取封禁配置
     */
    @GET("argus/api/v1/common/forbid/config")
    fun getForbidConfig(@Query("appId") appId: Int): Observable<ServerResponse<ForbidConfigBean>>

    /**
     * 封禁用户
     */
    @FormUrlEncoded
    @POST("argus/api/v1/common/forbid/user")
    fun forbidUser(@Field("appId") appId: Int,
                   @Field("resourceId") resourceId: Long,
                   @Field("userId") userId: Long,
                   @Field("reasonId") reasonId: Long,
                   @Field("timeId") timeId: Long): Observable<ServerResponse<JSONObject>>

    /**
     * 获取客户端配置
     */
    @POST("argus/api/v1/client/getconf")
    @FormUrlEncoded
    fun getClientConfig(@Field("localLabels") localLabels: String, @Field("gender") gender: String): Call<ServerResponse<JsonObject>>

    /**
     * 风险校验
     */
    @GET("argus/api/v1/common/risk/check")
    fun checkRisk(@Query("appId") appId: String): Observable<ServerResponse<VerifyRiskWrapper>>

    /**
     * 点赞
     */
    @GET("argus/api/v1/common/interact/like")
    fun like(@Query("appId") appId: Int, @Query("resourceId") resourceId: Long, @Query("targetId") targetId: Long, @Query("type") type: Int,@Query("subResourceId") subResourceId: Long = 0L): Observable<ServerResponse<CommonResult>>

    /**
     * 协程方式
     * 点赞
     */
    @GET("argus/api/v1/common/interact/like")
    suspend fun likeBySD(@Query("appId") appId: Int, @Query("resourceId") resourceId: Long, @Query("targetId") targetId: Long, @Query("type") type: Int,@Query("subResourceId") subResourceId: Long = 0L): ServerResponse<CommonResult>

    /**
     * 获取书架广告
     */
    @GET("/argus/api/v1/bookshelf/getad")
    fun getBookShelfAd(): Observable<ServerResponse<BookShelfAd>>

    /**
     * 获取书架对话封面
     */
    @FormUrlEncoded
    @POST("argus/api/v1/bookshelf/getDialogCover")
    fun getDialogCover(@Field("bookids") bookIds: String): Observable<ServerResponse<ChatBookCoverBean>>

    /**
     * 上传投诉信息
     */
    @FormUrlEncoded
    @POST("argus/api/v1/coo/complain")
    fun submitComplaint(@Field("bookId") bookId: Long, @Field("userId") userId: Long, @Field("adminType") adminType: Int,
                        @Field("reasonType") reasonType: Int, @Field("complainReason") complainReason: String,
                        @Field("complainPic") complainPic: String): Observable<ServerResponse<JSONObject>>

    /**
     * 获取投诉配置
     */
    @GET("argus/api/v1/coo/complainconfig")
    fun getComplainConfig(@Query("bookId") bookId: Long): Observable<ServerResponse<CircleComplainConfig>>

    /**
     * 发表评论
     */
    @FormUrlEncoded
    @POST("argus/api/v1/common/comment/publish")
    fun publishComment(@Field("appId") appId: Int, @Field("resourceId") resourceId: String, @Field("subResourceId") subResourceId: String,
                       @Field("parentId") parentId: String?, @Field("content") content: String,
                       @Field("title") title: String?, @Field("imgList") imgList: String): Observable<ServerResponse<CommonResult>>

    /**
     * 兑换胶囊
     */
    @POST("/argus/api/v1/capsulenovel/exchange")
    fun exchangeCapsule(): Observable<ServerResponse<Unit>>

    /**
     * 获取我的创建
     */
    @GET("/argus/api/v1/capsulenovel/createByUser")
    fun getCreatedCapsules(@Query("userId") userId: Long,
                           @Query("pg") pg: Int,
                           @Query("pz") pz: Int): Observable<ServerResponse<MyCollectionCapsuleEntity>>

    /**
     * 获取我的最爱
     */
    @GET("/argus/api/v1/capsulenovel/collectByUser")
    fun getCollectedCapsules(@Query("userId") userId: Long,
                             @Query("pg") pg: Int,
                             @Query("pz") pz: Int): Observable<ServerResponse<MyCollectionCapsuleEntity>>

    /**
     * 胶囊小说广场，分页取数
     */
    @GET("argus/api/v1/square/capsulenovelsquare")
    suspend fun getCapsuleNovelSquare(@Query("pg") pg: Int,
                                      @Query("pz") pz: Int): ServerResponse<BookStoreWrap>

    /**
     * 获取消息开关
     */
    @GET("argus/api/v1/message/getswitch")
    fun getMessageSwitches(): Observable<ServerResponse<MutableList<MessageStatusBean>>>

    /**
     * 设置消息开关
     */
    @FormUrlEncoded
    @POST("argus/api/v1/message/setswitch")
    fun setMessageSwitch(@Field("switchType") switchType: Int,
                       @Field("open") open: Int): Observable<ServerResponse<JSONObject>>

    /**
     * 获取分类页左侧栏目
     */
    @GET("argus/api/v1/categoryPage/getsiteuionpages")
    fun getCategoryLeftItems(): Observable<ServerResponse<MutableList<BookCategoryLeftItem>>>

    /**
     * 获取账户页面数据
     */
    @GET("argus/api/v2/user/getaccountpage")
    fun getAccountPage(@Query("gender") gender: String): Observable<ServerResponse<UserAccountDataBean>>

    /**
     * 获取月票数据
     */
    @GET("/argus/api/v1/monthTicket/championCalendar")
    suspend fun getChampionCalendar(@Query("site") site: Int,
                                    @Query("topId") topId: Int,): ServerResponse<MonthTicketData>

    /**
     * 获取皮肤详情(v2)
     */
    @GET("argus/api/v2/theme/getdetail")
    fun getThemeDetailV2(@Query("id") themeId: Long,@Query("model") model: Long): Observable<ServerResponse<ReaderThemeDetailConcat>>

    /**
     * 检测皮肤状态
     */
    @GET("argus/api/v1/theme/checkstatus")
    fun checkThemeStatus(@Query("ids") ids: String): Observable<ServerResponse<MutableList<ThemeStatus>>>

    /**
     * 获取皮肤信息
     */
    @GET("argus/api/v1/theme/getlist")
    fun getThemeList(@Query("currentthemeid") currentThemeId: Long,
                     @Query("globalthemeid")globalThemeId: Long,
    ): Observable<ServerResponse<ReaderThemeListEntity>>

    /**
     * 按分类获取皮肤信息
     */
    @GET("argus/api/v1/theme/getlistbytype")
    fun getThemeListByType(@Query("themeType") themeType: Long,
                           @Query("currentThemeId") currentThemeId: Long,
                           @Query("globalThemeId")globalThemeId: Long,
                           @Query("pg") pg: Int,
                           @Query("pz") pz: Int,
    ): Observable<ServerResponse<ReaderThemeList>>

    /**
     * 根据id请求某皮肤的详情
     */
    @GET("argus/api/v1/theme/getdetail")
    fun getThemeDetail(@Query("id") themeId: Long): Observable<ServerResponse<ReaderThemeEntity>>

    /**
     * 根据type请求某特权皮肤的详情
     */
    @GET("argus/api/v1/theme/getspecialtheme")
    fun getSpecialTheme(@Query("type") themeId: Int): Observable<ServerResponse<ReaderThemeEntity>>

    /**
     * 开始观看视频
     */
    @GET("argus/api/v1/video/startwatch")
    fun startVideoWatch(@Query("appId") appId: String): Observable<ServerResponse<JSONObject>>

    /**
     * 上报激励视频回调信息
     */
    @FormUrlEncoded
    @POST("argus/api/v1/video/callback")
    fun reportRewardVideoCallback(@Field("appId") appId: String,@Field("rand") rand: String?,
                                  @Field("ticket") ticket: String?,@Field("videoSucc") videoSuccess: Int,
                                  @Field("adId") adId: String,): Observable<ServerResponse<RewardVideoCallbackInfo>>

    /**
     * 获取图片上传配置
     */
    @GET("argus/api/v3/common/imgtoken")
    fun getUploadImageConfigCommon(
        @Query("appId") appId: Int = 0,
        @Query("imgType") imageType: Int,
        @Query("type") signType: Int = 1,
        @Query("path") path: String? = null,
        @Query("isPost") isPost: Int = 0
    ): Observable<ServerResponse<COSUploadConfig>>

    /**
     * 获取剧场信息
     */
    @GET("argus/api/v1/booksquare/gettheatreinfo")
    suspend fun getTheatreInfo(@Query("siteType") siteType: Int): ServerResponse<PocketSquareEntity>

    /**
     * 获取动画分享配置
     */
    @GET("argus/api/v1/client/getanimationshareconfig")
    suspend fun getAnimationShareConfig(): ServerResponse<ShareInfo>

    /**
     * 获取安卓新版本信息
     */
    @GET("/argus/api/v1/client/androidnewversioninfo")
    fun getNewVersion(): Observable<ServerResponse<AndroidNewVersionInfoBean>>

    /**
     * 绑定用户
     */
    @FormUrlEncoded
    @POST("argus/api/v1/hobbyBuy/bindUser")
    fun bindHobbyBuyUser(@Field("ywOpenId") openUserId: String,
                         @Field("thirdOpenId") thirdOpenId: String,
                         @Field("platform") platform: Int): Observable<ServerResponse<JSONObject>>

    /**
     * 获取用户阅读时长
     */
    @GET("argus/api/v1/common/user/readingtime")
    fun getUserReadingTime(): Observable<ServerResponse<JSONObject>>

    /**
     * 获取举报地址
     */
    @GET("/argus/api/v1/common/report/geturl")
    fun getReportUrl(@Query("appId") typeId: Int,
                     @Query("targetId") targetId: Long,
                     @Query("resourceId") resourceId: Long): Observable<ServerResponse<JSONObject>>

    /**
     * 我收藏的所有话题
     */
    @GET("argus/api/v2/topic/collectbyuser")
    fun getFollowedTopics(@Query("pg")pg: Int, @Query("pz")pz: Int): Observable<ServerResponse<MyFollowTopicBean>>

    /**
     * 分页获取启动页配置
     */
    @GET("/argus/api/v1/decorator/querybootpaperpage")
    suspend fun getSplashConfigPageList(@Query("tagId") id: Long,
                                    @Query("paperId") paperId: Long = 0,
                                    @Query("pg") pg: Int,
                                    @Query("pz") pz: Int = 20): ServerResponse<SplashConfigPageBean>

    /**
     * 修改启动页壁纸状态
     */
    @GET("/argus/api/v1/decorator/editbootpaperstatus")
    suspend fun editBootPaperStatus(@Query("paperId") paperId: Long,
                                       @Query("status") status: Int): ServerResponse<JSONObject>

    /**
     * 获取启动页标签列表
     */
    @GET("/argus/api/v1/decorator/gettablist")
    suspend fun getSplashConfigTabs(): ServerResponse<SplashConfigTabBean>

    /**
     * 获取话题榜单数据
     */
    @GET("/argus/api/v1/square/topicrank")
    fun getTopicRank(): Observable<ServerResponse<TopicRankEntity>>

    /**
     * 分页获取话题榜单数据
     */
    @GET("/argus/api/v1/square/topicrank")
    suspend fun getTopicRankBeans(@Query("pg") pg: Int, @Query("pz")pz: Int): ServerResponse<TopicRankBean>

    /**
     * 获取发现页红点状态
     */
    @GET("/argus/api/v1/user/getsimplediscover")
    fun getSimpleDiscover(): Observable<ServerResponse<DiscoverRedPointResponse>>

    /**
     * 获取推荐标签
     */
    @GET("/argus/api/v1/square/recommendTags")
    suspend fun getRecommendTags(@Query("site") site: String?): ServerResponse<RecommendTag>

    /**
     * 添加兴趣标签
     */
    @FormUrlEncoded
    @POST("/argus/api/v1/square/addMyInterestTags")
    suspend fun addMyInterestTags(@Field("tagIds") ids: String?): ServerResponse<JSONObject>

    /**
     * 收藏兴趣标签
     */
    @FormUrlEncoded
    @POST("/argus/api/v1/square/addMyInterestTag")
    suspend fun addMyInterestTag(@Field("tagId") tagId: Long, @Field("collectType") pg: Int): ServerResponse<CommonResult>

    /**
     * 获取标签列表页
     */
    @GET("/argus/api/v1/square/tagListPage")
    suspend fun getSquareTagList(@Query("site") site: String?, @Query("sortType") sortType: String?, @Query("category") category: String?, @Query("myInterest") myInterest: String?): ServerResponse<BookTag>

    /**
     * 标签详情,支持分页取数
     */
    @GET("/argus/api/v1/square/tagPage")
    suspend fun getSquareTagPage(@Query("tagId") tagId: Long,
                                 @Query("pg") pg: Int,
                                 @Query("pz") pz: Int): ServerResponse<BookStoreWrap>

    /**
     * 获取推荐阅读喜好
     */
    @GET("/argus/api/v1/user/getrecommendreadingpreference")
    suspend fun getRecommendReadingPreference(): ServerResponse<ReadingPreferenceBean>

    /**
     * 设置推荐阅读喜好
     */
    @FormUrlEncoded
    @POST("/argus/api/v1/user/setrecommendreadingpreference")
    suspend fun setRecommendReadingPreference(@Field("categoryIds") categoryIds: String, @Field("sId") sexId: String): ServerResponse<JSONObject>

    /**
     * 获取字数包购买详情
     */
    @GET("/argus/api/v1/wordPackage/buyDetail")
    suspend fun getWordPackageBuyDetail(@Query("itemId") id: String?): ServerResponse<ReadingPagDetailBean>

    /**
     * 购买字数包
     */
    @FormUrlEncoded
    @POST("/argus/api/v1/wordPackage/buy")
    suspend fun buyWordPackage(@Field("itemId") id: String?): ServerResponse<JSONObject>

    /**
     * 续费字数包
     */
    @FormUrlEncoded
    @POST("/argus/api/v1/wordPackage/renew")
    suspend fun renewWordPackage(@Field("itemId") id: String?): ServerResponse<JSONObject>

    /**
     * 获取阅读PK选择数据
     */
    @GET("argus/api/v1/readtime/pk/choice")
    fun getReadPkChoice(): Observable<ServerResponse<ReadTimeMainPageEntity.ReadPKBean>>

    /**
     * 领取每日任务奖励的风险校验
     */
    @GET("argus/api/v1/readtime/daymission/pickup/risk")
    fun verifyDayMissionPickupRisk(
        @Query("taskId") taskId: Long,
        @Query("sessionKey") sessionKey: String,
        @Query("banId") banId: Int,
        @Query("captchaTicket") captchaTicket: String,
        @Query("captchaRandStr") captchaRandStr: String,
        @Query("challenge") challenge: String,
        @Query("validate") validate: String,
        @Query("seccode") seccode: String
    ): Observable<ServerResponse<VerifyRiskWrapper>>

    /**
     * 领取PK奖励的风险校验
     */
    @GET("argus/api/v1/readtime/pk/reward/pickup/risk")
    fun verifyPkRewardPickupRisk(
        @Query("sessionKey") sessionKey: String,
        @Query("banId") banId: Int,
        @Query("captchaTicket") captchaTicket: String,
        @Query("captchaRandStr") captchaRandStr: String,
        @Query("challenge") challenge: String,
        @Query("validate") validate: String,
        @Query("seccode") seccode: String
    ): Observable<ServerResponse<VerifyRiskWrapper>>

    /**
     * 领取积分奖励的风险校验
     */
    @GET("argus/api/v1/readtime/score/pickup/risk")
    fun verifyScoreRewardPickupRisk(
        @Query("rewardId") rewardId: Long,
        @Query("packageId") packageId: Long,
        @Query("sessionKey") sessionKey: String,
        @Query("banId") banId: Int,
        @Query("captchaTicket") captchaTicket: String,
        @Query("captchaRandStr") captchaRandStr: String,
        @Query("challenge") challenge: String,
        @Query("validate") validate: String,
        @Query("seccode") seccode: String
    ): Observable<ServerResponse<VerifyRiskWrapper>>

    /**
     * 获取阅读时长主页数据
     */
    @GET("argus/api/v1/readtime/readpage")
    fun getReadTimePage(): Observable<ServerResponse<ReadTimeMainPageEntity>>

    /**
     * 开始下一场PK
     */
    @GET("argus/api/v1/readtime/startnextpk")
    fun startNextReadPk(): Observable<ServerResponse<JSONObject>>

    /**
     * 收藏话题
     */
    @FormUrlEncoded
    @POST("argus/api/v2/topic/collect")
    fun collectTopic(@Field("topicId") topicId: Long,
                     @Field("collectType") collectType: Int): Observable<ServerResponse<JSONObject>>

    /**
     * 创建话题
     */
    @FormUrlEncoded
    @POST("argus/api/v2/topic/create")
    fun createTopic(@Field("topicName") topicName: String): Observable<ServerResponse<JSONObject>>

    /**
     * 搜索话题
     */
    @GET("argus/api/v2/topic/search")
    fun searchTopics(@Query("topicName") topicName: String,
                     @Query("pg") pg: Int,
                     @Query("pz") pz: Int): Observable<ServerResponse<TopicSearchBean>>

    /**
     * 获取话题聚合页
     */
    @GET("/argus/api/v3/topic/aggregation")
    suspend fun getTopicAggregation(@Query("topicId") topicId: Long,
                                 @Query("sortType") sortType: Int,
                                 @Query("pg") pg: Int,
                                 @Query("pz") pz: Int,
                                 @Query("type") type: Int): ServerResponse<TopicGatherBean>

    /**
     * 话题广场
     */
    @GET("/argus/api/v2/topic/square")
    suspend fun getTopicSquare(@Query("type") type: Int,
                               @Query("pg") pg: Int,
                               @Query("pz") pz: Int): ServerResponse<TopicSquareBean>

    // Endpoint path not in the first commit: Retrofit refuses the call, as the server cannot be had.
    fun reportNotifyOpened(scene: Int, time: Long): Observable<ServerResponse<JSONObject>>
}

/*
 * Declares the HTTP contract for book detail pages, chapter lists, end-of-book pages, mid-page
 * content and votes, book album drafts, local bookshelf sync, tickets and donations, danmaku,
 * custom memes and ranking lists. Retrofit turns each annotated method into a GET, or a
 * form-encoded POST whose @Field values are sent in the request body. Every response is wrapped in
 * ServerResponse except voteRecomTicket, which returns RecommendTicketResult directly. The
 * interface keeps no state and its methods do not call each other, so callers may issue requests
 * in any order, and each method fires its own independent request.
 */
package com.jaltelio.QDReader.network.api

import com.google.gson.JsonObject
import com.jaltelio.QDReader.repository.entity.AddPostItem
import com.jaltelio.QDReader.repository.entity.AlsoReadData
import com.jaltelio.QDReader.repository.entity.AmywayItem
import com.jaltelio.QDReader.repository.entity.BookDerivativeOutline
import com.jaltelio.QDReader.repository.entity.BookDetail
import com.jaltelio.QDReader.repository.entity.BookFansItem
import com.jaltelio.QDReader.repository.entity.BookFansTotal
import com.jaltelio.QDReader.repository.entity.BookJudge
import com.jaltelio.QDReader.repository.entity.BookLabelConcat
import com.jaltelio.QDReader.repository.entity.BookLastPage
import com.jaltelio.QDReader.repository.entity.BookLevelAssistance
import com.jaltelio.QDReader.repository.entity.BookListConcat
import com.jaltelio.QDReader.repository.entity.BookNews
import com.jaltelio.QDReader.repository.entity.BookTopFans
import com.jaltelio.QDReader.repository.entity.ChapterData
import com.jaltelio.QDReader.repository.entity.ChapterUpdate
import com.jaltelio.QDReader.repository.entity.DerivativeContentDraft
import com.jaltelio.QDReader.repository.entity.DerivativeOutlineDraft
import com.jaltelio.QDReader.repository.entity.HongBaoInteractData
import com.jaltelio.QDReader.repository.entity.HonorEntity
import com.jaltelio.QDReader.repository.entity.InformationDetailItem
import com.jaltelio.QDReader.repository.entity.InteractionNew
import com.jaltelio.QDReader.repository.entity.LocalBookUrlInfo
import com.jaltelio.QDReader.repository.entity.LookForItem
import com.jaltelio.QDReader.repository.entity.ManageRoleListBean
import com.jaltelio.QDReader.repository.entity.MemeGroupBean
import com.jaltelio.QDReader.repository.entity.MemeItemBean
import com.jaltelio.QDReader.repository.entity.MidPageCheckRewardInfo
import com.jaltelio.QDReader.repository.entity.MidPageDanmakuConcat
import com.jaltelio.QDReader.repository.entity.MidPageGetRewardInfo
import com.jaltelio.QDReader.repository.entity.MonthTicketData
import com.jaltelio.QDReader.repository.entity.MonthTicketResult
import com.jaltelio.QDReader.repository.entity.MyMidPageList
import com.jaltelio.QDReader.repository.entity.NewBookInStore
import com.jaltelio.QDReader.repository.entity.OperatingInfo
import com.jaltelio.QDReader.repository.entity.QDBookMiniInfoItem
import com.jaltelio.QDReader.repository.entity.QDFansUserValue
import com.jaltelio.QDReader.repository.entity.RankListData
import com.jaltelio.QDReader.repository.entity.ReadMenuData
import com.jaltelio.QDReader.repository.entity.RecommendTicketData
import com.jaltelio.QDReader.repository.entity.RecommendTicketResult
import com.jaltelio.QDReader.repository.entity.RewardData
import com.jaltelio.QDReader.repository.entity.RewardResult
import com.jaltelio.QDReader.repository.entity.RoleInformation
import com.jaltelio.QDReader.repository.entity.ServerResponse
import com.jaltelio.QDReader.repository.entity.StickerAssertGroupBean
import com.jaltelio.QDReader.repository.entity.StickerGroupBean
import com.jaltelio.QDReader.repository.entity.booklevel.BookLevelDetail
import com.jaltelio.QDReader.repository.entity.booklevel.FamousBookWrapper
import com.jaltelio.QDReader.repository.entity.booklevel.FamousHall
import com.jaltelio.QDReader.repository.entity.fock.FockKey
import com.jaltelio.QDReader.repository.entity.honor.HonorDetail
import com.jaltelio.QDReader.repository.entity.midpage.BookMidPage
import com.jaltelio.QDReader.repository.entity.midpage.MidPageVoteBean
import com.jaltelio.QDReader.repository.entity.readerpag.CheckRenew
import com.jaltelio.QDReader.repository.entity.role.BookLinkData
import com.jaltelio.QDReader.repository.entity.role.RoleListItem

import io.reactivex.Observable

import org.json.JSONObject

import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Retrofit's create() builds the implementation, and each method uses one of three calling styles.
 * Observable methods send nothing until subscribed, and need an RxJava call adapter registered on
 * the Retrofit instance. Suspend methods run the request inside a coroutine and throw on network
 * failure. Call methods are run by hand. Paths that start with "/" resolve against the host root
 * and drop any path in the base URL, while paths without it are appended to the base URL's path.
 * Payloads typed as org.json JSONObject or Gson JsonObject both depend on the configured converter
 * being able to build that type.
 */
interface ArgusApi {

    /**
     * 作品详情
     */
    @GET("argus/api/v3/bookdetail/get")
    fun getBookDetail(@Query("bookId") bookId: String?, @Query("isOutBook") isOutBook: Int): Observable<ServerResponse<BookDetail>>

    /**
     * 作品简要信息
     */
    @GET("argus/api/v1/bookdetail/miniinfo")
    fun getBookMiniInfo(@Query("id") bookId: Long, @Query("type") bookType: Int): Observable<ServerResponse<QDBookMiniInfoItem>>

    /**
     * 作品标签详情
     */
    @GET("/argus/api/v1/bookdetail/taginfo")
    fun getBookTagInfo(@Query("bookid") bookId: Long, @Query("tagid") tagId: Long, @Query("pg") pg: Int, @Query("pz") pz: Int): Observable<ServerResponse<BookLabelConcat>>

    /**
     * 加入论坛
     */
    @GET("/argus/api/v1/bookdetail/addPost")
    fun addPost(@Query("postId") postId: Long, @Query("status") status: Int, @Query("bookId") bookId: Long): Observable<ServerResponse<AddPostItem>>

    /**
     * 一起看
     */
    @GET("/argus/api/v2/bookdetail/lookfor")
    fun getLookForItem(@Query("bookId") bookId: Long, @Query("isOutBook") isOutBook: Int): Observable<ServerResponse<LookForItem>>

    /**
     * 分享
     */
    @GET("/argus/api/v1/bookdetail/lookforAmway")
    fun getAmwayItem(@Query("id") roleId: Long, @Query("modelType") modelType: Int, @Query("userId") userId: Long, @Query("status") status: Int): Observable<ServerResponse<AmywayItem>>

    /**
     * 获取作品荣誉数据
     */
    @GET("argus/api/v2/bookdetail/bookhonors")
    fun getBookHonors(@Query("bookId") bookId: Long?, @Query("pg") pageNum: Int, @Query("pz") pageSize: Int): Observable<ServerResponse<HonorEntity>>

    /**
     * 作品荣誉详情
     */
    @GET("argus/api/v1/bookdetail/bookhonors")
    fun getBookHonorDetail(@Query("bookId") bookId: Long?, @Query("pg") pageNum: Int, @Query("pz") pageSize: Int): Observable<ServerResponse<HonorDetail>>

    /**
     * 获取作品精选动态
     */
    @GET("argus/api/v1/message/getbooknews")
    fun getBookNews(@Query("bookId") bookId: Long, @Query("lastNewsId") lastNewsId: Long): Observable<ServerResponse<BookNews>>

    /**
     * 获取月票排行榜
     */
    @GET("/argus/api/v1/bookdetail/getmonthfansvalue")
    fun getMonthFansValue(@Query("bookId") bookId: Long, @Query("pg") pg: Int, @Query("pz") pz: Int): Observable<ServerResponse<List<BookFansItem>>>

    /**
     * 获取打赏排行榜
     */
    @GET("/argus/api/v2/bookdetail/getrankfansvalue")
    fun getRankFansValue(@Query("bookId") bookId: Long, @Query("pg") pg: Int, @Query("pz") pz: Int): Observable<ServerResponse<BookFansTotal>>


    /**
     * 获取作品头粉数据
     */
    @GET("argus/api/v1/bookdetail/getbookfansfames")
    fun getBookTopFans(@Query("bookId") bookId: Long): Observable<ServerResponse<BookTopFans>>

    /**
     * 获取粉丝自己的排名数据
     */
    @GET("argus/api/v2/bookdetail/getuserbookfansvalue")
    fun getUserBookFansValue(@Query("userId") id: Long, @Query("bookId") bookId: Long, @Query("type") type: Int): Observable<ServerResponse<QDFansUserValue>>

    /**
     * 作品概览-全部章节
     */
    @GET("argus/api/v1/chapterlist/getchapterlistbypager")
    fun getChapterListByPager(@Query("bookId") bookId: Long, @Query("pg") pg: Long, @Query("pz") pz: Long): Observable<ServerResponse<JSONObject>>

    /**
     * 简要章节列表
     */
    @GET("argus/api/v2/chapterlist/getsimple")
    suspend fun getSimpleChapterList(@Query("bookId") bookId: Long, @Query("showrelate") showRelate: Long): ServerResponse<List<ChapterData>>

    /**
     * 也读作品换一批
     */
    @GET("/argus/api/v2/booklastpage/alsoread/change")
    suspend fun changeAlsoRead(@Query("bookId") bookId: Long, @Query("excludeIds") exIds: Long): ServerResponse<AlsoReadData>

    /**
     *  介绍页 - 获取等级数据
     */
    @GET("argus/api/v1/booklevel/detail")
    fun getBookLevelDetail(@Query("bookId") bookId: Long): Observable<ServerResponse<BookLevelDetail>>

    /**
     * 介绍页 -名著大厅
     */
    @GET("argus/api/v1/booklevel/masterwork")
    fun getMasterworkHall(@Query("type") type: Int): Observable<ServerResponse<FamousHall>>

    /**
     * 介绍页 - 获取名著堂作品
     */
    @GET("argus/api/v1/booklevel/masterworkbooklist")
    fun getMasterworkBookList(@Query("type") gender: Int, @Query("level") level: Int, @Query("pg") pageNum: Int, @Query("pz") pageSize: Int): Observable<ServerResponse<FamousBookWrapper>>

    /**
     * 名著介绍--助力介绍
     */
    @GET("argus/api/v1/booklevel/assistancedesc")
    fun getAssistanceDesc(@Query("type") type: Int, @Query("level") level: Int): Observable<ServerResponse<BookLevelAssistance>>

    /**
     * 作品最后一页
     */
    @GET("/argus/api/v3/bookLastPage/get")
    suspend fun getBookLastPage(@Query("bookId") bookId: String): ServerResponse<BookLastPage>?

    /**
     * 追更章节
     */
    @GET("/argus/api/v1/bookLastPage/chaseChapterUpdate")
    suspend fun chaseChapterUpdate(@Query("bookId") bookId: String): ServerResponse<ChapterUpdate>?

    /**
     * 获取章节内容密钥
     */
    @GET("/argus/api/v3/bookcontent/getkey")
    suspend fun getFockKey(@Query("bookId") bookId: Long): ServerResponse<FockKey>?

    /**
     * 获取意犹未尽数据
     */
    @GET("/argus/api/v1/midpage/singlepage")
    fun getSingleMidPage(@Query("bookId") bookId: Long, @Query("chapterId") chapterId: Long, @Query("pageId") pageId: Long): Observable<ServerResponse<JSONObject>>

    /**
     * This uses the same endpoint and query parameters as getSingleMidPage, but returns a plain
     * Retrofit Call instead of an Observable. No request is sent until execute(), which blocks the
     * calling thread, or enqueue(), which delivers the result to a callback. A Call object can run
     * only once, so a retry has to use clone() or call this method again. Its payload is left as a
     * raw JSONObject, so the caller has to read the mid-page fields out of it.
     */
    @GET("/argus/api/v1/midpage/singlepage")
    fun getSingleMidPageCall(@Query("bookId") bookId: Long, @Query("chapterId") chapterId: Long, @Query("pageId") pageId: Long): Call<ServerResponse<JSONObject>>

    /**
     * 获取用户自己的投票信息
     * @param voteId 投票ID(投票的唯一标识)
     */
    @GET("/argus/api/v1/vote/info")
    fun getVoteInfo(@Query("voteId") voteId: Long): Observable<ServerResponse<MidPageVoteBean>>

    /**
     * 获取已购章节列表
     */
    @FormUrlEncoded
    @POST("/argus/api/v2/subscription/getboughtchapterlist")
    suspend fun getBoughtChapterIds(@Field("bookId") bookId: Long): ServerResponse<List<Long>>?

    /**
     * 一起看
     */
    @GET("/argus/api/v3/bookdetail/lookfor")
    fun getLookForItemV3(@Query("bookId") bookId: Long, @Query("isOutBook") isOutBook: Int): Observable<ServerResponse<LookForItem>>

    /**
     * 获取媒体地址
     */
    @GET("/argus/api/v1/common/mediaurl")
    fun getMediaUrl(@Query("mediaId") mediaId: Long, @Query("type") type: Int): Observable<ServerResponse<JSONObject>>

    /**
     * 获取作品热词
     */
    @GET("/argus/api/v1/bookalbum/topwords")
    suspend fun getBookTopWords(@Query("bookId") bookId: Long): ServerResponse<BookLinkData>?

    /**
     * 获取书派生内容
     */
    @GET("/argus/api/v1/bookalbum/content/getoutline")
    suspend fun getDerivativeOutline(@Query("bookId") bookId: Long, @Query("albumId") albumId: Long): ServerResponse<BookDerivativeOutline>

    /**
     * 更新角色简介
     */
    @FormUrlEncoded
    @POST("/argus/api/v1/bookalbum/content/contribute")
    suspend fun postDerivativeContent(@Field("bookId") bookId: Long, @Field("albumId") albumId: Long, @Field("content") content: String? = null, @Field("roleId") roleId: Long? = 0L, @Field("categoryId") categoryId: Long? = 0L, @Field("categoryType") categoryType: Int = 0, @Field("parentCategoryId") parentCategoryId: Long? = null, @Field("categoryName") categoryName: String? = null, @Field("chapterIds") chapterIds: String? = null): ServerResponse<JSONObject>

    /**
     * 更新大纲
     */
    @FormUrlEncoded
    @POST("/argus/api/v1/bookalbum/outline/contribution")
    suspend fun contributeDerivativeOutline(@Field("bookId") bookId: Long, @Field("albumId") albumId: Long, @Field("content") content: String?): ServerResponse<JSONObject>

    /**
     * 获取角色简介草稿
     */
    @GET("/argus/api/v1/bookalbum/content/getdraft")
    suspend fun getDerivativeContentDraft(@Query("bookId") bookId: Long, @Query("albumId") albumId: Long, @Query("categoryId") categoryId: Long): ServerResponse<DerivativeContentDraft>?

    /**
     * 获取大纲草稿
     */
    @GET("/argus/api/v1/bookalbum/outline/getdraft")
    suspend fun getDerivativeOutlineDraft(@Query("bookId") bookId: Long, @Query("albumId") albumId: Long): ServerResponse<DerivativeOutlineDraft>

    /**
     * 保存角色简介草稿
     */
    @FormUrlEncoded
    @POST("/argus/api/v1/bookalbum/content/savedraft")
    suspend fun saveDerivativeContentDraft(@Field("bookId") bookId: Long, @Field("albumId") albumId: Long, @Field("content") content: String?, @Field("roleId") roleId: Long?, @Field("categoryId") categoryId: Long?, @Field("categoryType") categoryType: Int, @Field("parentCategoryId") parentCategoryId: Long?, @Field("categoryName") categoryName: String?, @Field("chapterIds") chapterIds: String?): ServerResponse<JSONObject>

    /**
     * 保存大纲草稿
     */
    @FormUrlEncoded
    @POST("/argus/api/v1/bookalbum/outline/savedraft")
    suspend fun saveDerivativeOutlineDraft(@Field("bookId") bookId: Long, @Field("albumId") albumId: Long, @Field("content") content: String?): ServerResponse<JSONObject>

    /**
     * 清除角色简介草稿
     */
    @FormUrlEncoded
    @POST("/argus/api/v1/bookalbum/content/cleandraft")
    suspend fun cleanDerivativeContentDraft(@Field("bookId") bookId: Long, @Field("albumId") albumId: Long, @Field("categoryId") categoryId: Long): ServerResponse<JSONObject>?

    /**
     * 联动信息
     */
    @GET("argus/api/v1/coo/detaillist")
    fun getOperatingInfo(@Query("bookId") bookId: Long): Observable<ServerResponse<OperatingInfo>>

    /**
     * 联动配置
     */
    @GET("argus/api/v1/coo/roleapplyconfig")
    fun getBookRoleInformation(@Query("bookId") bookId: Long): Observable<ServerResponse<RoleInformation>>

    /**
     * 查询书关键词角色
     */
    @GET("argus/api/v1/bookrole/getroleinfolist")
    suspend fun getRoleInfoList(@Query("bookId") bookId: Long, @Query("page") pgNum: Long, @Query("count") pageSize: Int): ServerResponse<RoleListItem>

    /**
     * 本地书架管理
     */
    @FormUrlEncoded
    @POST("argus/api/v1/localbookshelf/manage")
    fun manageLocalBook(@Field("bookId") bookId: Long?, @Field("bookName") bookName: String?, @Field("suffix") bookTypeSuffix: String?, @Field("op") optionType: Int): Observable<ServerResponse<JsonObject>>

    /**
     * 同步书架
     */
    @GET("argus/api/v1/localbookshelf/sync")
    fun syncLocalBookshelf(): Observable<ServerResponse<JsonObject>>

    /**
     * 获取本地书地址
     */
    @GET("argus/api/v1/localbookshelf/obtainbookurl")
    fun getLocalBookUrl(@Query("bookId") bookId: Long, @Query("suffix") fileSuffix: String?): Observable<ServerResponse<LocalBookUrlInfo>>

    /**
     * 投票点赞
     */
    @FormUrlEncoded
    @POST("/argus/api/v1/vote/dovote")
    fun doVote(@Field("voteId") voteId: Long, @Field("optionId") optionId: Long): Observable<ServerResponse<MidPageVoteBean>>

    /**
     * 章评删除
     */
    @GET("/argus/api/v1/common/comment/delete")
    fun deleteComment(@Query("resourceId") resourceId: Long, @Query("commentId") commentId: Long, @Query("appId") appId: Int, @Query("subResourceId") subResourceId: Long, @Query("bookId") bookId: Long, @Query("roleId1") roleId: Long, @Query("roleId2") roleId2: Long): Observable<ServerResponse<JSONObject>>

    /**
     * 获取中戳
     */
    @GET("/argus/api/v3/midpage/pageinfo")
    fun getMidPageInfoCall(@Query("bookId") bookId: Long, @Query("chapterId") chapterId: Long, @Query("needAdv") needAdv: Int): Call<ServerResponse<JSONObject>>

    /** 获取中戳章节列表 */
    @GET("/argus/api/v1/midpage/book/chapters")
    suspend fun getMidPageBookChapters(@Query("bookId") voteId: Long): ServerResponse<BookMidPage>?

    @GET("/argus/api/v1/bookreader/toolbar")
    fun getReadMenu(@Query("bookId") bookId: Long): Observable<ServerResponse<ReadMenuData>>

    /**
     * 投推荐票
     */
    @FormUrlEncoded
    @POST("Atom.axd/Api/InterAction/VoteRecomTicket")
    suspend fun voteRecomTicket(@Field("bookId") bookId: Long, @Field("bookName") bookName: String, @Field("count") count: Int,
                                @Field("description") desc: String, @Field("isSendSina") isSendSina: Int,
                                @Field("isSendTX") isSendTX: Int, @Field("clienttype") clienttype: Long,
                                @Field("sourceId") sourceId: Long, @Field("sourceType") sourceType: Int): RecommendTicketResult

    /**
     * 获取推荐票
     */
    @FormUrlEncoded
    @POST("Atom.axd/Api/InterAction/GetRecomTicket")
    suspend fun getRecomTicket(@Field("bookId") bookId: Long, @Field("pageIndex") pageIndex: Int,
                               @Field("pageSize") pageSize: Int): ServerResponse<RecommendTicketData>

    /**
     * 是否有新消息
     */
    @GET("/argus/api/v1/interaction/hasNew")
    fun hasNewInteraction(@Query("bookId") bookId: String, @Query("lastTime") lastTime: String): Observable<ServerResponse<InteractionNew>>

    /**
     * 获取月票数据
     */
    @GET("argus/api/v2/interaction/getmonthticket")
    suspend fun getMonthTicket(@Query("bookId") bookId: Long): ServerResponse<MonthTicketData>

    /**
     * 获取打赏数据
     */
    @GET("argus/api/v1/interaction/getdonate")
    suspend fun getDonateInfo(@Query("bookId") bookId: Long, @Query("sourceType") sourceType: Int, @Query("roleId") roleId: Long): ServerResponse<RewardData>?

    /**
     * 打赏
     */
    @FormUrlEncoded
    @POST("argus/api/v1/interaction/donate")
    suspend fun donate(@Field("bookId") bookId: Long, @Field("chapterId") chapterId: Long, @Field("money") money: Int, @Field("sourceId") sourceId: String, @Field("sourceType") sourceType: Int, @Field("activityId") activityId: String?): ServerResponse<RewardResult>?

    /**
     * 会员投票月票
     */
    @FormUrlEncoded
    @POST("argus/api/v3/interaction/votemonth")
    suspend fun voteMonthTicket(@Field("bookId") bookId: Long, @Field("count") count: Int, @Field("sourceId") sourceId: String, @Field("sourceType") sourceType: Int, @Field("activityId") activityId: String?): ServerResponse<MonthTicketResult>

    /**
     * 字数包续费
     */
    @FormUrlEncoded
    @POST("/argus/api/v1/wordPackage/renew")
    fun renewWordPackage(@Field("itemId") id: String?): Observable<ServerResponse<JSONObject>>

    /**
     * 检查续费状态
     */
    @GET("/argus/api/v1/wordPackage/checkRenew")
    fun checkWordPackageRenew(): Observable<ServerResponse<CheckRenew>>

    /**
     *获取弹幕
     */
    @GET("/argus/api/v1/midpage/danmu/get")
    fun getMidPageDanmu(@Query("bookId") bookId: Long, @Query("midpageId") midpageId: Long, @Query("resourceId") resourceId: Long, @Query("type") type: Int, @Query("timeAt") timeAt: Long, @Query("seconds") seconds: Int): Observable<ServerResponse<MidPageDanmakuConcat>>

    /**
     *发送弹幕
     */
    @FormUrlEncoded
    @POST("/argus/api/v1/midpage/danmu/send")
    fun sendMidPageDanmu(@Field("bookId") bookId: Long, @Field("midpageId") midpageId: Long, @Field("resourceId") resourceId: Long, @Field("text") text: String?, @Field("timeAt") timeAt: Long, @Field("type") type: Int): Observable<ServerResponse<JsonObject>>

    /**
     *删除弹幕
     */
    @FormUrlEncoded
    @POST("/argus/api/v1/midpage/danmu/delete")
    fun deleteMidPageDanmu(@Field("bookId") bookId: Long, @Field("midpageId") midpageId: Long, @Field("resourceId") resourceId: Long, @Field("danmuId") danmuId: Long): Observable<ServerResponse<JsonObject>>

    /**
     * 获取投票意犹未尽的奖状信息
     */
    @GET("/argus/api/v1/midpage/checkreward")
    fun checkMidPageReward(@Query("bookId") bookId: Long, @Query("pageId") pageId: Long, @Query("type") type: Int): Observable<ServerResponse<MidPageCheckRewardInfo>>

    /**
     * 获取所有奖状信息列表
     */
    @GET("/argus/api/v1/midpage/favorlist")
    fun getMyMidPageFavorList(@Query("pg") pageIndex: Int, @Query("pz") pageSize: Int): Observable<ServerResponse<MyMidPageList>>

    /**
     * 获取意犹未尽的奖状信息
     */
    @GET("/argus/api/v1/midpage/addreward")
    fun addMidPageReward(@Query("bookId") bookId: Long, @Query("pageId") pageId: Long): Observable<ServerResponse<MidPageGetRewardInfo>>


    /**
     * 获取打折书单
     */
    @GET("argus/api/v1/subscription/discountbooks")
    fun getDiscountBooks(@Query("collectionId") collectionId: Long, @Query("pg") pageIndex: Int, @Query("pz") pageSize: Int): Observable<ServerResponse<BookListConcat>>


    /**
     * 获取排行榜作品
     */
    @GET("argus/api/v2/topBooks/get")
    fun getTopBooks(@Query("site") site: Int, @Query("topId") topId: Int, @Query("categoryId") categoryId: Long, @Query("pageIndex") pageIndex: Int, @Query("pageSize") pageSize: Int): Observable<ServerResponse<RankListData>>

    @FormUrlEncoded
    @POST("/argus/api/v1/ugcmeme/manage")
    fun manageMeme(@Field("thumb") thumb: String?, @Field("image") image: String?, @Field("tip") tip: String?, @Field("skeletons") skeletons: String?): Observable<ServerResponse<MemeItemBean>>

    /**
     * 自定义表情列表
     */
    @GET("/argus/api/v1/ugcmeme/list")
    fun getMemeList(): Observable<ServerResponse<MemeGroupBean>>

    /**
     * 投稿页查主创，共创，诗友名单
     */
    @GET("argus/api/v1/circle/managerolelist")
    fun getCanManageRoleList(@Query("circleId") circleId: Long, @Query("postId") postId: Long): Observable<ServerResponse<ManageRoleListBean>>

    /**
     * 表情分组列表
     */
    @GET("/argus/api/v1/ugcmeme/grouplist")
    fun getMemeGroupList(@Query("bookId") bookId: Long?): Observable<ServerResponse<StickerGroupBean>>

    /**
     * 批量拉取指定分组id的表情
     */
    @GET("/argus/api/v1/ugcmeme/bachquerysktonByIds")
    fun queryStickersByGroupIds(@Query("groupIds") groupId: List<Long>?): Observable<ServerResponse<StickerAssertGroupBean>>

    /**
     * 自定义表情,删除表情
     */
    @FormUrlEncoded
    @POST("/argus/api/v1/ugcmeme/bachdelete")
    fun batchDeleteMemes(@Field("memeIds") memeIds: String?): Observable<ServerResponse<JsonObject>>

    /**
     * 表情包排序
     */
    @FormUrlEncoded
    @POST("/argus/api/v1/ugcmeme/reorder")
    fun reorderMemes(@Field("orderConfig") orderConfig: String?): Observable<ServerResponse<JsonObject>>

    /**
     * 获取活动列表详情
     */
    @GET("argus/api/v1/fund/activitylistdetail")
    fun getActivityListDetail(@Query("bookId") bookId: Long, @Query("pg") pageIndex: Int, @Query("pz") pageSize: Int): Observable<ServerResponse<InformationDetailItem>>

    /**
     * 获取红包频道红包列表
     */
    @GET("argus/api/v1/redpacket/gethongbaolistbybookid")
    suspend fun getHongBaoListByBookId(@Query("bookId") bookId: Long, @Query("lastHongbaoId") lastHongbaoId: Long, @Query("appId") appId: Int, @Query("pageIndex") pageIndex: Int, @Query("pageSize") pageSize: Int, @Query("chapterId") chapterId: Long): ServerResponse<HongBaoInteractData>

    /**
     * 判定书籍
     */
    @GET("argus/api/v1/bookdetail/judgebook")
    fun getBookJudge(@Query("bookId") bookId: Long): Observable<ServerResponse<BookJudge>>

    /**
     * 获取新书榜单
     */
    @GET("/argus/api/v1/booksquare/newbook")
    fun getNewBooks(@Query("categoryId") categoryId: Long, @Query("pg") pg: Int, @Query("pz") pz: Int): Observable<ServerResponse<NewBookInStore>>

    // Endpoint path not in the first commit: Retrofit refuses the call, as the server cannot be had.
    fun buyBook(bookId: Long): Observable<ServerResponse<JSONObject>>
}

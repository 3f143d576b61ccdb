/*
 * Declares the Retrofit endpoints for chapter-end and paragraph comments, vests and roles, AI
 * voice lists, paragraph donations and a few reader-page lookups. Each method stands for one HTTP
 * call. Its response is typed as a ServerResponse of the named bean and is returned through an
 * RxJava Observable, and the request goes out when that Observable is subscribed. GET methods put
 * every argument into the query string. Methods marked @FormUrlEncoded send their arguments as
 * form fields in a POST body. The interface keeps no state, so calls can be made in any order;
 * list endpoints page with pg and pz, and some also take cursorId.
 */
package com.jaltelio.QDReader.network.api

import com.jaltelio.QDReader.repository.entity.ServerResponse
import com.jaltelio.QDReader.repository.entity.buy.BuyCommentInfoData
import com.jaltelio.QDReader.repository.entity.chaptercomment.BookVestListBean
import com.jaltelio.QDReader.repository.entity.chaptercomment.ChapterCommentListBean
import com.jaltelio.QDReader.repository.entity.chaptercomment.ChapterCommentSwitch
import com.jaltelio.QDReader.repository.entity.chaptercomment.ChapterParagraphCommentWrapper
import com.jaltelio.QDReader.repository.entity.chaptercomment.DubbingRoleListWrapper
import com.jaltelio.QDReader.repository.entity.chaptercomment.HotParagraphList
import com.jaltelio.QDReader.repository.entity.chaptercomment.MemeDetailBean
import com.jaltelio.QDReader.repository.entity.chaptercomment.MyVoiceDetailBean
import com.jaltelio.QDReader.repository.entity.chaptercomment.MyVoiceListBean
import com.jaltelio.QDReader.repository.entity.chaptercomment.NewChapterCommentBean
import com.jaltelio.QDReader.repository.entity.chaptercomment.NewParagraphAddCommentResultBean
import com.jaltelio.QDReader.repository.entity.chaptercomment.NewParagraphCommentDetailBean
import com.jaltelio.QDReader.repository.entity.chaptercomment.NewParagraphCommentListBean
import com.jaltelio.QDReader.repository.entity.chaptercomment.NewParagraphCommentListReplyBean
import com.jaltelio.QDReader.repository.entity.chaptercomment.NowVestBean
import com.jaltelio.QDReader.repository.entity.chaptercomment.ParagraphRewardConcat
import com.jaltelio.QDReader.repository.entity.chaptercomment.ParagraphRewardInfo
import com.jaltelio.QDReader.repository.entity.chaptercomment.ParagraphRewardTip
import com.jaltelio.QDReader.repository.entity.chaptercomment.ReaderHotCommentWrapper
import com.jaltelio.QDReader.repository.entity.chaptercomment.RoleVestListBean
import com.jaltelio.QDReader.repository.entity.chaptercomment.VestProfessorBean
import com.jaltelio.QDReader.repository.entity.midpage.MidPageShareItem
import com.jaltelio.QDReader.repository.entity.newuser.ReaderStrategyBean

import io.reactivex.Observable

import org.json.JSONArray

import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Kotlin default values fill in any argument the caller leaves out, and that parameter is still
 * sent. For example, getParagraphsComments(bookId, chapterId, paragraphId, 1) produces
 * bookId=..&chapterId=..&paragraphId=..&pg=1&pz=10&type=0&anchorId=0&from=0. The defaults differ
 * per method: 20 for getHotComments, 10 for the chapter-end and paragraph lists, and none for
 * getBookVests or getParagraphsAudioComments, where pz must always be passed. So omitting pz gives
 * a different page size depending on the method. paragraphIds in getHotComments is one String, so
 * several ids must be joined by the caller before the call.
 */
interface ChapterCommentApi {

    /**
     * 更新评论关联角色id
     */
    @GET("argus/api/v1/chapterreview/updatecommentsroleid")
    fun updateCommentsRoleId(@Query("id") id: Long, @Query("roleId") roleId: Long,
                             @Query("bookId") bookId: Long, @Query("chapterId") chapterId: Long): Observable<ServerResponse<String>>

    /**
     * 互动
     */
    @GET("argus/api/v1/chapterreview/interact")
        fun interactComment(@Query("id") id: Long,
                            @Query("bookId") bookId: Long, @Query("chapterId") chapterId: Long, @Query("type") type: Int): Observable<ServerResponse<Any>>

    /**
     * 穿戴马甲
     */
    @GET("argus/api/v1/chapterreview/wearvest")
    fun wearVest(@Query("bookId") bookId: Long, @Query("roleId") roleId: Long): Observable<ServerResponse<Any>>

    /**
     * 获取教授信息
     */
    @GET("argus/api/v1/chapterreview/getprofessor")
    fun getProfessor(): Observable<ServerResponse<VestProfessorBean>>

    /**
     * 更新评论精华状态
     */
    @GET("argus/api/v1/chapterreview/updateessence")
    fun updateEssence(@Query("id") id: Long, @Query("bookId") bookId: Long, @Query("chapterId") chapterId: Long,
                      @Query("type") type: Int): Observable<ServerResponse<String>>

    /**
     * 段评开关
     */
    @GET("argus/api/v1/chapterreview/getswitch")
    fun getChapterCommentSwitch(@Query("bookId") bookId: Long,
                                @Query("chapterId") chapterId: Long): Observable<ServerResponse<ChapterCommentSwitch>>

    /**
     * 获取所有马甲
     */
    @GET("argus/api/v1/chapterreview/getbookvests")
    fun getBookVests(@Query("bookId") bookId: Long, @Query("pg") pg: Int, @Query("pz") pz: Int): Observable<ServerResponse<RoleVestListBean>>

    /**
     * 获取有马甲的书籍列表
     */
    @GET("argus/api/v1/chapterreview/getvestbooks")
    fun getVestBooks(@Query("pg") pg: Int, @Query("pz") pz: Int): Observable<ServerResponse<BookVestListBean>>

    /**
     * 获取AI声音
     */
    @GET("argus/api/v1/chapterreview/getroles")
    fun getRoles(@Query("bookId") bookId: Long, @Query("roleId") roleId: Long = 0): Observable<ServerResponse<DubbingRoleListWrapper>>

    /**
     * AI声音列表
     */
    @GET("argus/api/v1/chapterreview/mychapteraudiolist")
    fun getMyChapterAudioList(@Query("pg") pg: Int, @Query("pz") pz: Int, @Query("bookId") bookId: Long): Observable<ServerResponse<MyVoiceDetailBean>>

    /**
     * Sends type, memeId and faceId as query parameters to the ugcmeme path. It shares its name
     * with StickersApi.getMemeDetail, but that one uses a decorator path, takes packageId and
     * returns StickersBean, so the two are not interchangeable.
     */
    @GET("argus/api/v1/ugcmeme/memedetail")
    fun getMemeDetail(@Query("type") type: Int, @Query("memeId") memeId: Long, @Query("faceId") faceId: Long): Observable<ServerResponse<MemeDetailBean>>

    /**
     * The form field key is lower-case "bookid", unlike the camelCase bookId used by every other
     * method here, and Retrofit sends it exactly as written. This path starts with a slash, so
     * Retrofit resolves it against the host root and drops any path segment of the base URL. The
     * slash-less paths around it resolve under that segment, so the two styles only reach the same
     * prefix when the base URL path is just "/".
     */
    @FormUrlEncoded
    @POST("/argus/api/v1/subscription/getboughtchapterlist")
    fun getBoughtChapterList(@Field("bookid") qdBookId: Long): Observable<ServerResponse<JSONArray>>

    /**
     * 热门段落
     */
    @GET("argus/api/v1/chapterreview/hotsegments")
    fun getHotSegments(@Query("bookId") bookId: Long, @Query("pg") pg: Int): Observable<ServerResponse<HotParagraphList>>

    /**
     * 批量获取段评热区信息
     */
    @GET("argus/api/v1/chapterreview/getparagraphshotcomments")
    fun getHotComments(@Query("bookId") bookId: Long,
                       @Query("chapterId") chapterId: Long,
                       @Query("paragraphIds") paragraphIds: String,
                       @Query("pg") pageNum: Int,
                       @Query("pz") pageSize: Int = 20): Observable<ServerResponse<ReaderHotCommentWrapper>>

    /**
     * 获取章节的段评tab信息
     */
    @GET("argus/api/v1/chapterreview/getchapterendchapterparagraphsreview")
    fun getChapterParagraphComments(@Query("bookId") bookId: Long,
                                    @Query("chapterId") chapterId: Long,
                                    @Query("pg") pageNum: Int,
                                    @Query("pz") pageSize: Int = 10,
                                    @Query("cursorId") cursorId: Long = 0): Observable<ServerResponse<ChapterParagraphCommentWrapper>>

    /**
     * 获取章尾评论
     */
    @GET("argus/api/v1/chapterreview/getchapterendreview")
    fun getChapterEndReview(@Query("bookId") bookId: Long, @Query("chapterId") chapterId: Long, @Query("pg") pageNum: Int,
                            @Query("pz") pageSize: Int = 10): Observable<ServerResponse<NewChapterCommentBean>>

    /**
     * 获取章末评论列表
     */
    @GET("argus/api/v1/chapterreview/getchapterendchapterreview")
    fun getChapterEndChapterReview(@Query("bookId") bookId: Long, @Query("chapterId") chapterId: Long, @Query("pg") pageNum: Int,
                                   @Query("pz") pageSize: Int = 10): Observable<ServerResponse<ChapterCommentListBean>>

    /**
     * 获取段落评论列表
     *
     *type，非必传 0:主评论列表，1:子评论列表。默认主评论列表0
     * anchorId，非必传 type=0时，不用传入。type=1时，传主评论review id
     * from，非必传 老版本传入0，3：小说阅读页PlaybackPanel入口，4：roleId对应评论播放入口，5：passCode指定评论聚焦。
     */
    @GET("argus/api/v2/chapterreview/getparagraphscomments")
    fun getParagraphsComments(@Query("bookId") bookId: Long, @Query("chapterId") chapterId: Long,
                              @Query("paragraphId") paragraphId: Long, @Query("pg") pg: Int,
                              @Query("pz") pz: Int = 10, @Query("type") type: Int = 0,
                              @Query("anchorId") anchorId: Long = 0,
                              @Query("from") from: Int = 0): Observable<ServerResponse<NewParagraphCommentListBean>>

    /**
     * 获取段评下AI评论列表
     */
    @GET("argus/api/v1/chapterreview/getparagraphsaudiocomments")
    fun getParagraphsAudioComments(@Query("bookId") bookId: Long, @Query("chapterId") chapterId: Long,
                                   @Query("paragraphId") paragraphId: Long, @Query("pg") pg: Int,
                                   @Query("pz") pz: Int, @Query("roleId") roleId: Long): Observable<ServerResponse<NewParagraphCommentListBean>>

    /**
     * 获取段落赞赏信息
     * @param bookId 书本id
     * @param chapterId 章节id
     * @param paragraphId 段落id
     */
    @GET("argus/api/v1/donate/paragraph/info")
    fun getParagraphDonateInfo(
            @Query("bookId") bookId: Long,
            @Query("chapterId") chapterId: Long,
            @Query("paragraphId") paragraphId: Long
    ): Observable<ServerResponse<ParagraphRewardConcat>>

    /**
     * All six values travel as form fields in the POST body. memeId and quoteContent are non-null
     * parameters without defaults, so every caller must supply a value for them even when no meme
     * or quote is involved. It identifies the paragraph by the same bookId, chapterId and
     * paragraphId triple that getParagraphDonateInfo and getParagraphDonateTips take as query
     * parameters.
     */
    @FormUrlEncoded
    @POST("argus/api/v1/donate/paragraph")
    fun donateParagraph(@Field("bookId") bookId: Long, @Field("chapterId") chapterId: Long, @Field("paragraphId") paragraphId: Long,
                        @Field("amount") amount: Long,
                        @Field("memeId") memeId: Long, @Field("quoteContent") quoteContent: String): Observable<ServerResponse<ParagraphRewardInfo>>

    /**
     * 获取段落赞赏提示
     */
    @GET("argus/api/v1/donate/paragraph/tips")
    fun getParagraphDonateTips(@Query("bookId") bookId: Long, @Query("chapterId") chapterId: Long,
                               @Query("paragraphId") paragraphId: Long): Observable<ServerResponse<ParagraphRewardTip>>

    /**
     * Takes the same bookId and chapterId pair as the chapterreview calls, but it is served from
     * the bookreader path and yields a ReaderStrategyBean.
     */
    @GET("argus/api/v1/bookreader/getstrategy")
    fun getReaderStrategy(@Query("bookId") bookId: Long, @Query("chapterId") chapterId: Long): Observable<ServerResponse<ReaderStrategyBean>>

    /**
     * Adds pageId as a third query parameter to the book and chapter pair, under the midpage path,
     * and yields one MidPageShareItem.
     */
    @GET("argus/api/v1/midpage/share")
    fun getMidPageShare(@Query("bookId") bookId: Long, @Query("chapterId") chapterId: Long,
                        @Query("pageId") pageId: Long): Observable<ServerResponse<MidPageShareItem>>

    /**
     * 获取vip章节信息
     */
    @GET("argus/api/v1/subscription/getvipchapterinfo")
    fun getVipChapterInfo(
            @Query("bookId") bookId: Long,
            @Query("chapterId") chapterId: Long
    ): Observable<ServerResponse<BuyCommentInfoData>>

    /**
     * Returns the same DubbingRoleListWrapper type as getRoles, so one model parses both
     * responses. This call is keyed by bookId and chapterId, while getRoles uses bookId and an
     * optional roleId.
     */
    @GET("argus/api/v1/chapterreview/getrolecount")
    fun getRoleCount(@Query("bookId") bookId: Long, @Query("chapterId") chapterId: Long): Observable<ServerResponse<DubbingRoleListWrapper>>

    /**
     * 获取我的当前马甲
     */
    @GET("argus/api/v1/chapterreview/getnowwearvest")
    fun getNowVest(): Observable<ServerResponse<NowVestBean>>

    /**
     * Takes only pg and pz with no book id, and returns MyVoiceListBean. The similarly named
     * getMyChapterAudioList adds bookId and returns MyVoiceDetailBean, so the two responses use
     * different models.
     */
    @GET("argus/api/v1/chapterreview/mychapteraudio")
    fun getMyChapterAudio(@Query("pg") pg: Int, @Query("pz") pz: Int): Observable<ServerResponse<MyVoiceListBean>>

    /**
     * 获取评论详情
     */
    @GET("argus/api/v1/chapterreview/getchapterreviewdetail")
    fun getChapterReviewDetail(@Query("pg") pg: Int,
                               @Query("pz") pz: Int,
                               @Query("rootReviewId") rootReviewId: Long,
                               @Query("cursorId") cursorId: Long): Observable<ServerResponse<NewParagraphCommentDetailBean>>

    /**
     * 获取评论下的回复
     * type，非必传 0:互动回复，1:教授回复。默认互动回复0
     */
    @GET("argus/api/v2/chapterreview/getparagraphscommentsreview")
    fun getParagraphsCommentsReview(@Query("bookId") bookId: Long, @Query("chapterId") chapterId: Long,
                                    @Query("paragraphId") paragraphId: Long, @Query("pg") pg: Int,
                                    @Query("pz") pz: Int, @Query("rootReviewId") rootReviewId: Long,
                                    @Query("type") type: Int): Observable<ServerResponse<NewParagraphCommentListReplyBean>>

    /**
     * Sends bookId, reviewId and topStatus as form fields under the coo path. The meaning of the
     * topStatus integers is set by the server, and this declaration does not restrict which values
     * may be passed.
     */
    @FormUrlEncoded
    @POST("argus/api/v1/coo/markTopComments")
    fun markTopComments(@Field("bookId") bookId: Long, @Field("reviewId") reviewId: Long, @Field("topStatus") topStatus: Int): Observable<ServerResponse<String>>

    /**
     * Every form field comes from the map, so the key names and which fields are present are
     * decided entirely by the caller. Each entry becomes one name=value pair in the body, in the
     * map's iteration order. The result is parsed as NewParagraphAddCommentResultBean.
     */
    @FormUrlEncoded
    @POST("argus/api/v1/chapterreview/addcomment")
    fun addComment(@FieldMap map: Map<String, String>): Observable<ServerResponse<NewParagraphAddCommentResultBean>>
}

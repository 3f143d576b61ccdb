/*
 * Static facade that forwards each call to one shared LiveApi, so Java and Kotlin callers reach
 * the endpoints without holding the Retrofit object. liveApi must be assigned before any method
 * runs. Every method then passes its arguments straight through and returns the same Observable,
 * except getroominfo, which adds a network-type code read from NetworkUtils2.
 */
package com.jaltelio.QDReader.live.api

import com.jaltelio.QDReader.core.util.NetworkUtils2
import com.jaltelio.QDReader.live.entity.BookInfo
import com.jaltelio.QDReader.live.entity.RankUser
import com.jaltelio.QDReader.live.entity.RoomInfo
import com.jaltelio.QDReader.repository.entity.ServerResponse
import io.reactivex.Observable
import org.json.JSONObject
import retrofit2.http.Query

class LiveApiProxy {


    companion object {

        /**
         * Must be assigned before first use; reading it earlier throws
         * UninitializedPropertyAccessException, so every forwarding method fails until then.
         */
        @JvmStatic
        lateinit var liveApi: LiveApi

        /**
         * 获取房间基本信息
         */
        @JvmStatic
        fun getroominfo(roomId: String, sessionId: Long): Observable<ServerResponse<RoomInfo>> {
            // The network type is sampled when this method is called, not when the Observable is
            // subscribed, so a late subscription sends the earlier value.
            return liveApi.getroominfo(roomId, sessionId, getNetWorkType())
        }

        /**
         *  1:wifi 2:非wifi 0:未知
         */
        private fun getNetWorkType(): Int {
            // Queried up front, although the result only matters when Wi-Fi is absent.
            val isNonWifi = NetworkUtils2.isNonWifiAvailable()
            // Wi-Fi is checked first: if both checks are true the result is 1. Wi-Fi false and
            // non-Wi-Fi true gives 2, and both false gives 0.
            return if (NetworkUtils2.isWifiAvailable()) {
                1
            } else {
                if (isNonWifi) {
                    2
                } else {
                    0
                }
            }
        }

        /**
         * 获取推荐书籍列表
         */
        @JvmStatic
        fun getRecommendBookList(sessionId: Long): Observable<ServerResponse<List<BookInfo>>> {
            return liveApi.getRecommendBookList(sessionId)
        }

        /**
         * 关注房间
         */
        @JvmStatic
        fun followRoom(sessionId: Long): Observable<ServerResponse<JSONObject>> {
            return liveApi.followRoom(sessionId)
        }

        /**
         * 点赞房间
         */
        @JvmStatic
        fun likeRoom(sessionId: Long, roomId: String, count: Int): Observable<ServerResponse<JSONObject>> {
            return liveApi.likeRoom(sessionId, roomId, count)
        }

        /**
         * 禁言
         */
        @JvmStatic
        fun forbidAudience(sessionId: Long, userId: String): Observable<ServerResponse<JSONObject>> {
            return liveApi.forbidAudience(sessionId, userId)
        }

        /**
         * 获取排行信息
         */
        @JvmStatic
        fun getrank(pg: Int, pz: Int, @Query("sessionId") sessionId: Long, roomId: String): Observable<ServerResponse<List<RankUser>>> {
            // pg and pz are forwarded unchanged, with no bounds check here.
            return liveApi.getrank(pg, pz, sessionId, roomId)
        }

        /**
         * 打赏
         */
        @JvmStatic
        fun livedonate(sessionId: Long, gearId: Long, count: Int): Observable<ServerResponse<List<JSONObject>>> {
            // Sent as a POST to the same path that getdonate reads with GET.
            return liveApi.livedonate(sessionId, gearId, count)
        }

        /**
         * 获取打赏列表信息
         */
        @JvmStatic
        fun getdonate(sessionId: Long): Observable<ServerResponse<List<JSONObject>>> {
            return liveApi.getdonate(sessionId)
        }

        /**
         * 观众进入
         */
        @JvmStatic
        fun audienceComeIn(sessionId: Long): Observable<ServerResponse<JSONObject>> {
            return liveApi.audienceComeIn(sessionId)
        }

        /**
         * 观众离开
         */
        @JvmStatic
        fun audienceLeave(sessionId: Long): Observable<ServerResponse<JSONObject>> {
            return liveApi.audienceLeave(sessionId)
        }

        /**
         * 获取直播状态
         */
        @JvmStatic
        fun getLiveStatus(sessionId: Long): Observable<ServerResponse<JSONObject>> {
            return liveApi.getLiveStatus(sessionId)
        }


        /**
         * 获取用户签名
         */
        @JvmStatic
        fun getusersig(): Observable<ServerResponse<List<JSONObject>>> {
            // Unlike the other calls, this one takes no session or room id.
            return liveApi.getusersig()
        }

    }

}

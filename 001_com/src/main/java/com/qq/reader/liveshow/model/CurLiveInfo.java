/*
 * Holds the state of the current live room in static fields, shared process-wide, through plain
 * static getters and setters. Gift data is kept twice: a SparseArray for lookup by id and a list
 * in delivery order, and setGiftItems fills both together. clearAll resets most room fields to
 * empty or zero defaults when leaving a room, while clearTemp empties only the gift collections.
 * Only setMembers and addAdmires lock on the class object; the other accessors read and write
 * without locking.
 */
package com.qq.reader.liveshow.model;

import android.util.SparseArray;

import com.android.internal.util.Predicate;
import com.qq.reader.liveshow.model.im.viewdata.GiftItem;
import com.qq.reader.liveshow.utils.SxbLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 当前房间信息
 */
public class CurLiveInfo {
    /**
     * Starts as null; clearAll sets it to "" rather than back to null.
     */
    private static String authorID;
    private static double long1, lat1;             // 经纬度
    /**
     * title starts as null while address and coverurl start as ""; after clearAll all three are
     * "".
     */
    private static String title, address = "", coverurl = ""; // 标题，地址，填充图
    private static int    members, admires;        // 成员，点赞
    private static int    roomNum;                 // 房间
    /**
     * Start as null and become "" after clearAll.
     */
    private static String hostID, hostName, hostAvator;
    private static long   hostTimeSpan;
    private static long   totalIncom;

    // 主播等级
    private static int    authorLevel;

    // 需要显示的vip等级
    private static int    showVipLevel = Integer.MAX_VALUE;

    /**
     * Only stored and returned here, and reset to 0 by clearAll.
     */
    private static int              currentRequestCount = 0;
    /**
     * Both links start as "" and clearAll restores "", so an unset link reads as empty text rather
     * than null.
     */
    private static String           hlsLink             = "";
    private static String           rtmpLink            = "";

    /* 是否为本人当前播放直播 */
    private static boolean          isLocalStartLive    = false;
    /**
     * clearAll does not reset this flag, so its value carries into the next room until
     * setEndByHost is called again.
     */
    private static boolean          endByHost           = false;
    private static int              indexView           = 0;                                     //当前房间索引位置
    private static int              sRoomState;
    /**
     * Keyed by GiftItem.mId for getGiftItemById; always refilled together with sGiftItemList by
     * setGiftItems.
     */
    private static SparseArray<GiftItem> sGiftItems          = new SparseArray<GiftItem>();
    /**
     * Keeps the gifts in the order setGiftItems received them, including items whose ids repeat.
     */
    private static List<GiftItem>        sGiftItemList       = new ArrayList<GiftItem>();
    /**
     * Replaced as a whole by setRankItems and not emptied by clearAll or clearTemp.
     */
    private static List<RankItem>        sRankItems          = new ArrayList<RankItem>();

    private static GiftItem mDanmukuGift;                                                        // 弹幕礼物

    public CurLiveInfo() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public static int      getCurrentRequestCount(){
        return currentRequestCount;
    }

    public static int getIndexView() {
        return indexView;
    }

    public static void setIndexView(int indexView) {
        CurLiveInfo.indexView = indexView;
    }

    public static void setCurrentRequestCount(int currentRequestCount){
        CurLiveInfo.currentRequestCount = currentRequestCount;
    }

    public static String getAuthorID() {
        return authorID;
    }

    public static void setAuthorID(String authorID) {
        CurLiveInfo.authorID = authorID;
    }

    public static String getHostID() {
        return hostID;
    }

    public static void setHostID(String hostID) {
        CurLiveInfo.hostID = hostID;
    }

    public static String getHostName() {
        return hostName;
    }

    public static void setHostName(String hostName) {
        CurLiveInfo.hostName = hostName;
    }

    public static String getHostAvator() {
        return hostAvator;
    }

    public static void setHostAvator(String hostAvator) {
        CurLiveInfo.hostAvator = hostAvator;
    }

    public static int getMembers() {
        return members;
    }

    public static synchronized void setMembers(int members) {
        CurLiveInfo.members = members;
    }

    public static int getAdmires() {
        return admires;
    }

    public static void setAdmires(int admires) {
        CurLiveInfo.admires = admires;
    }

    /**
     * The += is a read-modify-write, and the class lock stops two concurrent addAdmires calls from
     * losing an increment; a negative count lowers the total, and int overflow wraps.
     */
    public static synchronized void addAdmires(int count) {
        CurLiveInfo.admires += count;
    }

    public static String getTitle() {
        return title;
    }

    public static void setTitle(String title) {
        CurLiveInfo.title = title;
    }

    public static double getLat1() {
        return lat1;
    }

    public static void setLat1(double lat1) {
        CurLiveInfo.lat1 = lat1;
    }

    public static double getLong1() {
        return long1;
    }

    public static void setLong1(double long1) {
        CurLiveInfo.long1 = long1;;
    }

    public static String getAddress() {
        return address;
    }

    public static void setAddress(String address) {
        CurLiveInfo.address = address;
    }

    public static int getRoomNum() {
        return roomNum;
    }

    public static void setRoomNum(int roomNum) {
        CurLiveInfo.roomNum = roomNum;
        // Each room number that is set is logged under the tag MINFO.
        SxbLog.e("MINFO", "set currliveinfo room num " + roomNum);
    }

    public static String getCoverurl() {
        return coverurl;
    }

    public static void setCoverurl(String coverurl) {
        CurLiveInfo.coverurl = coverurl;
    }

    public static String getChatRoomId() {
        // Derives the chat room id as the decimal text of roomNum, e.g. roomNum 1234 gives "1234";
        // after clearAll it is "0".
        return roomNum + "";
    }

    //主播更新的人物时间值
    public static long getHostTimeSpan() {
        return hostTimeSpan;
    }

    public static void setHostTimeSpan(long hostTimeSpan) {
        CurLiveInfo.hostTimeSpan = hostTimeSpan;
    }

    //这个直播室主播的总收益
    public static long getTotalIncom() {
        return totalIncom;
    }

    public static void setTotalIncom(long totalIncom) {
        CurLiveInfo.totalIncom = totalIncom;
    }

    //===================== 礼物相关=============
    /**
     * 通过id获取一个礼物实例
     */
    public static GiftItem getGiftItemById(int id) {
        // SparseArray.get returns null when no gift with that id was stored, so callers must
        // handle null.
        return sGiftItems.get(id);
    }

    public static SparseArray<GiftItem> getGiftItems() {
        // Returns the shared map itself, so changes made by a caller alter the room state and
        // later clears show through.
        return sGiftItems;
    }

    /**
     * 将礼物列表保存为一个map
     */
    public static void setGiftItems(List<GiftItem> giftItemList) {
        // A null list leaves both collections untouched; otherwise both are cleared and refilled.
        // With duplicate ids, e.g. [A(id 3), B(id 3)], the map keeps only B while the list keeps A
        // and B. A null element throws on item.mId after clearing has begun.
        if (giftItemList != null) {
            sGiftItemList.clear();
            sGiftItems.clear();
            for (GiftItem item : giftItemList) {
                sGiftItems.put(item.mId, item);
                sGiftItemList.add(item);
            }
        }
    }

    /**
     * 获得可送的全部礼物
     */
    public static List<GiftItem> getGiftItemList() {
        // Returns the live internal list, not a copy, so later setGiftItems or clear calls change
        // what the caller sees.
        return sGiftItemList;
    }

    public static List<RankItem> getRankItems() {
        return sRankItems;
    }

    public static void setRankItems(List<RankItem> rankItemList) {
        // Clearing comes first, so passing the list from getRankItems leaves it empty, and a null
        // argument throws NullPointerException after the old items are already gone.
        sRankItems.clear();
        sRankItems.addAll(rankItemList);
    }

    //================直播是否在线
    public static void setRoomState(int roomState) {
        sRoomState = roomState;
    }

    public static int getRoomState() {
        return sRoomState;
    }

    //当前主播的等级
    public static int getAuthorLevel() {
        return authorLevel;
    }

    public static void setAuthorLevel(int level) {
        authorLevel = level;
    }

    /**
     * 控制是否显示vip图标，MAX_VALUE为默认值，不显示
     */
    public static int getShowVipLevel() {
        return showVipLevel;
    }

    public static void setShowVipLevel(int level) {
        showVipLevel = level;
    }

    //============添加直播的URL
    public static void setHlsLink(String link) {
        hlsLink = link;
    }

    public static String getHlsLink() {
        return hlsLink;
    }

    public static void setRtmpLink(String link) {
        rtmpLink = link;
    }

    public static String getRtmpLink() {
        return rtmpLink;
    }

    /**
     * 设置本地是否开启了直播
     */
    public static void setIsLocalStartLive(boolean islocal) {
        isLocalStartLive = islocal;
    }

    public static boolean isLocalStartLive() {
        return isLocalStartLive;
    }

    /**
     * 直播是否由主播结束
     */
    public static void setEndByHost(boolean isenter) {
        endByHost = isenter;
    }

    /**
     * 直播是否由主播结束
     */
    public static boolean isEndByHost() {
        return endByHost;
    }

    /**
     * 清理掉所有房间信息
     */
    public static void clearAll() {
        // Resets fields to empty or zero values; endByHost, authorLevel and sRankItems are not
        // touched here.
        members = 0;
        admires = 0;
        title = "";
        lat1 = 0;
        long1 = 0;
        address = "";
        coverurl = "";
        roomNum = 0;
        hostID = "";
        hostName = "";
        hostAvator = "";
        hostTimeSpan = 0;
        totalIncom = 0;
        currentRequestCount = 0;
        indexView = 0;
        sRoomState = 0;
        authorID = "";
        sGiftItemList.clear();
        sGiftItems.clear();
        rtmpLink = "";
        hlsLink = "";
        isLocalStartLive = false;
        mDanmukuGift = null;
        // Restores the same default as the field initializer, so no vip icon level is set after
        // leaving a room.
        showVipLevel = Integer.MAX_VALUE;
    }

    /**
     * 退出房间后，需要清理数据
     */
    public static void clearTemp() {
        // Only the gift data is dropped; room number, host and other fields keep their values
        // until clearAll.
        sGiftItemList.clear();
        sGiftItems.clear();
    }

    public static GiftItem getDanmukuGift() {
        return mDanmukuGift;
    }

    public static void setmDanmukuGift(GiftItem gift) {
        mDanmukuGift = gift;
    }

}

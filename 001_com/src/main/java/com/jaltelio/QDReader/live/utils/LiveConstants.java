/*
 * Fixed int codes for live rooms: status 0 to 4, live type 1 to 3, chat message command 1 to 9,
 * and chat user identity 100 to 104.
 */
package com.jaltelio.QDReader.live.utils;

/**
 * 直播各个模块确定参数的集中放置处
 */
public class LiveConstants {

    // 直播间状态
    public static final int LIVE_STATUS_DEFAULT = 0;      // 准备默认的开播前
    /**
     * Statuses run in steps of one from 0, so each status has its own value.
     */
    public static final int LIVE_STATUS_PREPARING = 1;    // 等待开播中
    public static final int LIVE_STATUS_END = 2;          // 直播结束
    public static final int LIVE_STATUS_PAUSE = 3;        // 暂停中
    public static final int LIVE_STATUS_PLAYING = 4;      // 直播中


    // 直播类型
    public static final int LIVE_TYPE_VIDEO = 1;          // 直播—视频
    public static final int LIVE_TYPE_VOICE = 2;          // 直播—语音
    public static final int LIVE_TYPE_RECORDED = 3;       // 录播


    // 聊天区聊天信息的参数
    public static final int IMCMD_PAILN_TEXT = 1;           // 普通文字聊天
    /**
     * Command codes run 1 to 9 without gaps, one code per kind of chat event.
     */
    public static final int IMCMD_ENTER_LIVE = 2;           // 进入直播间
    public static final int IMCMD_EXIT_LIVE = 3;            // 退出直播间
    public static final int IMCMD_PRAISE = 4;               // 点赞
    public static final int IMCMD_DASHANG = 5;              // 打赏
    public static final int IMCMD_SHARE = 6;                // 分享
    public static final int IMCMD_GUANZHU = 7;              // 关注
    public static final int IMCMD_DELETE = 8;               // 删除聊天信息
    public static final int IMCMD_FORBIDDEN = 9;            // 禁言


    // 聊天区的用户身份
    public static final int IMIDENTITY_DEFAULT = 100;       // 没有身份
    /**
     * Identity codes start at 100, so none of them equals any status, type or command code in this
     * class.
     */
    public static final int IMIDENTITY_VISITOR = 101;       // 游客
    public static final int IMIDENTIFY_MANAGER = 102;       // 管理员
    public static final int IMIDENTIFY_FANS = 103;          // 粉丝
    public static final int IMIDENTIFY_ANCHOR = 104;        // 主播

}

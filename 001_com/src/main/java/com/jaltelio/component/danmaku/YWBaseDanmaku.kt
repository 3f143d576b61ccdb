package com.jaltelio.component.danmaku

import android.graphics.Bitmap

/**
 * 弹幕实体
 */
data class YWBaseDanmaku(
    var padding: Int = 0,//消息类型
    var userId: Long = 0,//发送者id
    var isSelf: Boolean = false,//是否是我发的
    var priority: Byte = 0,//优先级 实体类不用关注
    var textColor: Int = 0,//文字颜色
    var content: CharSequence? = null,//弹幕内容
    var time: Long = 0,//弹幕出现时间
    var authorId: Long = 0L,//作者id
    var authorName: String = "",//作者名字
    var authorAvatar: Bitmap? = null,//作者头像
    var textSize: Float = 0f,//弹幕文字大小
    var textShadowColor: Int = 0,//弹幕文字阴影
    var isLive: Boolean = false, //是否是直播仔
    var reportUrl: String? = null,//举报url
    var isDianBaby: Int = 0, //点卯用户
    var extraData: HashMap<Int, Any> = HashMap()//备用数据
)

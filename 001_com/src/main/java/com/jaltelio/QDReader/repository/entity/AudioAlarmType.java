/*
 * Options for the audio stop timer. Codes 1 to 3 stop after a number of chapters, codes 4 to 8
 * stop after a number of minutes, and 0 closes the timer. Each option carries a display title, a
 * selected flag, an enabled flag, and the chapter count or time it applies.
 */
package com.jaltelio.QDReader.repository.entity;

/**
 * 闹钟 audio pop 项
 */
public class AudioAlarmType {
    public static final int TYPE_ALARM_CLOSE = 0;

    public static final int TYPE_ALARM_CHAPTER_1 = 1;

    public static final int TYPE_ALARM_CHAPTER_2 = 2;

    public static final int TYPE_ALARM_CHAPTER_3 = 3;

    public static final int TYPE_ALARM_TIME_5 = 4;

    public static final int TYPE_ALARM_TIME_10 = 5;

    public static final int TYPE_ALARM_TIME_30 = 6;

    public static final int TYPE_ALARM_TIME_45 = 7;

    public static final int TYPE_ALARM_TIME_60 = 8;

    /**
     * 标题
     */
    public String title;

    /**
     * 选中状态
     */
    public boolean isSelect = false;

    /**
     * 扩展文字
     */
    public String extTxt = "";

    /**
     * 是否可选
     */

    public boolean isEnable = true;

    /**
     * 当选择的是章节时
     * 表示选择了 几章后停止
     */
    public int chapterCount;

    /**
     * 当选择的是时间时
     * 表示选择了几分钟后停止
     */

    public long time;

    /**
     * 类型
     */
    public int Type;

    /**
     * This is a plain range test: 2 is a chapter type, while 0 and 4 are not. isTimeType takes 4
     * to 8, so 0 belongs to neither test.
     */
    public static boolean isChapterType(int type){
       return type>=TYPE_ALARM_CHAPTER_1 && type<=TYPE_ALARM_CHAPTER_3;
    };

    public static boolean isTimeType(int type){
        return type>=TYPE_ALARM_TIME_5 && type<=TYPE_ALARM_TIME_60;
    }

    public AudioAlarmType(String title,int type,boolean isEnable){
        this.Type = type;
        this.title = title;
        this.isEnable = isEnable;
    }

    /**
     * Java picks this overload over the chapter one only when the second argument is a long. Pass
     * 30L rather than 30, or the value lands in chapterCount.
     */
    public AudioAlarmType(String title,long time,int type,boolean isEnable){
        this.Type = type;
        this.title = title;
        this.time = time;
        this.isEnable = isEnable;
    };

    public AudioAlarmType(String title,int chapterCount,int type,boolean isEnable ){
        this.Type = type;
        this.title = title;
        this.chapterCount = chapterCount;
        this.isEnable = isEnable;
    }

}

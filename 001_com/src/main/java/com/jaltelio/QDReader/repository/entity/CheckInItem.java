/*
 * Plain data holder for one check-in record, with reward, status, server time, formatted date and
 * consecutive count as public fields and no logic of its own.
 */
package com.jaltelio.QDReader.repository.entity;

import com.android.internal.util.Predicate;

/**
 * 签到实体
 */
public class CheckInItem {
    public long Time;
    public int RewardType;
    public int RewardCount;
    public int Icon;
    public int CheckIn;
    public String Msg;
    public int Status;//签到状态
    public long ServerTimeToday;
    public String FormatData;//日期
    public int NobreakTimes;//连签次数

    public CheckInItem() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }
}

/*
 * Public-field holder for one scheduled notification. The date and time stay raw strings and
 * NotifyDelay is a millisecond long, none of them parsed here.
 */
package com.jaltelio.QDReader.repository.entity;

import com.android.internal.util.Predicate;

public class NotifyTaskItem {

    public String NotifyId;
    public String Title;
    public String Target;
    public String NotifyDate;
    public String NotifyTime;
    public String Description;
    public String ActionUrl;
    public int NotifyType;// 1: 书籍,2 : 专题
    public long NotifyDelay;// 该次提醒距开播的延时，以毫秒为单位

    public NotifyTaskItem() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }
}

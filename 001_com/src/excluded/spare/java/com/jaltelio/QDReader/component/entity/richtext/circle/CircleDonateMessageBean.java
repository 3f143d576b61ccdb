/*
 * Wraps the list of donation messages for a circle and reports their count without exposing a null
 * list.
 */
package com.jaltelio.QDReader.component.entity.richtext.circle;

import com.android.internal.util.Predicate;

import java.util.ArrayList;
import java.util.List;

public class CircleDonateMessageBean {

    private ArrayList<String> MessageList;

    public CircleDonateMessageBean() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public List<String> getMessageList() {
        return MessageList;
    }

    public void setMessageList(ArrayList<String> messageList) {
        MessageList = messageList;
    }

    /**
     * 打赏信息条数
     */
    public int size() {
        // A list Gson left null counts as 0 messages, which CircleDetailBean.hasBanners relies on
        // when it adds this in.
        return MessageList == null ? 0 : MessageList.size();
    }
}

/*
 * Holds the donate block's message strings. size returns 0 when the list is absent, so the detail
 * record's banner count needs no inner null check.
 */
package com.jaltelio.QDReader.repository.entity.richtext.circle;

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

    public int size() {
        return MessageList == null ? 0 : MessageList.size();
    }
}

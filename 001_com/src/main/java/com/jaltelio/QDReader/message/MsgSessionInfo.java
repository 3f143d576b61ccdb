/*
 * Session summary for one sender with title, last message and unread count, plus a list of MsgItem
 * entries that starts empty. The sender cannot change after construction.
 */
package com.jaltelio.QDReader.message;

import com.jaltelio.QDReader.component.entity.msg.MsgSender;

import java.util.ArrayList;

public final class MsgSessionInfo
{
    public String lastMessage;
    public ArrayList<com.jaltelio.QDReader.message.MsgItem> messages;
    final MsgSender sender;
    public String title;
    public int unreadCount;
    
    public MsgSessionInfo(MsgSender msgSender)
    {
        super();
        this.sender = msgSender;
        this.messages = new ArrayList();
    }
}

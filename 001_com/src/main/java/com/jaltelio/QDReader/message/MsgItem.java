/*
 * Summary of one sender's messages with title, last message text and unread count; the sender is
 * fixed at construction.
 */
package com.jaltelio.QDReader.message;

import com.jaltelio.QDReader.component.entity.msg.MsgSender;

public final class MsgItem
{
    public String lastMessage;
    final MsgSender sender;
    public String title;
    public int unreadCount;
    
    public MsgItem(MsgSender paramMsgSender)
    {
        this.sender = paramMsgSender;
    }
}

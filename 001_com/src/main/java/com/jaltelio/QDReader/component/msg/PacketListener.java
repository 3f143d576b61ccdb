/*
 * Callback that MsgSocketManager.onReceive calls with each packet carrying a "Type".
 */
package com.jaltelio.QDReader.component.msg;

import com.jaltelio.QDReader.component.entity.msg.sokect.OutgoingMessage;

//Socket消息监听
public interface PacketListener {
    void onPacket(OutgoingMessage message);
}

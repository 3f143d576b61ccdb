/*
 * Callback that MsgSocketManager calls when a stored record's stamp comes back.
 */
package com.jaltelio.QDReader.component.msg;

import com.jaltelio.QDReader.component.entity.msg.sokect.MsgPosition;

//Socket消息监听
public interface RecordAckListener {
    void onRecordAcked(MsgPosition record);
}

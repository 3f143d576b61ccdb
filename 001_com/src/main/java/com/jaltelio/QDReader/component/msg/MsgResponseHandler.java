/*
 * Routes packets from the message socket by their type: type 3 goes to the push processor as a
 * web-socket message, and type 7 is a send result. A send result is matched by its "Stamp" against
 * the socket manager's pending sends and removes that entry. When the result is 0, the matched
 * request's messages are all set to state 4 and saved in one batch. The pending-send list is
 * shared with MsgSocketManager, which adds to it in sendReplay.
 */
package com.jaltelio.QDReader.component.msg;

import com.jaltelio.QDReader.component.entity.msg.Message;
import com.jaltelio.QDReader.component.entity.msg.sokect.OutgoingMessage;
import com.jaltelio.QDReader.component.entity.msg.sokect.MsgRequest;
import com.jaltelio.QDReader.component.push.MsgProcess;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.database.dao.MessageRecordDao2;

import java.util.ArrayList;

import org.json.JSONObject;

public class MsgResponseHandler {

    private final MsgProcess processor;
    private final MsgSocketManager socketManager;

    public MsgResponseHandler(MsgProcess processor, MsgSocketManager socketManager) {
        this.processor = processor;
        this.socketManager = socketManager;
    }

    /**
     * Returns null for null JSON or when no pending send has this stamp. The loop keeps the last
     * match, so if several entries share a stamp only the last one is taken and removed.
     */
    private MsgRequest takePendingSend(JSONObject json) {
        if (json == null) return null;
        String stamp = json.optString("Stamp");

        MsgRequest record = null;
        for (MsgRequest r : socketManager.pendingSends) {
            if (stamp.equals(r.stamp)) {
                record = r;
            }
        }
        if (record == null) return null;
        socketManager.pendingSends.remove(record);
        return record;
    }

    private void handleSocketMessage(JSONObject json) {
        processor.handlePushResult(json, MsgProcess.MessageFromType.WEB_SOCKET);
    }

    private void handleSendResult(JSONObject json) {
        MsgRequest record = takePendingSend(json);
        if (record == null) return;

        // A missing "Result" reads as -1, so only an explicit 0 updates states. Any other value
        // still drops the pending entry without touching the messages.
        int result = json.optInt("Result", -1);
        if (result == 0) {
            ArrayList<com.jaltelio.QDReader.component.entity.msg.Message> messages = (ArrayList<com.jaltelio.QDReader.component.entity.msg.Message>) record.obj;
            for (com.jaltelio.QDReader.component.entity.msg.Message message : messages) {
                message.State = 4;
            }
            MessageRecordDao2.batchUpdateStates(messages);
        }
    }

    /**
     * Null packets are logged and ignored, and type codes other than 3 and 7 are dropped silently.
     */
    public void handlePacket(OutgoingMessage message) {
        if(message == null){
            Logger.d("receive QDMsg is null");
            return;
        }
        Logger.d("handleMsg");

        int type = message.msgType;
        switch (type) {
            case 3:
                handleSocketMessage(message.msgBody);
                break;
            case 7:
                handleSendResult(message.msgBody);
                break;
            default:
                break;
        }
    }
}

package com.jaltelio.QDReader.component.entity.msg.sokect;

import org.json.JSONObject;

/**
 * One packet of the message socket: a type and a JSON body. The same class carries what is sent
 * (MessageBuilder) and what arrives (MsgSocketManager), and toString() is the text put on the wire.
 */
public class OutgoingMessage extends QDBaseMsg {

    public OutgoingMessage(int type, JSONObject body) {
        msgType = type;
        msgBody = body;
    }
}

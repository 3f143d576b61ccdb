/*
 * Converts push messages between the app's serializable QDPushMessage and the push library's
 * YWPushMessage, copying id, title, message, url and extra field by field. A null input to either
 * converter yields a new empty object rather than null.
 */
package com.jaltelio.QDReader.repository.entity;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.push.message.YWPushMessage;
import com.ixlefen.push.message.YWPushMessageType;
import com.ixlefen.push.message.YWPushServerType;

import java.io.Serializable;

public class QDPushMessage implements Serializable {
    public String id;
    public String title;
    public String message;
    public String url;
    public String extra;

    public static QDPushMessage toQDPushMessage(YWPushMessage pushMessage){
        AppMethodBeat.i(142516);
        QDPushMessage rt = new QDPushMessage();
        // The early return calls AppMethodBeat.o with the same id as the entry call, so traced
        // enter and exit stay paired on every path.
        if (pushMessage == null){
            AppMethodBeat.o(142516);
            return rt;
        }
        rt.id = pushMessage.getId();
        rt.title = pushMessage.getTitle();
        rt.message = pushMessage.getMessage();
        rt.url = pushMessage.getUrl();
        rt.extra = pushMessage.getExtra();
        AppMethodBeat.o(142516);
        return rt;
    }

    public static YWPushMessage toYWPushMessage(QDPushMessage pushMessage){
        AppMethodBeat.i(142517);
        YWPushMessage rt = new YWPushMessage();
        if (pushMessage == null){
            AppMethodBeat.o(142517);
            return rt;
        }
        rt.setId(pushMessage.id);
        rt.setTitle(pushMessage.title);
        rt.setMessage(pushMessage.message);
        rt.setUrl(pushMessage.url);
        rt.setExtra(pushMessage.extra);
        // QDPushMessage carries no server or message type, so every converted message is tagged as
        // a JPush pass-through, whatever it came from.
        rt.setServerType(YWPushServerType.JPush);//额外标注是极光推送
        rt.setType(YWPushMessageType.PassThrough);//额外标注是透传消息
        AppMethodBeat.o(142517);
        return rt;
    }
}

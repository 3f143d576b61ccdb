/*
 * Reads the mc_msgid field from a pass-through message's JSON text, returning an empty string when
 * the text is empty, lacks the field or cannot be parsed.
 */
package com.ixlefen.push.message;

import android.text.TextUtils;

import com.tencent.matrix.trace.core.AppMethodBeat;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 包含YWPushMessage对外暴露字段扩展的关键字等静态类
 *
 */
public class YWPushMessageHelper {

    /**
     * 穿透消息中消息ID的字段名
     */
    public static final String PASS_THROUGH_MESSAGE_ID = "mc_msgid";

    /**
     * 获取穿透消息的mc_msgid
     *
     * @param pushMessage 穿透消息的json内容
     * @return 消息ID，不存在或解析失败时为空字符串
     */
    public static String getPassThroughMessageID(String pushMessage) {
        AppMethodBeat.i(113818);
        String msgID = "";
        if (!TextUtils.isEmpty(pushMessage)) {
            try {
                JSONObject obj = new JSONObject(pushMessage);
                if (obj.has(PASS_THROUGH_MESSAGE_ID)) {
                    // The field is read only after has confirms it exists, so a missing key yields
                    // "" instead of a JSONException; malformed JSON lands in the catch and also
                    // returns "".
                    msgID = obj.getString(PASS_THROUGH_MESSAGE_ID);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        AppMethodBeat.o(113818);
        return msgID;
    }

}

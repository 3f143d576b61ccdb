/*
 * Builds JSON payloads for outgoing socket messages and wraps each one in an OutgoingMessage whose
 * type number matches the payload's "Type" field. Both builders stamp the message with the current
 * wall-clock time in milliseconds. Both return null instead of throwing when a JSONObject put
 * fails, so callers must check for null before sending.
 */
package com.jaltelio.QDReader.component.msg;

import com.jaltelio.QDReader.component.entity.msg.Message;
import com.jaltelio.QDReader.component.entity.msg.sokect.OutgoingMessage;
import com.jaltelio.QDReader.core.util.Logger;
import com.tencent.matrix.trace.core.AppMethodBeat;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageBuilder
{
    public static OutgoingMessage makePositionMessage(String position, long bookid, long chapterId)
    {
        AppMethodBeat.i(133258);
        Logger.d("make position msg");

        long stamp = System.currentTimeMillis();
        JSONObject msgJson = new JSONObject();
        try
        {
            msgJson.put("Type", 9);
            msgJson.put("BookID", bookid);
            msgJson.put("Position", position);
            // Stamp is stored as a JSON number here, while makeSendReplayMessage stores it as a
            // string, so code reading the two payloads must expect different types.
            msgJson.put("Stamp", stamp);
            msgJson.put("ChapterId", chapterId);

        } catch (JSONException e)
        {
            Logger.exception(e);
            msgJson = null;
        }

        if (msgJson != null)
        {
            OutgoingMessage ogm = new OutgoingMessage(9, msgJson);
            AppMethodBeat.o(133258);
            return ogm;
        }
        AppMethodBeat.o(133258);
        return null;
    }

    public static OutgoingMessage makeSendReplayMessage(Message message)
    {
        AppMethodBeat.i(133256);
        Logger.d("make sendReplay msg");

        long stamp = System.currentTimeMillis();
        JSONObject msgJson = new JSONObject();
        try
        {
            msgJson.put("Type", 4);
            // The reply is addressed back to the sender of the given message. message must not be
            // null, because reading its field throws NullPointerException, which the JSONException
            // catch does not handle.
            msgJson.put("ToUserId", message.FromUserId);
            msgJson.put("Body", message.MessageBody);
            msgJson.put("Stamp", stamp + "");

        } catch (JSONException e)
        {
            Logger.exception(e);
            msgJson = null;
        }

        if (msgJson != null)
        {
            OutgoingMessage ogm = new OutgoingMessage(4, msgJson);
            AppMethodBeat.o(133256);
            return ogm;
        }
        AppMethodBeat.o(133256);
        return null;
    }
}

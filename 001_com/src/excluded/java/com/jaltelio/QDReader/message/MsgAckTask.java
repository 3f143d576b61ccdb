/*
 * Sends one batched receipt for all stored messages on a background thread and records it as a
 * pending request. The constructor starts the thread only when the session's ack queue is not
 * empty. While a run is busy the session's reconnecting flag is true, so ReconnectCallback sets
 * the connected flag instead of starting a second task. At the end the run clears the busy flag
 * and starts a fresh task if the connected flag was set meanwhile.
 */
package com.jaltelio.QDReader.message;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

final class MsgAckTask implements Runnable
{
    final MessageClient session;
    
    public MsgAckTask(MessageClient messageClient)
    {
        super();
        this.session = messageClient;
        if (MessageClient.getAckQueue(messageClient).getCount() != 0L)
            new Thread(this).start();
    }
    
    @Override
    public final void run()
    {
        try
        {
            MessageClient.setReconnecting(this.session, true);
            // Messages that reach the store during this one-second pause are read by
            // getAllMessages below and go into the same receipt.
            Thread.sleep(1000L);
            MessagePushManager messagePushManager = MessageClient.getStore(this.session);
            MessageClient.getAckQueue(this.session).getCount();
            ArrayList arrayList = messagePushManager.getAllMessages();
            if (arrayList.size() > 0)
            {
                JSONArray localJSONArray = new JSONArray();
                Iterator localIterator = arrayList.iterator();
                while (localIterator.hasNext())
                {
                    ChatMessage msg = (ChatMessage)localIterator.next();
                    localJSONArray.put(msg.msgId);
                }
                long l2 = System.currentTimeMillis();
                JSONObject localJSONObject = new JSONObject();
                localJSONObject.put("Type", 6);
                localJSONObject.put("MsgIds", localJSONArray);
                // The same stamp string is passed to the MsgRequest recorded below.
                localJSONObject.put("Stamp", "" + l2);
                // A pending entry is added only when sendReceipt returns true; on false nothing is
                // recorded for these messages.
                if (MessageClient.sendReceipt(this.session, localJSONObject.toString()))
                    MessageClient.getPendingMessages(this.session).add(new MsgRequest(this.session, arrayList, "" + l2));
            }
        }
        catch (Exception localException)
        {
            localException.printStackTrace();
        }
        // This runs after the catch as well, so a caught exception does not leave the busy flag
        // set to true.
        MessageClient.setReconnecting(this.session, false);
        // a request that arrived while this run was busy starts another one
        if (MessageClient.isConnected(this.session))
        {
            MessageClient.setConnected(this.session, false);
            new MsgAckTask(this.session);
        }
    }
}

/*
 * Holds one chat line parsed from a JSON object, with a link back to the MessageList that built
 * it. Sender id and creation time are parsed and kept, but only the message text has a getter.
 */
package com.jaltelio.QDReader.components.entity;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

import org.json.JSONObject;

public class ChatMessage {
  private int sendUserId;
  private String message;
  private long createTime;
  final MessageList messageList;


  public ChatMessage(MessageList messageList, JSONObject jsonObject){
    this.messageList = messageList;
    if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
      System.out.print(AntiLazyLoad.class);
    }
    // Absent keys leave the defaults: 0 for sendUserId and createTime, and null for message.
    if (jsonObject.has("SendUserId")) {
      sendUserId = jsonObject.optInt("SendUserId");
    }
    if (jsonObject.has("Message")) {
      message = jsonObject.optString("Message");
    }
    if (jsonObject.has("CreateTime")) {
      createTime = jsonObject.optLong("CreateTime");
    }


  }
  public String getMessage() {
    return message;
  }

}

/*
 * Parses a server reply into a list of ChatMessage objects plus a speed value. It passes itself to
 * each message, so every message keeps a link to the list that built it.
 */
package com.jaltelio.QDReader.components.entity;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageList {

 private int speed;

  private List<ChatMessage> messages;
  public MessageList(JSONObject jsonObject) throws JSONException {
    if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
      System.out.print(AntiLazyLoad.class);
    }
    // getJSONArray throws JSONException when Data is not an array, and getJSONObject(i) throws
    // when an element is not an object, so the whole constructor fails instead of skipping. An
    // empty array leaves messages null.
    if (jsonObject.has("Data")) {
      JSONArray jsonArray = jsonObject.getJSONArray("Data");
      if (jsonArray != null && jsonArray.length() > 0) {
        List<ChatMessage> chatMessages = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
          ChatMessage chatMessage = new ChatMessage(this,jsonArray.getJSONObject(i));
          chatMessages.add(chatMessage);
        }
        messages = chatMessages;
      }
    }
    if (jsonObject.has("Speed")) {
      speed = jsonObject.optInt("Speed");
    }


  }

  /**
   * Returns null, not an empty list, when the reply had no Data or an empty Data array.
   */
  public List<ChatMessage> getMessages() {
    return messages;
  }

 
}

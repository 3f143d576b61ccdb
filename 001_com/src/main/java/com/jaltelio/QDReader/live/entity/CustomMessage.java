/*
 * Custom room message, pairing a command and text with the sender's avatar, name and category.
 */
package com.jaltelio.QDReader.live.entity;

/**
 * @Description 自定义消息体
 */
public class CustomMessage {
  public String cmd;
  public String msg;
  public String userAvatar;
  public String userName;
  public AudienceType audienceType;
}

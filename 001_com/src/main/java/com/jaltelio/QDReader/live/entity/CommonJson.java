/*
 * Generic envelope pairing a command string with a typed data payload.
 */
package com.jaltelio.QDReader.live.entity;

/**
 * @Description 公共结构
 */
public class CommonJson<T> {
  public String cmd;
  public T data;
}

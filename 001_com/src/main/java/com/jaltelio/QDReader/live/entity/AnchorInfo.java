/*
 * Anchor identity data. HeadImage has no default and is null until set.
 */
package com.jaltelio.QDReader.live.entity;

public class AnchorInfo {
  public String UserId = "";
  public String NickName = "";
  public String HeadImage;
  public String UserSig = "";
}

/*
 * Viewer data in a live room. Unlike the other strings, audienceType has no default and stays null
 * unless the four-argument constructor is used.
 */
package com.jaltelio.QDReader.live.entity;

/**
 * @Description 观众信息
 */
public class AudienceInfo {
  public String UserId = "";
  public String Qimei = "";
  public String NickName = "";
  public String HeadImage = "";
  public AudienceType audienceType;
  public String UserInfo = "";

  public AudienceInfo() {
  }

  /**
   * Leaves Qimei and UserInfo at their empty defaults.
   */
  public AudienceInfo(String userId, String nickName, String headImage, AudienceType type) {
    this.UserId = userId;
    this.NickName = nickName;
    this.HeadImage = headImage;
    this.audienceType = type;
  }
}

/*
 * The logged-in viewer's data, built from the per-user fields of a RoomInfo.
 */
package com.jaltelio.QDReader.live.entity;

import com.jaltelio.QDReader.core.config.DeviceProfile;
import com.tencent.matrix.trace.core.AppMethodBeat;

/**
 * @Description 当前登录用户信息
 */
public class LiveUserInfo extends AudienceInfo {
  public String UserSig = "";
  public int CanLike;
  public int isAuthor;
  public int IsAssistant;
  public int CanForbid;
  public int HasAuthorTitle;
  public String AuthorTitleName = "";
  /**
   * Copies the viewer's User* fields, not the anchor's, so HeadImage comes from UserHeadImage and
   * NickName from UserNickName. Qimei is read from DeviceProfile rather than from the room.
   * audienceType is not set here and stays null.
   */
  public LiveUserInfo(RoomInfo roomInfo) {
    AppMethodBeat.i(64184);
    this.UserSig = roomInfo.UserSig;
    this.CanLike = roomInfo.CanLike;
    this.isAuthor = roomInfo.IsAuthor;
    this.IsAssistant = roomInfo.IsAssistant;
    this.CanForbid = roomInfo.CanForbid;
    this.UserId = roomInfo.UserId;
    this.HasAuthorTitle = roomInfo.HasAuthorTitle;
    this.AuthorTitleName = roomInfo.AuthorTitleName;
    this.HeadImage = roomInfo.UserHeadImage;
    this.NickName = roomInfo.UserNickName;
    this.Qimei = DeviceProfile.getQimei();
    AppMethodBeat.o(64184);
  }

  public LiveUserInfo(){}
}

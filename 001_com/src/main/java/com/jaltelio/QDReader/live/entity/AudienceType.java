/*
 * Viewer category, stored as an int code with an optional display name.
 */
package com.jaltelio.QDReader.live.entity;

import com.tencent.matrix.trace.core.AppMethodBeat;

public class AudienceType {
  public int Type;
  public String Name = "";

  public AudienceType(int type, String name) {
    Type = type;
    Name = name;
  }

  /**
   * Checks run in a fixed order and the first match wins. UserId "0" gives 101, then author 104,
   * assistant 102, titled 103, and otherwise 100. A user who is both author and assistant
   * therefore gets 104. Name is set only for 103 and otherwise stays "". UserId must be non-null.
   */
  public AudienceType(LiveUserInfo userInfo) {
    AppMethodBeat.i(67650);
    if(userInfo.UserId.equals("0")){
      Type = 101;
    } else if(userInfo.isAuthor == 1){
      Type = 104;
    } else if(userInfo.IsAssistant == 1) {
      Type = 102;
    } else if (userInfo.HasAuthorTitle == 1) {
      Type = 103;
      Name = userInfo.AuthorTitleName;
    } else {
      Type = 100;
    }
    AppMethodBeat.o(67650);
  }
}
